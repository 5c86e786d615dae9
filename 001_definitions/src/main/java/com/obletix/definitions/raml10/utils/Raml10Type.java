package com.obletix.definitions.raml10.utils;

import org.raml.v2.api.model.v10.datamodel.TypeDeclaration;

import java.util.Arrays;

/**
 * The built-in types of RAML 1.0. Any other type name is a declared (or library) type, and
 * "T[]" is the array syntactic sugar for an array of T.
 */
public enum Raml10Type {
    ANY("any"),
    ARRAY("array"),
    BOOLEAN("boolean"),
    DATE_ONLY("date-only"),
    DATETIME("datetime"),
    DATETIME_ONLY("datetime-only"),
    FILE("file"),
    INTEGER("integer"),
    NIL("nil"),
    NUMBER("number"),
    OBJECT("object"),
    STRING("string"),
    TIME_ONLY("time-only");

    private static final String ARRAY_SYNTACTIC_SUGAR = "[]";

    public final String ramlName;

    Raml10Type(String ramlName) {
        this.ramlName = ramlName;
    }

    /**
     * True when the declaration's type is a built-in one, i.e. it inherits from no declared type.
     */
    public static boolean isRaml10BuiltinType(TypeDeclaration typeDeclaration) {
        return isRaml10BuiltinType(typeDeclaration.type());
    }

    /**
     * A missing type name counts as built-in, as RAML then defaults to string or object.
     */
    public static boolean isRaml10BuiltinType(String typeName) {
        return typeName == null || Arrays.stream(values()).anyMatch(type -> type.ramlName.equals(typeName));
    }

    public static boolean hasArraySyntacticSugar(String typeName) {
        return typeName != null && typeName.endsWith(ARRAY_SYNTACTIC_SUGAR);
    }

    /**
     * "User[][]" gives "User[]".
     */
    public static String removeLastArraySyntacticSugar(String typeName) {
        return typeName.substring(0, typeName.length() - ARRAY_SYNTACTIC_SUGAR.length());
    }
}
