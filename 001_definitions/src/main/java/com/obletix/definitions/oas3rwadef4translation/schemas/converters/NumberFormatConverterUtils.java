/*
 * Maps number format names between OAS3 strings and NumberFormat values. The general number
 * conversions try the integer tables first and fall back to the floating point cases only when
 * those give nothing.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.util.Optional;

/**
 * Converts number formats between OAS3 and rwadef4; integer formats and
 * floating point formats are handled by separate methods.
 */
class NumberFormatConverterUtils {

    static final String OAS3_INT8_FORMAT = "int8";
    static final String OAS3_INT16_FORMAT = "int16";
    static final String OAS3_INT32_FORMAT = "int32";
    static final String OAS3_INT64_FORMAT = "int64";

    static final String OAS3_FLOAT_FORMAT = "float";
    static final String OAS3_DOUBLE_FORMAT = "double";

    /**
     * A switch on a String throws NullPointerException for a null argument, so callers must pass a
     * non-null format; the converters ensure this by wrapping formats in Optional first. An
     * unknown name gives an empty Optional, not an error.
     */
    static Optional<NumberFormat> convertOAS3IntegerFormatToRwadef4(String format) {
        switch (format) {
            case OAS3_INT8_FORMAT: return Optional.of(NumberFormat.INT8);
            case OAS3_INT16_FORMAT: return Optional.of(NumberFormat.INT16);
            case OAS3_INT32_FORMAT: return Optional.of(NumberFormat.INT32);
            case OAS3_INT64_FORMAT: return Optional.of(NumberFormat.INT64);
            default: return Optional.empty();
        }
    }

    /**
     * A NumberFormat with no integer counterpart, such as FLOAT or DOUBLE, gives empty. A null
     * argument throws at the switch.
     */
    static Optional<String> convertRwadef4IntegerFormatToOAS3(NumberFormat format) {
        switch(format) {
            case INT8: return Optional.of(OAS3_INT8_FORMAT);
            case INT16: return Optional.of(OAS3_INT16_FORMAT);
            case INT32: return Optional.of(OAS3_INT32_FORMAT);
            case INT64: return Optional.of(OAS3_INT64_FORMAT);
            default: return Optional.empty();
        }
    }

    /**
     * Integer names stay valid for plain numbers, so "int32" gives INT32. Only names that the
     * integer table rejects reach the float and double cases.
     */
    static Optional<NumberFormat> convertOAS3NumberFormatToRwadef4(String format) {
        Optional<NumberFormat> rwadef4Format = convertOAS3IntegerFormatToRwadef4(format);
        if (rwadef4Format.isPresent()) {
            return rwadef4Format;
        }

        switch (format) {
            case OAS3_FLOAT_FORMAT: return Optional.of(NumberFormat.FLOAT);
            case OAS3_DOUBLE_FORMAT: return Optional.of(NumberFormat.DOUBLE);
            default: return Optional.empty();
        }
    }

    /**
     * Uses the same order in reverse: INT64 gives "int64", while FLOAT gets no match in the
     * integer table and falls through to "float".
     */
    static Optional<String> convertRwadef4NumberFormatToOAS3(NumberFormat format) {
        Optional<String> oas3Format = convertRwadef4IntegerFormatToOAS3(format);
        if (oas3Format.isPresent()) {
            return oas3Format;
        }

        switch(format) {
            case FLOAT: return Optional.of(OAS3_FLOAT_FORMAT);
            case DOUBLE: return Optional.of(OAS3_DOUBLE_FORMAT);
            default: return Optional.empty();
        }
    }
}
