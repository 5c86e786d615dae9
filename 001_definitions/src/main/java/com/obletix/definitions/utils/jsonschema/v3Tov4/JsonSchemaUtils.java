package com.obletix.definitions.utils.jsonschema.v3Tov4;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonschema.JsonSchemaParseException;
import com.obletix.definitions.utils.jsonschema.schema.Schema;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.io.IOException;

/**
 * Reads JSON schemas into the draft 4 Schema model.
 */
public class JsonSchemaUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonSchemaUtils() {
    }

    /**
     * A schema whose $schema names draft 3 is read as draft 3 and converted; any other is read as
     * draft 4. Content that cannot be read gives a null result and an INVALID_JSON_SCHEMA error at
     * the schema's name.
     */
    public static TranslationResult<Schema> parseJsonSchemaAndEmitMessages(String name, String content) {
        final TranslationResult<Schema> result = new TranslationResult<>();
        try {
            result.setResult(parseJsonSchema(content));
        } catch (JsonSchemaParseException e) {
            JsonSchemaConversionMessage.INVALID_JSON_SCHEMA.addMessage(result, new ElementPath(name), ValidationMessage.Type.error,
                    name, e.getMessage());
        }
        return result;
    }

    private static Schema parseJsonSchema(String content) {
        try {
            final JsonNode node = MAPPER.readTree(content);
            if (!node.isObject()) {
                throw new IllegalArgumentException("A JSON schema must be an object");
            }
            if (node.path("$schema").asText().contains("draft-03")) {
                return JsonSchemaDraft3ToDraft4.jsonSchemaV3ToV4(MAPPER.treeToValue(node, JsonSchema.class));
            }
            return MAPPER.treeToValue(node, Schema.class);
        } catch (IOException | RuntimeException e) {
            throw new JsonSchemaParseException(e.getMessage(), e);
        }
    }
}
