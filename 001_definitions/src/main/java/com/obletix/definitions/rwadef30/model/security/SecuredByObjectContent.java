package com.obletix.definitions.rwadef30.model.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The scopes required from a security scheme by a {@link SecuredByObjectWrapper}.
 */
public class SecuredByObjectContent {

    public List<String> scopes = new ArrayList<>();

    public SecuredByObjectContent scopes(List<String> scopes) {
        this.scopes = scopes;
        return this;
    }
}
