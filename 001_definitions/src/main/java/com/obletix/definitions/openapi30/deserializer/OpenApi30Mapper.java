package com.obletix.definitions.openapi30.deserializer;

import com.fasterxml.jackson.databind.JsonNode;
import com.obletix.definitions.openapi30.deserializer.overrides.TalendOpenAPIResolver;

import io.swagger.v3.parser.core.models.SwaggerParseResult;
import io.swagger.v3.parser.util.DeserializationUtils;
import io.swagger.v3.parser.util.OpenAPIDeserializer;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Reads OpenAPI 3 documents with swagger-parser-v3 and resolves their references, reading external
 * ones only as the settings allow (see SecureExternalReferenceResolutionAspect).
 */
public class OpenApi30Mapper {

    private OpenApi30Mapper() {
    }

    /**
     * Parses a JSON or YAML document. Relative external references are taken relative to the
     * location (a file path or an http(s) URL), or to the working directory without one. A
     * refused or failed external read throws; the other problems are the result's messages.
     *
     * @param content  the document
     * @param location where the document comes from, or null
     * @param settings which external references may be read
     */
    public static SwaggerParseResult readOpenApi30(String content, @Nullable String location, TalendOpenAPIResolver.Settings settings) {
        return parseJsonNode(DeserializationUtils.deserializeIntoTree(content, location), location, settings);
    }

    /**
     * Private and with the settings as third argument: SecureExternalReferenceResolutionAspect's
     * pointcut names this method and takes the settings from there.
     */
    private static SwaggerParseResult parseJsonNode(JsonNode node, @Nullable String location, TalendOpenAPIResolver.Settings settings) {
        SwaggerParseResult parseResult = new OpenAPIDeserializer().deserialize(node, location);
        if (parseResult.getOpenAPI() != null) {
            parseResult.setOpenAPI(new TalendOpenAPIResolver(parseResult.getOpenAPI(), new ArrayList<>(), location, settings).resolve());
        }
        return parseResult;
    }
}
