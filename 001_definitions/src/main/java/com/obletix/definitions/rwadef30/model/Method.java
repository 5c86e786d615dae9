/*
 * Lists the HTTP methods an operation can use, named in lower case.
 */
package com.obletix.definitions.rwadef30.model;

public enum Method {
    get,
    post,
    put,
    delete,
    patch,
    options,
    head
}
