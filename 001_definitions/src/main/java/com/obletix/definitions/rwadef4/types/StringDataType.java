/*
 * Models the string type, whose optional length bounds and pattern are set through fluent setters
 * that return this same instance so calls can be chained. The inherited default value and
 * enumeration setters are overridden only to narrow their return type to StringDataType, so a
 * chain never drops back to the base type.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * The {@code string} type.
 */
public class StringDataType extends DataType<String> {

    public Long minLength;

    public Long maxLength;

    /**
     * A regular expression the value must match.
     */
    public String pattern;

    public StringDataType() {
        // The kind is stored by its enum name, so type holds "STRING".
        super(Rwadef4Type.STRING.name());
    }

    @Override
    public DataType<String> newInstance() {
        // Gives a new, empty string type; none of this instance's fields are carried over.
        return new StringDataType();
    }

    public StringDataType minLength(Long minLength) {
        this.minLength = minLength;
        return this;
    }

    public StringDataType maxLength(Long maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public StringDataType pattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    @Override
    public StringDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public StringDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }
}
