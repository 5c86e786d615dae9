/*
 * Describes the DATE data type, whose values are strings. The overriding setters only narrow the
 * return type, so fluent chains keep a DateDataType.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * The {@code date} type.
 */
public class DateDataType extends DataType<String> {

    /**
     * Creates a new {@code date} type.
     */
    public DateDataType() {
        super(Rwadef4Type.DATE.name());
    }

    @Override
    public DataType<String> newInstance() {
        // Returns a fresh, unconfigured instance rather than a copy of this one.
        return new DateDataType();
    }

    @Override
    public DateDataType defaultValue(final String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public DateDataType enumeration(final List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
