package com.obletix.definitions.rwadef30.model.security;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A security scheme of the contract, keyed by its name in {@code contract.securitySchemes}.
 * {@code settings} is only set for OAuth 2.0.
 */
@JsonPropertyOrder({"type", "description", "describedBy", "settings"})
public class SecurityScheme {

    public String type;
    public String description;
    public SecuritySchemeDescribedBy describedBy;
    public SecuritySchemeSettings settings;

    public SecurityScheme type(String type) {
        this.type = type;
        return this;
    }

    public SecurityScheme description(String description) {
        this.description = description;
        return this;
    }

    public SecurityScheme describedBy(SecuritySchemeDescribedBy describedBy) {
        this.describedBy = describedBy;
        return this;
    }

    public SecurityScheme settings(SecuritySchemeSettings settings) {
        this.settings = settings;
        return this;
    }
}
