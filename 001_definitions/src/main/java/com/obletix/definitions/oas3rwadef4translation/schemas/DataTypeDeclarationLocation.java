package com.obletix.definitions.oas3rwadef4translation.schemas;

/**
 * Where the data type being converted is declared. Nested schemas (properties, array items) keep
 * the location of the declaration they belong to.
 */
public enum DataTypeDeclarationLocation {
    /** A reusable type, declared under {@code components/schemas}. */
    COMPONENTS,
    /** A type declared in place, in a parameter, a header or a body. */
    INLINE
}
