/*
 * Gives rwadef 4 code one shared provider, whose JSON mapper is what the inherited getMapper
 * returns for MediaType.JSON.
 */
package com.obletix.definitions.rwadef4.deserializer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.utils.mapper.GenericObjectMapperProvider;
import com.obletix.definitions.utils.utilitary.MediaType;

/**
 * The mappers of rwadef 4 definitions.
 */
public class Rwadef4ObjectMapperProvider extends GenericObjectMapperProvider {

    public static final Rwadef4ObjectMapperProvider RWADEF4_OBJECT_MAPPER_PROVIDER = new Rwadef4ObjectMapperProvider();

    /**
     * Private, so RWADEF4_OBJECT_MAPPER_PROVIDER stays the only instance.
     */
    private Rwadef4ObjectMapperProvider() {
    }

    public ObjectMapper getJsonMapper() {
        return getMapper(MediaType.JSON);
    }
}
