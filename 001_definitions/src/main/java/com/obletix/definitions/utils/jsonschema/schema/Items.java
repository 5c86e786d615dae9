package com.obletix.definitions.utils.jsonschema.schema;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatTypes;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.google.common.base.Objects;
import com.obletix.definitions.utils.jsonschema.v3Tov4.JsonSchemaDraft3ToDraft4;

import java.util.Arrays;
import java.util.Map;

/**
 * Values of items
 * "Items" is either:
 * - a schema, which must be applied to all array items: {@link Items#isSingleItems()}
 * - an array of schemas: {@link Items#isArrayItems()}
 *
 */
public abstract class Items {

    /**
     * Each subclass overrides only its own kind. The as-methods return null for the other kind, so
     * check the matching is-method first.
     */
    @JsonIgnore
    public boolean isSingleItems() {
        return false;
    }

    @JsonIgnore
    public boolean isArrayItems() {
        return false;
    }

    public SingleItems asSingleItems() {
        return null;
    }

    public ArrayItems asArrayItems() {
        return null;
    }

    public static class SingleItems extends Items {

        /**
         * All items in the array must conform to this schema.
         * This value must be a valid JSON Schema. (JsonRef)
         */
        @JsonIgnore
        private Schema schema;

        public SingleItems(Schema schema) {
            this.schema = schema;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SingleItems && Objects.equal(getSchema(), ((SingleItems) obj).getSchema());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(getSchema());
        }

        @JsonValue
        public Schema getSchema() {
            return schema;
        }

        /**
         * The schema to which all items in the array must conform to.
         */
        public void setSchema(Schema schema) {
            this.schema = schema;
        }

        @Override
        public boolean isSingleItems() {
            return true;
        }

        @Override
        public SingleItems asSingleItems() {
            return this;
        }
    }

    public static class ArrayItems extends Items {

        /**
         * One or more schemas that must conform to the items at the corresponding index.
         * This must be an array of JSON Schemas.
         * (JsonRef)
         */
        @JsonProperty
        private final Schema[] schemas;

        /**
         * Keeps the caller's array itself, not a copy. A null array would make hasOneElement and
         * getAsSingleItemsSchema throw.
         */
        public ArrayItems(Schema[] schemas) {
            this.schemas = schemas;
        }

        @Override
        public ArrayItems asArrayItems() {
            return this;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ArrayItems) {
                ArrayItems that = (ArrayItems) obj;
                return Arrays.equals(this.getSchemas(), that.getSchemas());
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(getSchemas());
        }

        public Schema[] getSchemas() {
            return schemas;
        }

        /**
         * To avoid confusion between a 'SingleItems' with an array value: {schema:{}} and a 'ArrayItems',
         * we consider that a 'ArrayItems' having only one element can be considered as a 'SingleItems'
         *
         * @return the only schema if the array has one element, null otherwise.
         */
        @JsonIgnore
        public Schema getAsSingleItemsSchema() {
            // Returns null for an empty array as well as for two or more schemas.
            if (schemas.length == 1) {
                return schemas[0];
            }
            return null;
        }

        /**
         * To avoid confusion between a 'SingleItems' with an array value: {schema:{}} and a 'ArrayItems',
         * we consider that a 'ArrayItems' having only one element can be considered as a 'SingleItems'
         *
         * @return true if the array has only one element.
         */
        @JsonIgnore
        public boolean hasOneElement() {
            return schemas.length == 1;
        }

        @Override
        public boolean isArrayItems() {
            return true;
        }
    }

    /**
     * Only the 'type' entry is read and all other entries are ignored. A missing or non-string
     * type yields null instead of an Items. The result is a minimal schema for that type,
     * converted to draft 4.
     */
    @JsonCreator
    public static Items jsonCreator(Map<String, Object> props) {
        Object typeFound = props.get("type");
        if (typeFound == null || !(typeFound instanceof String)) {
            return null;
        }
        String type = (String) typeFound;
        JsonSchema schema = JsonSchema.minimalForFormat(JsonFormatTypes.forValue(type));
        return new Items.SingleItems(JsonSchemaDraft3ToDraft4.jsonSchemaV3ToV4(schema));
    }
}
