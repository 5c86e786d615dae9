package com.obletix.definitions.rwadef30.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.obletix.definitions.rwadef30.model.Endpoint;

import java.io.IOException;

/**
 * Reads a value of {@code contract.endpoints}; a null value gives an empty endpoint, so the map holds no
 * null.
 */
public class EndpointDeserializer extends JsonDeserializer<Endpoint> {

    @Override
    public Endpoint deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return context.readValue(parser, Endpoint.class);
    }

    @Override
    public Endpoint getNullValue(DeserializationContext context) {
        return new Endpoint();
    }
}
