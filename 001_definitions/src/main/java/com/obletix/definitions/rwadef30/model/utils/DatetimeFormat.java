package com.obletix.definitions.rwadef30.model.utils;

import java.util.Arrays;

/**
 * The formats of an rwadef 3.0 datetime.
 */
public enum DatetimeFormat {
    /** Example: {@code 2014-07-08T09:10:11Z}. */
    RFC3339,
    /** Example: {@code Sun, 06 Nov 1994 08:49:37 GMT}. */
    RFC2616;

    /**
     * Case-insensitive, so RAML's "rfc3339" is found; null for null or an unknown name.
     */
    public static DatetimeFormat getFormat(String name) {
        return Arrays.stream(values()).filter(format -> format.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
