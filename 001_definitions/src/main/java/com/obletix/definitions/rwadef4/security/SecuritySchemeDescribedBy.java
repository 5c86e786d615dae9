/*
 * Holds the headers and query parameters through which a security scheme is used, each in a UUID
 * map that is a child of this element. The setters replace a map's content in place. Every header
 * or parameter then has the map as parent, and its JSON reference is this element's, then
 * /headers/ or /queryParameters/, then its UUID.
 */
package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The headers and query parameters through which a security scheme is used.
 */
public class SecuritySchemeDescribedBy extends AbstractDefinitionElementChild {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, "queryParameters", "QueryParameter");

    @JsonSetter("headers")
    public SecuritySchemeDescribedBy headers(Map<UUID, DataType<?>> headers) {
        // The existing map is filled rather than swapped, so its link to this element as parent
        // stays.
        Contract.replace(this.headers, headers);
        return this;
    }

    @JsonSetter("queryParameters")
    public SecuritySchemeDescribedBy queryParameters(Map<UUID, DataType<?>> queryParameters) {
        Contract.replace(this.queryParameters, queryParameters);
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // A fixed fragment, since this element has no name of its own.
        return Optional.of("describedBy");
    }
}
