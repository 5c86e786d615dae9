/*
 * Holds the descriptive information of a definition: name, version, description, terms of service,
 * license and contact, written in that fixed order. Each fluent setter stores its argument as
 * given and returns this. Unlike the collections in Contract, nothing here is defaulted, so
 * license and contact may be null.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"name", "version", "description", "termsOfService", "license", "contact"})
public class Info {

    public String name;
    public String description;
    public String version;
    public License license;
    public Contact contact;
    public String termsOfService;

    public Info name(String name) {
        this.name = name;
        return this;
    }

    public Info description(String description) {
        this.description = description;
        return this;
    }

    public Info version(String version) {
        this.version = version;
        return this;
    }

    public Info license(License license) {
        this.license = license;
        return this;
    }

    public Info contact(Contact contact) {
        this.contact = contact;
        return this;
    }

    public Info termsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
        return this;
    }
}
