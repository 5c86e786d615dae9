/*
 * Models the rwadef3 integer kind: values are BigInteger, the type string is fixed to "integer",
 * and every setter returns this, so bounds, format, default and enumeration chain in one
 * expression.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.math.BigInteger;
import java.util.List;

/**
 * The {@code integer} type, with optional bounds and format ("int32", "int64", ...).
 */
public class IntegerDataType extends DataType<BigInteger> {

    /**
     * Kept as the text read; DataTypeMapper matches it case-insensitively against the rwadef4
     * number formats, and a name with no match becomes null.
     */
    public String format;
    public BigInteger minimum;
    public BigInteger maximum;

    public IntegerDataType() {
        super(Rwadef3Types.INTEGER.lowerCaseName());
    }

    @Override
    public DataType<BigInteger> newInstance() {
        return new IntegerDataType();
    }

    public IntegerDataType format(String format) {
        this.format = format;
        return this;
    }

    public IntegerDataType minimum(BigInteger minimum) {
        this.minimum = minimum;
        return this;
    }

    public IntegerDataType maximum(BigInteger maximum) {
        this.maximum = maximum;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so a chain that calls defaultValue can still go
     * on to format, minimum or maximum.
     */
    @Override
    public IntegerDataType defaultValue(BigInteger defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public IntegerDataType enumeration(List<BigInteger> enumeration) {
        super.enumeration(enumeration);
        return this;
    }
}
