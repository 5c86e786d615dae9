/*
 * Holds one named example. Its value is an untyped Object, so it can be any JSON value, and the
 * setters return this for chaining.
 */
package com.obletix.definitions.rwadef30.model;

public class Example {

    public String name;
    public String description;
    public Object value;



    public Object value() {
        return value;
    }

    public Example value(Object value) {
        this.value = value;
        return this;
    }

    public Example name(String name) {
        this.name = name;
        return this;
    }

    public Example description(String description) {
        this.description = description;
        return this;
    }

}
