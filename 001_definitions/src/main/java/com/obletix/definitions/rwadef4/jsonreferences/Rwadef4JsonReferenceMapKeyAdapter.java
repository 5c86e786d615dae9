package com.obletix.definitions.rwadef4.jsonreferences;

import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.utils.Method;
import com.obletix.definitions.utils.jsonreferences.JsonReferenceMapKeyAdapter;

import java.util.Map;
import java.util.UUID;

/**
 * Converts a pointer token into the key of the map being walked. Under a UuidMap the token must be
 * a UUID string, or UUID.fromString throws IllegalArgumentException; under {@code operations} it is
 * the name of a Method.
 */
public class Rwadef4JsonReferenceMapKeyAdapter implements JsonReferenceMapKeyAdapter {
    @Override
    public Object adaptKey(String parentToken, Map<?, ?> parentMap, String childKey) {
        // UuidMap entries are keyed by UUID, not by their string form
        if (parentMap instanceof UuidMap){
            return UUID.fromString(childKey);
        }else{
            return "operations".equals(parentToken) ? Method.valueOf(childKey) : childKey;
        }
    }
}
