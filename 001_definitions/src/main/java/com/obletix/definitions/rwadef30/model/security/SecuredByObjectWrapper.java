package com.obletix.definitions.rwadef30.model.security;

import java.util.LinkedHashMap;

/**
 * The object form of {@link SecuredBy}: scheme name to its content, e.g. {@code {"oauth": {"scopes": ["read"]}}}.
 */
public class SecuredByObjectWrapper extends LinkedHashMap<String, SecuredByObjectContent> implements SecuredBy {

    public SecuredByObjectWrapper set(String schemeName, SecuredByObjectContent content) {
        put(schemeName, content);
        return this;
    }
}
