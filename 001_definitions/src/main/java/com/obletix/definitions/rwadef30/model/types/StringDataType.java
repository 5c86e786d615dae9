/*
 * Models the rwadef3 string kind: a text-valued type whose type string is fixed to "string", with
 * optional length bounds and a pattern, and setters that return this for chaining.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.List;

/**
 * The {@code string} type, with optional length bounds and pattern.
 */
public class StringDataType extends DataType<String> {

    public Long minLength;
    public Long maxLength;
    public String pattern;

    /**
     * DataTypeMapper also builds this class to hold a reference or an unknown type, replacing the
     * type string set here.
     */
    public StringDataType() {
        super(Rwadef3Types.STRING.lowerCaseName());
    }

    @Override
    public DataType<String> newInstance() {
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

    /**
     * Overridden only to narrow the return type, so minLength, maxLength or pattern can follow it
     * in a chain.
     */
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
