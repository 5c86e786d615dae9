/*
 * Models one operation of a resource: query parameters, headers, bodies and responses, each in a
 * map owned by this operation. As in the other model classes, each setter empties the field's map
 * and refills it through Contract.replace, so the maps stay the ones built with this operation as
 * owner. Bodies use BodiesUuidMap rather than UuidMap, and the functional fragment is cut from the
 * technical fragment that Resource gives when it attaches the operation.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.responses.ResponseOrReference;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The operation of a resource for one HTTP method: its query parameters, headers, bodies and
 * responses. Its functional fragment is the method.
 */
public class Operation extends AbstractDefinitionElementChild {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, "queryParameters", "QueryParameter");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");

    /**
     * Values are read as the DataType subclass their type names, like the query parameters and
     * headers.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public BodiesUuidMap<DataType<?>> bodies = new BodiesUuidMap<>(this);

    /**
     * A response's functional fragment is its status, right after the method.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<ResponseOrReference> responses = new UuidMap<>(this, "responses", null);

    @JsonSetter("queryParameters")
    public Operation queryParameters(Map<UUID, DataType<?>> queryParameters) {
        Contract.replace(this.queryParameters, queryParameters);
        return this;
    }

    @JsonSetter("headers")
    public Operation headers(Map<UUID, DataType<?>> headers) {
        Contract.replace(this.headers, headers);
        return this;
    }

    @JsonSetter("bodies")
    public Operation bodies(Map<UUID, DataType<?>> bodies) {
        Contract.replace(this.bodies, bodies);
        return this;
    }

    @JsonSetter("responses")
    public Operation responses(Map<UUID, ResponseOrReference> responses) {
        Contract.replace(this.responses, responses);
        return this;
    }

    /**
     * The method, last part of the technical fragment {@code operations/<method>}.
     */
    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Keeps the text after the last slash: for operations/get, lastIndexOf gives 10 and
        // substring(11) gives get. A fragment with no slash is kept whole, since lastIndexOf gives
        // -1, and a null fragment gives an empty result.
        return Optional.ofNullable(getTechnicalPathFragment()).map(fragment -> fragment.substring(fragment.lastIndexOf('/') + 1));
    }
}
