/*
 * Map from property name to dependency value that forwards every map call to an insertion-ordered
 * LinkedHashMap.
 */
package com.obletix.definitions.utils.jsonschema.schema;

import com.google.common.collect.ForwardingMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dictionary of dependencies
 *
 */
public class Dependencies extends ForwardingMap<String, Object> {

    private final Map<String, Object> dependencies = new LinkedHashMap<>();

    @Override
    protected Map<String, Object> delegate() {
        return dependencies;
    }
}
