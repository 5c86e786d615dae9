/*
 * Describes one operation with its identifiers, tags, security requirements, query parameters,
 * headers, bodies and responses. Every collection starts empty and each JSON setter turns null
 * into a new empty collection, so readers need no null checks, and empty collections are dropped
 * from output. Headers and query parameters keep insertion order, while responses start as a
 * TreeMap keyed by status code.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef30.model.security.SecuredBy;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.utils.utilitary.StreamUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@JsonPropertyOrder({"name", "description", "operationId", "tags", "securedBy", "queryParameters", "headers", "bodies", "responses"})
public class Operation {

    public String name;
    public String description;
    public String operationId;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> tags = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> headers = new LinkedHashMap<>();
    // Bodies are a list of DataType<?> rather than a map, so each body is kept by position with no
    // key.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<DataType<?>> bodies = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> queryParameters = new LinkedHashMap<>();
    // The TreeMap sorts by status code: adding 404 and then 200 iterates as 200, 404, whatever the
    // order they were added in.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<Integer, Response> responses = new TreeMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SecuredBy> securedBy = new ArrayList<>();

    public Operation description(String description) {
        this.description = description;
        return this;
    }

    @JsonSetter("headers")
    public Operation headers(Map<String, DataType<?>> headers) {
        // The caller's map is stored as the same object and not copied.
        this.headers = headers == null ? new LinkedHashMap<>() : headers;
        return this;
    }

    public Operation name(String name) {
        this.name = name;
        return this;
    }

    @JsonSetter("queryParameters")
    public Operation queryParameters(Map<String, DataType<?>> queryParameters) {
        this.queryParameters = queryParameters == null ? new LinkedHashMap<>() : queryParameters;
        return this;
    }

    @JsonSetter("bodies")
    public Operation bodies(List<DataType<?>> bodies) {
        this.bodies = bodies == null ? new ArrayList<>() : bodies;
        return this;
    }

    @JsonSetter("responses")
    public Operation responses(Map<Integer, Response> responses) {
        // Null becomes an empty TreeMap; any other map is handed to StreamUtils.toTreeMapIfNot,
        // and what it returns is stored.
        this.responses = responses == null ? new TreeMap<>() : StreamUtils.toTreeMapIfNot(responses);
        return this;
    }

    @JsonSetter("securedBy")
    public Operation securedBy(List<SecuredBy> securedBy) {
        this.securedBy = securedBy == null ? new ArrayList<>() : securedBy;
        return this;
    }

    public Operation operationId(String operationId) {
        this.operationId = operationId;
        return this;
    }

    @JsonSetter("tags")
    public Operation tags(List<String> tags) {
        this.tags = tags == null ? new ArrayList<>() : tags;
        return this;
    }
}
