package com.obletix.definitions.rwadef30.model.security;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The name form of {@link SecuredBy}, written as the bare scheme name.
 */
public class SecuredByStringWrapper implements SecuredBy {

    @JsonValue
    public final String name;

    public SecuredByStringWrapper(String name) {
        this.name = name;
    }
}
