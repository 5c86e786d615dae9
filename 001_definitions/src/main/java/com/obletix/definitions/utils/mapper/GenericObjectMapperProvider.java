package com.obletix.definitions.utils.mapper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.obletix.definitions.utils.utilitary.MediaType;

/**
 * Holds one JSON and one YAML mapper. They skip null values when writing; when reading they ignore
 * unknown properties and read an unknown subtype as null.
 */
public class GenericObjectMapperProvider {

    private final ObjectMapper jsonMapper = configure(new ObjectMapper());
    private final ObjectMapper yamlMapper = configure(new ObjectMapper(new YAMLFactory()));

    protected GenericObjectMapperProvider() {
    }

    private static ObjectMapper configure(ObjectMapper mapper) {
        return mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, DeserializationFeature.FAIL_ON_INVALID_SUBTYPE);
    }

    public ObjectMapper getMapper(MediaType mediaType) {
        return mediaType == MediaType.YAML ? yamlMapper : jsonMapper;
    }
}
