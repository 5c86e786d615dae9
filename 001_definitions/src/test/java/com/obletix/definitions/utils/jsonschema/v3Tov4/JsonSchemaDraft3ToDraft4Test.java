/*
 * Converts a draft-3 schema, read with Jackson's jsonSchema module, into the project's draft-4
 * Schema. It checks the keyword mappings: a property's required true becomes an entry in the
 * parent's required list, a type union becomes anyOf, and divisibleBy becomes multipleOf. It also
 * checks a single items schema, tuple items, an array without items and the new $schema URI. A
 * second conversion of the same input must give an equal schema.
 */
package com.obletix.definitions.utils.jsonschema.v3Tov4;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.types.IntegerSchema;
import com.fasterxml.jackson.module.jsonSchema.types.StringSchema;
import com.fasterxml.jackson.module.jsonSchema.types.UnionTypeSchema;
import com.fasterxml.jackson.module.jsonSchema.types.ValueTypeSchema;
import com.obletix.definitions.utils.jsonschema.schema.Schema;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JsonSchemaDraft3ToDraft4Test {

    /**
     * The fixture has one keyword case per property: name is required, age uses divisibleBy, tags
     * has single items, pair has tuple items and any has no items.
     */
    private static final String DRAFT3 = "{\"$schema\": \"http://json-schema.org/draft-03/schema#\", \"type\": \"object\", \"properties\": {"
            + "\"name\": {\"type\": \"string\", \"required\": true},"
            + "\"age\": {\"type\": \"integer\", \"divisibleBy\": 5},"
            + "\"tags\": {\"type\": \"array\", \"items\": {\"type\": \"string\", \"maxLength\": 10}},"
            + "\"pair\": {\"type\": \"array\", \"items\": [{\"type\": \"string\"}, {\"type\": \"integer\"}]},"
            + "\"any\": {\"type\": \"array\"}}}";

    @Test
    void draft3SchemaBecomesDraft4() throws Exception {
        final JsonSchema draft3 = new ObjectMapper().readValue(DRAFT3, JsonSchema.class);
        // Jackson's module reads no type array, so the union is set up as the module models it
        final UnionTypeSchema union = new UnionTypeSchema();
        union.setElements(new ValueTypeSchema[] {new StringSchema(), new IntegerSchema()});
        // Adds id after parsing as an optional property holding the string and integer union.
        draft3.asObjectSchema().putOptionalProperty("id", union);

        final Schema draft4 = JsonSchemaDraft3ToDraft4.jsonSchemaV3ToV4(draft3);

        assertEquals("http://json-schema.org/draft-04/schema#", draft4.$schema);
        // Only name is required: true, so the draft-4 required list holds just "name" and the
        // property itself keeps no required flag.
        assertEquals(List.of("name"), draft4.required);
        assertNull(draft4.properties.get("name").required);
        // The union's members become anyOf entries in their order: string, then integer.
        assertEquals(List.of("string", "integer"), draft4.properties.get("id").anyOf.stream().map(s -> s.type).toList());
        assertEquals(new BigDecimal(5), draft4.properties.get("age").multipleOf);
        final Schema items = draft4.properties.get("tags").items.asSingleItems().getSchema();
        assertEquals("string", items.type);
        assertEquals(10, items.maxLength.intValue());
        // An array without items stays an array, and its items stay null rather than becoming an
        // empty schema.
        assertEquals("array", draft4.properties.get("any").type);
        assertNull(draft4.properties.get("any").items);
        // Tuple items keep their positions: string first, then integer.
        assertEquals(List.of("string", "integer"), Arrays.stream(draft4.properties.get("pair").items.asArrayItems().getSchemas()).map(s -> s.type).toList());
        // Converting the same draft-3 object again must give an equal result.
        assertEquals(draft4, JsonSchemaDraft3ToDraft4.jsonSchemaV3ToV4(draft3));
    }
}
