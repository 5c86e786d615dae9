/*
 * Holds one API resource of the definition model as public fields, which Jackson writes in the
 * declared property order. The fluent setters return the same instance so calls can be chained.
 * The collection setters that Jackson uses replace a null argument with a fresh empty list or map,
 * so those setters never leave securedBy, pathVariables or operations null. Section access follows
 * the HasSection contract.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef30.model.interfaces.HasSection;
import com.obletix.definitions.rwadef30.model.security.SecuredBy;
import com.obletix.definitions.rwadef30.model.types.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an RWADEF 3.0 API resource.
 */
@JsonPropertyOrder({"name","description","securedBy","section","pathVariables","operations"})
public class Resource implements HasSection {

    public String name;
    public String description;
    public String section;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SecuredBy> securedBy = new ArrayList<>();

    // NON_EMPTY drops this key from the output when the map is null or has no entries. The
    // LinkedHashMap default keeps path variables in the order they were put.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> pathVariables = new LinkedHashMap<>();

    /** The operations provided by this resource, keyed by method. */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<Method, Operation> operations = new LinkedHashMap<>();

    public Resource description(String description) {
        this.description = description;
        return this;
    }

    public Resource name(String name) {
        this.name = name;
        return this;
    }

    @JsonSetter("operations")
    public Resource operations(Map<Method, Operation> operations) {
        // A null from the input, such as an explicit JSON null, becomes an empty map so callers
        // can iterate or put without a null check. A non-null map is stored as given, not copied.
        this.operations = operations == null ? new LinkedHashMap<>() : operations;
        return this;
    }

    @JsonSetter("pathVariables")
    public Resource pathVariables(Map<String, DataType<?>> pathVariables) {
        this.pathVariables = pathVariables == null ? new LinkedHashMap<>() : pathVariables;
        return this;
    }

    @Override
    public String section() {
        return section;
    }

    @Override
    public Resource section(String section) {
        this.section = section;
        return this;
    }

    @JsonSetter("securedBy")
    public Resource securedBy(List<SecuredBy> securedBy) {
        this.securedBy = securedBy == null ? new ArrayList<>() : securedBy;
        return this;
    }
}
