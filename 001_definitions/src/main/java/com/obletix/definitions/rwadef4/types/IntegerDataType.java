/*
 * The integer data type, with a format and bounds held as BigInteger, so whole numbers of any size
 * fit. The bounds are read through the NumericDataType getters, and each setter returns
 * IntegerDataType so calls chain, e.g. new
 * IntegerDataType().minimum(BigInteger.ZERO).maximum(BigInteger.TEN).
 */
package com.obletix.definitions.rwadef4.types;

import com.obletix.definitions.rwadef4.interfaces.NumericDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.math.BigInteger;
import java.util.List;

/**
 * The {@code integer} type.
 */
public class IntegerDataType extends DataType<BigInteger> implements NumericDataType<BigInteger> {

    public NumberFormat format;

    /**
     * Null when no lower bound is set.
     */
    public BigInteger minimum;

    public BigInteger maximum;

    public IntegerDataType() {
        super(Rwadef4Type.INTEGER.name());
    }

    @Override
    public DataType<BigInteger> newInstance() {
        return new IntegerDataType();
    }

    @Override
    public BigInteger getMinimum() {
        return minimum;
    }

    @Override
    public BigInteger getMaximum() {
        return maximum;
    }

    public IntegerDataType format(NumberFormat format) {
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
     * Narrows the return type so a chain can go on to minimum, maximum or format without a cast.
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
