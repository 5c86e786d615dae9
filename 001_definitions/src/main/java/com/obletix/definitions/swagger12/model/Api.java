package com.obletix.definitions.swagger12.model;

/**
 * An entry of the apis list: in a resource listing it points at an API declaration by its path;
 * in an API declaration it is one path of the resource.
 */
public class Api {

    public String path;
    public String description;
}
