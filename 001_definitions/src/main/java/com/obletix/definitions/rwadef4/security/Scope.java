/*
 * A scope of a security scheme; its name is its fragment in functional paths.
 */
package com.obletix.definitions.rwadef4.security;

import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;

import java.util.Optional;

/**
 * A scope of a security scheme.
 */
public class Scope extends AbstractDefinitionElementChild {

    public String name;

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // A null name adds nothing to the path.
        return Optional.ofNullable(name);
    }
}
