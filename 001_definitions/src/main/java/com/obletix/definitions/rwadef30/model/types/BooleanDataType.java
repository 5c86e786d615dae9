/*
 * The boolean data type, named after Rwadef3Types.BOOLEAN; newInstance gives a new, empty
 * BooleanDataType and copies nothing from this one.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

/**
 * The {@code boolean} type.
 */
public class BooleanDataType extends DataType<Boolean> {

    public BooleanDataType() {
        super(Rwadef3Types.BOOLEAN.lowerCaseName());
    }

    @Override
    public DataType<Boolean> newInstance() {
        return new BooleanDataType();
    }
}
