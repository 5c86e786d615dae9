package com.obletix.definitions.swagger20rwadef30translation.utils;

import java.util.Arrays;

/**
 * The Swagger 2.0 string formats that choose another rwadef 3.0 type than string.
 */
public enum Swagger20Format {
    BINARY("binary"),
    DATE("date"),
    DATE_TIME("date-time");

    private final String swaggerName;

    Swagger20Format(String swaggerName) {
        this.swaggerName = swaggerName;
    }

    /**
     * Null for a null name or any other format.
     */
    public static Swagger20Format getSwaggerFormatByName(String name) {
        return Arrays.stream(values()).filter(format -> format.swaggerName.equals(name)).findFirst().orElse(null);
    }
}
