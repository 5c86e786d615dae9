/*
 * Jackson fills the draft 4 keywords straight into the public fields. equals and hashCode compare
 * all 28 fields by value through a single list built by values().
 */
package com.obletix.definitions.utils.jsonschema.schema;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A JSON schema, draft 4. Read from JSON as is; draft 3 schemas are converted into it by
 * JsonSchemaDraft3ToDraft4. Keywords it does not hold are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Schema {

    public String $ref;
    public String $schema;
    public String id;
    public String title;
    public String description;
    public String type;
    public String format;
    public String pattern;
    @JsonProperty("default")
    public Object _default;
    @JsonProperty("enum")
    public List<Object> _enum;
    public List<Schema> anyOf;
    public BooleanOrSchema additionalItems;
    public BooleanOrSchema additionalProperties;
    public Items items;
    public BigInteger maxItems;
    public BigInteger minItems;
    public BigInteger maxLength;
    public BigInteger minLength;
    public Boolean uniqueItems;
    public Boolean exclusiveMaximum;
    public Boolean exclusiveMinimum;
    public Properties properties;
    public PatternProperties patternProperties;
    public List<String> required;
    public Dependencies dependencies;
    public BigDecimal maximum;
    public BigDecimal minimum;
    public BigDecimal multipleOf;

    /**
     * A field left out of this list is ignored by both equals and hashCode; both schemas build the
     * list in the same order, so positions line up.
     */
    private List<Object> values() {
        return Arrays.asList($ref, $schema, id, title, description, type, format, pattern, _default, _enum, anyOf,
                additionalItems, additionalProperties, items, maxItems, minItems, maxLength, minLength, uniqueItems,
                exclusiveMaximum, exclusiveMinimum, properties, patternProperties, required, dependencies, maximum, minimum,
                multipleOf);
    }

    @Override
    public boolean equals(Object o) {
        // List.equals compares element by element, handling nulls, so nested schemas in anyOf are
        // compared with this same method.
        return o instanceof Schema && values().equals(((Schema) o).values());
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, keeping the two consistent.
        return Objects.hash(values().toArray());
    }
}
