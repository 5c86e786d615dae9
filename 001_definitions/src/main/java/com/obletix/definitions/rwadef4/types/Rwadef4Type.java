package com.obletix.definitions.rwadef4.types;

/**
 * The kinds of rwadef 4 data types; a type's {@code type} holds the name of its kind, or a
 * reference for a {@link ReferenceDataType}.
 */
public enum Rwadef4Type {
    STRING, INTEGER, NUMBER, BOOLEAN, DATE, DATETIME, TIME, FILE, OBJECT, ARRAY, ALLOF, ANYOF, ONEOF
}
