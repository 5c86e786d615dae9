/*
 * Lists the simple JSON schema type names and maps each lowercase name to its constant through a
 * bidirectional map built once when the class loads. Name lookups are case sensitive, and getName
 * reads the same map in reverse.
 */
package com.obletix.definitions.utils.jsonschema.schema;

import com.google.common.collect.ImmutableBiMap;

public enum SimpleType {
    ARRAY,
    NULL,
    OBJECT,
    ANY,
    BOOLEAN,
    INTEGER,
    NUMBER,
    STRING,
    ;

    private static final ImmutableBiMap<String, SimpleType> TYPES_2_NAMES;

    static {
        // Each key is the lowercased constant name, so INTEGER is stored under "integer". The
        // inverse of this map is what getName returns.
        TYPES_2_NAMES =
            new ImmutableBiMap.Builder<String, SimpleType>()
                .put(ARRAY.toString().toLowerCase(), ARRAY)
                .put(BOOLEAN.toString().toLowerCase(), BOOLEAN)
                .put(INTEGER.toString().toLowerCase(), INTEGER)
                .put(NULL.toString().toLowerCase(), NULL)
                .put(NUMBER.toString().toLowerCase(), NUMBER)
                .put(OBJECT.toString().toLowerCase(), OBJECT)
                .put(ANY.toString().toLowerCase(), ANY)
                .put(STRING.toString().toLowerCase(), STRING)
                .build();
    }

    public static boolean isSimpleType(String name) {
        return TYPES_2_NAMES.containsKey(name);
    }

    /**
     * An unknown name, or a known name in another case such as "String", throws a RuntimeException
     * rather than returning null.
     */
    public static SimpleType getByName(String name) {
        if (!TYPES_2_NAMES.containsKey(name)) {
            throw new RuntimeException("The type: " + name + " is not currently supported");
        }
        return TYPES_2_NAMES.get(name);
    }

    public String getName() {
        return TYPES_2_NAMES.inverse().get(this);
    }

    public boolean hasName(String name) {
        return getName().equals(name);
    }

    public static boolean isObjectOrAny(String type) {
        return OBJECT.hasName(type) || ANY.hasName(type);
    }
}
