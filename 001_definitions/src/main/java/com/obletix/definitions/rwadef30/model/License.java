/*
 * Holds a license name and URL, with setters that return this for chaining.
 */
package com.obletix.definitions.rwadef30.model;

public class License {

    public String name;
    public String url;

    public License name(String name) {
        this.name = name;
        return this;
    }

    public License url(String url) {
        this.url = url;
        return this;
    }
}
