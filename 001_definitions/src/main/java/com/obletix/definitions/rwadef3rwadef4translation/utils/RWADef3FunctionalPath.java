package com.obletix.definitions.rwadef3rwadef4translation.utils;

/**
 * Tokens of the functional paths that point into a rwadef3 definition.
 */
public final class RWADef3FunctionalPath {

    /** The token under which an object type lists its properties. */
    public static final String OBJECT_PROPERTIES = "properties";

    private RWADef3FunctionalPath() {}
}
