/*
 * Models the rwadef3 number kind: values are BigDecimal, the type string is fixed to "number", and
 * every setter returns this, so bounds, format, default and enumeration chain in one expression.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.math.BigDecimal;
import java.util.List;

/**
 * The {@code number} type, with optional bounds and format ("float", "double", ...).
 */
public class NumberDataType extends DataType<BigDecimal> {

    /**
     * Kept as the text read, for example "double"; the rwadef4 number format is derived from it by
     * the number converter.
     */
    public String format;
    public BigDecimal minimum;
    public BigDecimal maximum;

    public NumberDataType() {
        super(Rwadef3Types.NUMBER.lowerCaseName());
    }

    @Override
    public DataType<BigDecimal> newInstance() {
        return new NumberDataType();
    }

    public NumberDataType format(String format) {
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
     * Overridden only to narrow the return type, so a chain that calls defaultValue can still go
     * on to format, minimum or maximum.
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
