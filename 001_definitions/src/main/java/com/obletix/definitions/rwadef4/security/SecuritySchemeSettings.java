/*
 * Holds the scopes of a security scheme in a UUID map. Each scope put there gets the map as
 * parent, so its JSON reference is this element's followed by /scopes/ and its UUID.
 */
package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The settings of a security scheme: the scopes that a {@link SecuredBy} may refer to.
 */
public class SecuritySchemeSettings extends AbstractDefinitionElementChild {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Scope> scopes = new UuidMap<>(this, "scopes", "Scope");

    @JsonSetter("scopes")
    public SecuritySchemeSettings scopes(Map<UUID, Scope> scopes) {
        // Fills the existing map, so the map keeps its parent and fragments.
        Contract.replace(this.scopes, scopes);
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.of("settings");
    }
}
