package com.obletix.definitions.rwadef30.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.obletix.definitions.rwadef30.model.Resource;

import java.io.IOException;

/**
 * Reads a value of {@code contract.resources}; a null value gives an empty resource, so the map holds no
 * null.
 */
public class ResourceDeserializer extends JsonDeserializer<Resource> {

    @Override
    public Resource deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return context.readValue(parser, Resource.class);
    }

    @Override
    public Resource getNullValue(DeserializationContext context) {
        return new Resource();
    }
}
