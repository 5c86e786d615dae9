package com.obletix.definitions.rwadef4.security;

import java.util.List;

/**
 * Says that an element is secured by a scheme, optionally with some of its scopes.
 */
public class SecuredBy {

    /**
     * The JSON reference of the security scheme.
     */
    public String scheme;

    /**
     * The JSON references of the scopes, or null.
     */
    public List<String> scopes;
}
