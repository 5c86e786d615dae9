/*
 * Describes one operation response: a description, headers keyed by header name, and a list of
 * body data types, written in the declared property order. The Jackson setters turn null
 * collections into empty ones, and addBody ignores null, so nothing added through addBody is null.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef30.model.types.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The response of a specific operation.
 */
@JsonPropertyOrder({"description","headers","bodies"})
public class Response {
    public String description;

    /** The response headers represented as a map by header name. */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> headers = new LinkedHashMap<>();

    /** A list of body elements for this resource response. */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<DataType<?>> bodies = new ArrayList<>();


    public Response description(String description) {
        this.description = description;
        return this;
    }

    @JsonSetter("headers")
    public Response headers(Map<String, DataType<?>> headers) {
        // A null header map becomes an empty LinkedHashMap, so later iteration needs no null
        // check.
        this.headers = headers == null ? new LinkedHashMap<>() : headers;
        return this;
    }

    @JsonSetter("bodies")
    public Response bodies(List<DataType<?>> bodies) {
        this.bodies = bodies == null ? new ArrayList<>() : bodies;
        return this;
    }

    public Response addBody(DataType<?> body) {
        // Optional.ofNullable skips a null body instead of adding a null element. A list passed in
        // through bodies(...) is the one mutated here.
        Optional.ofNullable(body).ifPresent(this.bodies::add);
        return this;
    }

}
