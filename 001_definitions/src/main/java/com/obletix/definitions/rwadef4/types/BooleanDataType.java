/*
 * The boolean data type: default and enumeration values are Booleans, and it adds no fields.
 */
package com.obletix.definitions.rwadef4.types;

/**
 * The {@code boolean} type.
 */
public class BooleanDataType extends DataType<Boolean> {

    public BooleanDataType() {
        super(Rwadef4Type.BOOLEAN.name());
    }

    @Override
    public DataType<Boolean> newInstance() {
        return new BooleanDataType();
    }
}
