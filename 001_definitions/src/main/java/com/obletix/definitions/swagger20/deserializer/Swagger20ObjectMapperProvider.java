package com.obletix.definitions.swagger20.deserializer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.utils.utilitary.MediaType;

import io.swagger.util.Json;
import io.swagger.util.Yaml;

/**
 * Serves the Swagger 2.0 library's own mappers, which know how to read its model, e.g. a
 * Parameter by its "in" value.
 */
public class Swagger20ObjectMapperProvider {

    /**
     * The only instance, since the constructor is private.
     */
    public static final Swagger20ObjectMapperProvider SWAGGER20_OBJECT_MAPPER_PROVIDER = new Swagger20ObjectMapperProvider();

    private Swagger20ObjectMapperProvider() {
    }

    public ObjectMapper getMapper(MediaType mediaType) {
        return mediaType == MediaType.YAML ? Yaml.mapper() : Json.mapper();
    }
}
