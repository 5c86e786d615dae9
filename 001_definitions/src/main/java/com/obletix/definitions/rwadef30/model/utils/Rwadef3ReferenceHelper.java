package com.obletix.definitions.rwadef30.model.utils;

import com.obletix.definitions.utils.jsonreferences.NonUrlEncodedJsonReference;

import java.util.Arrays;

/**
 * rwadef 3.0 references start at the contract: {@code #/types/User}, {@code #/sections/Main}.
 */
public class Rwadef3ReferenceHelper {

    private Rwadef3ReferenceHelper() {
    }

    /**
     * A data type whose {@code type} is a reference ("#/...") stands for the type it points to.
     */
    public static boolean isReferenceType(String type) {
        return type != null && type.startsWith("#/");
    }

    /**
     * "User" gives "#/types/User".
     */
    public static String getJsonReferenceFromTypeName(String typeName) {
        return getJsonReference("types", typeName);
    }

    /**
     * The reference of an element of one of the contract's maps, e.g. ("resources", "/users") gives
     * "#/resources/~1users".
     */
    public static String getJsonReference(String contractMapName, String key) {
        return new NonUrlEncodedJsonReference(Arrays.asList(contractMapName, key)).toString();
    }
}
