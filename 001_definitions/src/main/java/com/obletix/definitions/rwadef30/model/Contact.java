package com.obletix.definitions.rwadef30.model;

/**
 * The contact of the API in {@link Info}; every field may be null.
 */
public class Contact {

    public String name;
    public String url;
    public String email;
}
