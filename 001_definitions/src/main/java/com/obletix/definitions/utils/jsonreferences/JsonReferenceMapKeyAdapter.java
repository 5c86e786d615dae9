package com.obletix.definitions.utils.jsonreferences;

import java.util.Map;

/**
 * Turns a reference token into the key of the map being walked, for maps not keyed by strings.
 */
public interface JsonReferenceMapKeyAdapter {

    /**
     * @param parentToken the token that led to the map
     * @param parentMap   the map being walked
     * @param childKey    the token to look up in it
     */
    Object adaptKey(String parentToken, Map<?, ?> parentMap, String childKey);
}
