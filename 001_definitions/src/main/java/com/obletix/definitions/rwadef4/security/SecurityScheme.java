package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.Optional;

/**
 * A security scheme of the contract: its type, the headers and query parameters it is described
 * by, and its settings (the scopes).
 */
public class SecurityScheme extends AbstractDefinitionElementChild {

    public String name;

    public String type;

    public SecuritySchemeDescribedBy describedBy;

    public SecuritySchemeSettings settings;

    @JsonSetter("describedBy")
    public SecurityScheme describedBy(SecuritySchemeDescribedBy describedBy) {
        this.describedBy = DefinitionElementChild.attach(this, "describedBy", describedBy);
        return this;
    }

    @JsonSetter("settings")
    public SecurityScheme settings(SecuritySchemeSettings settings) {
        this.settings = DefinitionElementChild.attach(this, "settings", settings);
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(name);
    }
}
