package com.obletix.definitions.rwadef30.model.utils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The built-in types of rwadef 3.0, written in lower case in a data type's {@code type}. Any other
 * type is a reference ({@link Rwadef3ReferenceHelper}).
 */
public enum Rwadef3Types {
    ARRAY, BOOLEAN, DATE, DATETIME, FILE, INTEGER, NUMBER, OBJECT, STRING, TIME;

    public String lowerCaseName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * True for a built-in type other than array and object; false for references and null.
     */
    public static boolean isPrimitive(String type) {
        return !ARRAY.lowerCaseName().equals(type) && !OBJECT.lowerCaseName().equals(type)
                && Arrays.stream(values()).anyMatch(value -> value.lowerCaseName().equals(type));
    }

    public static boolean isArray(String type) {
        return ARRAY.lowerCaseName().equals(type);
    }
}
