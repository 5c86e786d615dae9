package com.obletix.definitions.rwadef4.responses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.BodiesUuidMap;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A response: its status ({@code DEFAULT}, a range such as {@code 4XX} or a code), headers and
 * bodies.
 */
public class Response extends ResponseOrReference {

    public String status;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public BodiesUuidMap<DataType<?>> bodies = new BodiesUuidMap<>(this);

    public Response status(String status) {
        this.status = status;
        return this;
    }

    /**
     * Replaces the content of the header map; the headers are attached to it.
     */
    @JsonSetter("headers")
    public Response headers(Map<UUID, DataType<?>> headers) {
        Contract.replace(this.headers, headers);
        return this;
    }

    /**
     * Replaces the content of the body map; the bodies are attached to it.
     */
    @JsonSetter("bodies")
    public Response bodies(Map<UUID, DataType<?>> bodies) {
        Contract.replace(this.bodies, bodies);
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(status);
    }

    /**
     * Headers and bodies are copied deeply.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Response clone = (Response) super.clone();
        clone.headers = headers.clone();
        clone.headers.setParent(clone);
        clone.bodies = bodies.clone();
        clone.bodies.setParent(clone);
        return clone;
    }
}
