package com.obletix.definitions.utils.jsonschema.schema;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Objects;

/**
 * The value of additionalItems or additionalProperties: either a flag (allowed or not) or a
 * schema the additional values must match. With a schema, allowed is true.
 */
public class BooleanOrSchema {

    public final Schema schema;
    public final boolean allowed;

    @JsonCreator
    public BooleanOrSchema(boolean allowed) {
        this.schema = null;
        this.allowed = allowed;
    }

    @JsonCreator
    public BooleanOrSchema(Schema schema) {
        this.schema = schema;
        this.allowed = true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BooleanOrSchema && allowed == ((BooleanOrSchema) o).allowed
                && Objects.equals(schema, ((BooleanOrSchema) o).schema);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schema, allowed);
    }
}
