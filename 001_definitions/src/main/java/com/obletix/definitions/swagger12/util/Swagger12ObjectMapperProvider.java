/*
 * Mapper provider subclass whose private constructor leaves the public static field as the way to
 * obtain an instance.
 */
package com.obletix.definitions.swagger12.util;

import com.obletix.definitions.utils.mapper.GenericObjectMapperProvider;

public class Swagger12ObjectMapperProvider extends GenericObjectMapperProvider {

    public static Swagger12ObjectMapperProvider SWAGGER12_OBJECT_MAPPER_PROVIDER = new Swagger12ObjectMapperProvider();

    private Swagger12ObjectMapperProvider() {
    }
}
