package com.obletix.definitions.rwadef4.utils;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DateTimeFormatDeserializer;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The kanons of the different datetime formats.
 */
@JsonDeserialize(using = DateTimeFormatDeserializer.class)
public enum DatetimeFormat {

    /**
     * The RFC3339 format.
     * Example: {@code 2014-07-08T09:10:11Z}
     */
    RFC3339,

    /**
     * The RFC2616 format.
     * Example: {@code Sun, 06 Nov 1994 08:49:37 GMT}.
     *
     * @see "HTTP Specification"
     */
    RFC2616;

    /**
     * Keyed by the exact constant name, so lookups are case-sensitive: "RFC3339" matches and
     * "rfc3339" does not.
     */
    private static final Map<String, DatetimeFormat> FORMATS =
            Arrays.stream(values()).collect(Collectors.toMap(Enum::name, Function.identity()));

    /**
     * Returns null instead of throwing for an unknown name, so callers must handle a missing
     * format.
     */
    public static DatetimeFormat getDatetimeFormat(String name) {
        if (!FORMATS.containsKey(name)) {
            return null;
        }
        return FORMATS.get(name);
    }
}
