/*
 * Holds a security scheme's extra headers and query parameters as insertion-ordered maps of name
 * to data type. Jackson reads them through the setters and writes each map only when it has
 * entries.
 */
package com.obletix.definitions.rwadef30.model.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef30.model.types.DataType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers and query parameters that a security scheme adds to the requests it secures. Null
 * maps become empty ones.
 */
public class SecuritySchemeDescribedBy {

    /**
     * NON_EMPTY leaves an empty map out on writing, so a scheme without headers writes no headers
     * key.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> headers = new LinkedHashMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> queryParameters = new LinkedHashMap<>();

    @JsonSetter("headers")
    public SecuritySchemeDescribedBy headers(Map<String, DataType<?>> headers) {
        // Swapping null for a new map lets callers add to or iterate the map without a null check.
        this.headers = headers == null ? new LinkedHashMap<>() : headers;
        return this;
    }

    @JsonSetter("queryParameters")
    public SecuritySchemeDescribedBy queryParameters(Map<String, DataType<?>> queryParameters) {
        this.queryParameters = queryParameters == null ? new LinkedHashMap<>() : queryParameters;
        return this;
    }
}
