/*
 * Models the rwadef3 time kind: a text-valued type whose type string is fixed to "time", with no
 * attributes beyond those of its superclass.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.List;

/**
 * The {@code time} type (a time of day), its values written as text.
 */
public class TimeDataType extends DataType<String> {

    public TimeDataType() {
        super(Rwadef3Types.TIME.lowerCaseName());
    }

    @Override
    public DataType<String> newInstance() {
        return new TimeDataType();
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep the TimeDataType type.
     */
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
