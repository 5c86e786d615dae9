/*
 * Converts a Jackson draft 3 JsonSchema tree into this module's draft 4 Schema model by recursion.
 * jsonSchemaV3ToV4 first copies the common fields, then branches on the Jackson schema kind, and
 * its helpers convert nested schemas by calling back into it. Missing values and empty collections
 * come out as null rather than as empty containers. The per-property required flags of draft 3 are
 * gathered into the draft 4 required list. Unsupported variants are logged as warnings and dropped
 * instead of failing the conversion.
 */
package com.obletix.definitions.utils.jsonschema.v3Tov4;

import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.types.ArraySchema;
import com.fasterxml.jackson.module.jsonSchema.types.ObjectSchema;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.utils.jsonschema.schema.BooleanOrSchema;
import com.obletix.definitions.utils.jsonschema.schema.Dependencies;
import com.obletix.definitions.utils.jsonschema.schema.Items;
import com.obletix.definitions.utils.jsonschema.schema.PatternProperties;
import com.obletix.definitions.utils.jsonschema.schema.Properties;
import com.obletix.definitions.utils.jsonschema.schema.Schema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Library to convert JsonSchema Draft v3 into Draft v4.
 */
public class JsonSchemaDraft3ToDraft4 {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonSchemaDraft3ToDraft4.class);

    /**
     * Transform a JsonSchema (draft v3) into a Schema (draft v4).
     *
     * @param schema3 to convert
     * @return Schema a valid Draft 4 schema.
     */
    public static Schema jsonSchemaV3ToV4(JsonSchema schema3) {

        final Schema schema4 = new Schema();

        schema4.$ref = schema3.get$ref();
        // Any draft 3 $schema value is replaced by the draft 4 meta-schema identifier rather than
        // copied; when there is none, the field stays null.
        if (schema3.get$schema() != null) {
            schema4.$schema = "http://json-schema.org/draft-04/schema#";
        }
        schema4.description = schema3.getDescription();
        schema4.id = schema3.getId();

        // Only a simple-type schema has a single type name, default and title. A union type has no
        // single type, so its members become anyOf alternatives instead.
        if (schema3.isSimpleTypeSchema()) {
            schema4.type = schema3.getType().value();
            schema4._default = schema3.asSimpleTypeSchema().getDefault();
            schema4.title = schema3.asSimpleTypeSchema().getTitle();
        } else if (schema3.isUnionTypeSchema()) {
            schema4.anyOf = nonEmptyListOfSchemas(schema3.asUnionTypeSchema().getElements());
        }

        // Value schemas supply both enums and format, while container schemas supply only enums.
        // An empty enum set becomes null, so no empty enum is emitted.
        if (schema3.isValueTypeSchema()) {
            schema4._enum = nonEmptyList(schema3.asValueSchemaSchema().getEnums());
            // Objects.toString with a null default keeps a missing format as null instead of
            // turning it into the text "null".
            schema4.format = Objects.toString(schema3.asValueSchemaSchema().getFormat(), null);
        } else if (schema3.isContainerTypeSchema()) {
            schema4._enum = nonEmptyList(schema3.asContainerSchema().getEnums());
        }

        // When items is missing, or neither a single schema nor an array, the draft 4 items stays null.
        if (schema3.isArraySchema()) {
            schema4.additionalItems = convertAdditionalItems(schema3.asArraySchema().getAdditionalItems());
            // The 'items' value is either a schema (old single value) or an array
            final ArraySchema.Items items3 = schema3.asArraySchema().getItems();
            // Each branch recurses into the nested schemas. For example, a tuple of three draft 3
            // schemas yields an ArrayItems holding three converted schemas in the same order.
            if (items3 != null && items3.isSingleItems()) {
                schema4.items = convert(items3.asSingleItems());
            } else if (items3 != null && items3.isArrayItems()) {
                schema4.items = convert(items3.asArrayItems());
            }

            // Integer limits are widened to BigInteger, and a missing limit stays null, so unset
            // bounds are never emitted as zero.
            schema4.maxItems = bigInteger(schema3.asArraySchema().getMaxItems());
            schema4.minItems = bigInteger(schema3.asArraySchema().getMinItems());
            schema4.uniqueItems = schema3.asArraySchema().getUniqueItems();
        } else if (schema3.isObjectSchema()) {
            // Draft 3 marks required on each property schema, so convertRequired reads this same
            // draft 3 property map to build the draft 4 required list.
            schema4.properties = nonEmptyProperties(schema3.asObjectSchema().getProperties());
            schema4.patternProperties = nonEmptyPatternProperties(schema3.asObjectSchema().getPatternProperties());
            schema4.additionalProperties = convertAdditionalProperties(schema3.asObjectSchema().getAdditionalProperties());
            schema4.required = convertRequired(schema3.asObjectSchema().getProperties());
            schema4.dependencies = convertDependencies(schema3.asObjectSchema().getDependencies());
        } else if (schema3.isNumberSchema()) {
            // The exclusive flags are copied as booleans. Bounds go through BigDecimal.valueOf, so
            // a maximum of 0.1 becomes exactly 0.1 rather than its binary expansion.
            schema4.maximum = bigDecimal(schema3.asNumberSchema().getMaximum());
            schema4.exclusiveMaximum = schema3.asNumberSchema().getExclusiveMaximum();
            schema4.minimum = bigDecimal(schema3.asNumberSchema().getMinimum());
            schema4.exclusiveMinimum = schema3.asNumberSchema().getExclusiveMinimum();
            // Only integer schemas supply divisibleBy, which is renamed to multipleOf; for
            // example, divisibleBy 5 becomes multipleOf 5.
            if (schema3.isIntegerSchema()) {
                schema4.multipleOf = bigDecimal(schema3.asIntegerSchema().getDivisibleBy());
            }
        } else if (schema3.isStringSchema()) {
            schema4.maxLength = bigInteger(schema3.asStringSchema().getMaxLength());
            schema4.minLength = bigInteger(schema3.asStringSchema().getMinLength());
            schema4.pattern = schema3.asStringSchema().getPattern();
        }

        return schema4;
    }

    public static Items.SingleItems convert(ArraySchema.SingleItems jacksonItems) {
        return new Items.SingleItems(jsonSchemaV3ToV4(jacksonItems.getSchema()));
    }

    /**
     * Index i of the result always holds the conversion of source schema i, so positional item
     * checks keep their order.
     */
    public static Items.ArrayItems convert(ArraySchema.ArrayItems jacksonItems) {
        final JsonSchema[] jacksonSchemas = jacksonItems.getJsonSchemas();

        final Schema[] schemas = new Schema[jacksonSchemas.length];
        for (int i = 0; i < jacksonSchemas.length; i++) {
            schemas[i] = jsonSchemaV3ToV4(jacksonSchemas[i]);
        }
        return new Items.ArrayItems(schemas);
    }

    /**
     * A missing Boolean counts as false, so a property without a required flag is not required.
     */
    private static boolean bool(Boolean b) {
        return MoreObjects.firstNonNull(b, false);
    }

    private static BigDecimal bigDecimal(Double d) {
        return null == d ? null : BigDecimal.valueOf(d);
    }

    private static BigDecimal bigDecimal(Integer i) {
        return null == i ? null : BigDecimal.valueOf(i);
    }

    private static BigInteger bigInteger(Integer i) {
        return null == i ? null : BigInteger.valueOf(i);
    }

    /**
     * An empty collection becomes null so that no empty array is emitted; otherwise the elements
     * are copied into a new list in iteration order.
     */
    private static List<Object> nonEmptyList(Collection<?> items) {
        return items.isEmpty() ? null : new ArrayList<>(items);
    }

    /**
     * A null or zero-length array becomes null; otherwise each subschema is converted recursively,
     * keeping its order.
     */
    private static List<Schema> nonEmptyListOfSchemas(JsonSchema[] schemas3) {
        if (schemas3 == null || schemas3.length == 0) {
            return null;
        } else {
            List<Schema> schemas4 = new ArrayList<>();
            for (JsonSchema subschema3 : schemas3) {
                schemas4.add(jsonSchemaV3ToV4(subschema3));
            }
            return schemas4;
        }
    }

    private static Properties nonEmptyProperties(Map<String, JsonSchema> properties3) {
        if (properties3 == null || properties3.isEmpty()) {
            return null;
        } else {
            final Properties properties4 = new Properties();
            copyMapOfSchemas(properties3, properties4);
            return properties4;
        }
    }

    private static PatternProperties nonEmptyPatternProperties(Map<String, JsonSchema> patternProperties3) {
        if (patternProperties3 == null || patternProperties3.isEmpty()) {
            return null;
        } else {
            final PatternProperties patternProperties4 = new PatternProperties();
            copyMapOfSchemas(patternProperties3, patternProperties4);
            return patternProperties4;
        }
    }

    /**
     * Each value is converted recursively and put under the same key, so with the
     * insertion-ordered targets the output follows the source map's iteration order.
     */
    private static void copyMapOfSchemas(Map<String, JsonSchema> src, Map<String, Schema> dest) {
        for (Map.Entry<String, JsonSchema> property : src.entrySet()) {
            dest.put(property.getKey(), jsonSchemaV3ToV4(property.getValue()));
        }
    }

    /**
     * The no-additional marker becomes false, a schema becomes its converted schema, and null
     * stays null so nothing is emitted. Any other subclass is logged and dropped.
     */
    private static BooleanOrSchema convertAdditionalProperties(ObjectSchema.AdditionalProperties additionalProperties) {
        if (additionalProperties == null) {
            return null;
        } else if (additionalProperties instanceof ObjectSchema.NoAdditionalProperties) {
            return new BooleanOrSchema(false);
        } else if (additionalProperties instanceof ObjectSchema.SchemaAdditionalProperties) {
            JsonSchema additionalPropertiesSchema = ((ObjectSchema.SchemaAdditionalProperties) additionalProperties).getJsonSchema();
            return new BooleanOrSchema(jsonSchemaV3ToV4(additionalPropertiesSchema));
        } else {
            LOGGER.warn("Unrecognized kind of additionalProperties: " + additionalProperties.getClass());
            return null;
        }
    }

    /**
     * Handles additionalItems the same way as additionalProperties: the no-additional marker gives
     * false and a schema gives its converted schema.
     */
    private static BooleanOrSchema convertAdditionalItems(ArraySchema.AdditionalItems additionalItems) {
        if (additionalItems == null) {
            return null;
        } else if (additionalItems instanceof ArraySchema.NoAdditionalItems) {
            return new BooleanOrSchema(false);
        } else if (additionalItems instanceof ArraySchema.SchemaAdditionalItems) {
            final JsonSchema additionalItemsSchema = ((ArraySchema.SchemaAdditionalItems) additionalItems).getJsonSchema();
            return new BooleanOrSchema(jsonSchemaV3ToV4(additionalItemsSchema));
        } else {
            LOGGER.warn("Unrecognized kind of additionalItems: " + additionalItems.getClass());
            return null;
        }
    }

    /**
     * Collects, in map order, the names whose draft 3 schema has required set to true. For
     * example, properties a (required) and b (unset) give ["a"]; an empty result is returned as
     * null.
     */
    private static List<String> convertRequired(Map<String, JsonSchema> properties3) {
        if (properties3 == null || properties3.isEmpty()) {
            return null;
        }
        List<String> required4 = new ArrayList<>();
        for (Map.Entry<String, JsonSchema> property : properties3.entrySet()) {
            if (bool(property.getValue().getRequired())) {
                required4.add(property.getKey());
            }
        }
        return required4.isEmpty() ? null : required4;
    }

    /**
     * Only schema dependencies are kept, keyed by the depender with the converted schema as the
     * value. Simple dependencies and unknown kinds are logged and skipped, so the returned map can
     * be empty even when the input was not.
     */
    private static Dependencies convertDependencies(Map<String, Object> dependencies3) {
        if (dependencies3 == null || dependencies3.isEmpty()) {
            return null;
        } else {
            final Dependencies dependencies4 = new Dependencies();
            dependencies3.forEach((depender, dependsOn) -> {
                if (dependsOn instanceof ObjectSchema.SchemaDependency) {
                    ObjectSchema.SchemaDependency schemaDependency3 = (ObjectSchema.SchemaDependency) dependsOn;
                    dependencies4.put(depender, jsonSchemaV3ToV4(schemaDependency3.getParentMustMatch()));
                } else if (dependsOn instanceof ObjectSchema.SimpleDependency) {
                    ObjectSchema.SimpleDependency simpleDependency3 = (ObjectSchema.SimpleDependency) dependsOn;
                    LOGGER.warn("Ignoring simple dependency (not supported): " + simpleDependency3.getDepender());
                } else {
                    LOGGER.warn("Unrecognized kind of dependency: " + dependsOn.getClass());
                }
            });
            return dependencies4;
        }
    }
}
