/*
 * Models the time type, which holds its values as strings and adds no constraints of its own; the
 * overrides only narrow the return type of the inherited fluent setters so a chain keeps
 * TimeDataType.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * The {@code time} type.
 */
public class TimeDataType extends DataType<String> {

    public TimeDataType() {
        super(Rwadef4Type.TIME.name());
    }

    @Override
    public DataType<String> newInstance() {
        return new TimeDataType();
    }

    @Override
    public TimeDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public TimeDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }
}
