/*
 * Map from property name to schema that forwards every map call to a LinkedHashMap, so iteration
 * follows insertion order.
 */
package com.obletix.definitions.utils.jsonschema.schema;

import com.google.common.collect.ForwardingMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dictionary of sub schemas
 *
 */
public class Properties extends ForwardingMap<String, Schema> {

    private final Map<String, Schema> properties = new LinkedHashMap<>();

    @Override
    protected Map<String, Schema> delegate() {
        return properties;
    }
}
