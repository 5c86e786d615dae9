/*
 * The number data type, with a format and bounds held as BigDecimal, so decimal values such as 0.1
 * stay exact. The bounds are read through the NumericDataType getters, and each setter returns
 * NumberDataType so calls chain, e.g. new NumberDataType().minimum(new BigDecimal("0.5")).
 */
package com.obletix.definitions.rwadef4.types;

import com.obletix.definitions.rwadef4.interfaces.NumericDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.math.BigDecimal;
import java.util.List;

/**
 * The {@code number} type.
 */
public class NumberDataType extends DataType<BigDecimal> implements NumericDataType<BigDecimal> {

    public NumberFormat format;

    /**
     * Null when no lower bound is set.
     */
    public BigDecimal minimum;

    public BigDecimal maximum;

    public NumberDataType() {
        super(Rwadef4Type.NUMBER.name());
    }

    @Override
    public DataType<BigDecimal> newInstance() {
        return new NumberDataType();
    }

    @Override
    public BigDecimal getMinimum() {
        return minimum;
    }

    @Override
    public BigDecimal getMaximum() {
        return maximum;
    }

    public NumberDataType format(NumberFormat format) {
        this.format = format;
        return this;
    }

    public NumberDataType minimum(BigDecimal minimum) {
        this.minimum = minimum;
        return this;
    }

    public NumberDataType maximum(BigDecimal maximum) {
        this.maximum = maximum;
        return this;
    }

    /**
     * Narrows the return type so a chain can go on to minimum, maximum or format without a cast.
     */
    @Override
    public NumberDataType defaultValue(BigDecimal defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public NumberDataType enumeration(List<BigDecimal> enumeration) {
        super.enumeration(enumeration);
        return this;
    }
}
