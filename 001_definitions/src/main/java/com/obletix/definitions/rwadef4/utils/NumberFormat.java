package com.obletix.definitions.rwadef4.utils;

/**
 * The kanons of the different number formats.
 */
public enum NumberFormat {

    /**
     * A double-precision 64-bit IEEE 754 floating point.
     */
    DOUBLE,

    /**
     * A single-precision 32-bit IEEE 754 floating point.
     */
    FLOAT,

    /**
     * A signed 8-bit integer, the signed range is -128 to 127.
     */
    INT8,

    /**
     * A signed 16-bit integer, the signed range is -32768 to 32767.
     */
    INT16,

    /**
     * A signed 32-bit integer, the signed range is -2147483648 to 2147483647.
     */
    INT32,

    /**
     * A signed 64-bit integer, the signed range is -9223372036854775808 to 9223372036854775807.
     */
    INT64
}
