/*
 * Holds an endpoint's description, set directly or through a chaining setter.
 */
package com.obletix.definitions.rwadef30.model;

public class Endpoint {

    public String description;

    public Endpoint description(String description) {
        this.description = description;
        return this;
    }
}
