package com.obletix.definitions.rwadef4.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.rwadef4.deserializer.Rwadef4ObjectMapperProvider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utils to clone objects and map of objects using Jackson serialization.
 */
public class DeepCopyUtils {

    /**
     * Deep copy of map.
     * <p>
     * WARNING: this work only if the Map is serializable!
     *
     * @param map to clone.
     * @param <K> Type of the map's key.
     * @param <V> Type of the map's value.
     * @return An independent clone of the provided map.
     * @throws IOException if Jackson can't serialize/deserialize the provided map.
     */
    public static <K, V> Map<K, V> cloneMap(final Map<K, V> map) throws IOException {
        ObjectMapper objectMapper = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getJsonMapper();
        String mapAsJson = objectMapper.writeValueAsString(map);
        return objectMapper.readValue(mapAsJson, LinkedHashMap.class);
    }

    /**
     * Deep copy of an object.
     *
     * @param object to clone, may be null.
     * @param <T>    Type of the object to clone.
     * @return An independent clone of the provided object, or null if the object is null.
     * @throws IOException if Jackson can't serialize/deserialize the provided object.
     */
    public static <T> T cloneObject(final T object) throws IOException {
        if (object == null) {
            return null;
        }
        ObjectMapper objectMapper = Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER.getJsonMapper();
        String objectAsJson = objectMapper.writeValueAsString(object);
        return (T) objectMapper.readValue(objectAsJson, Object.class);
    }
}
