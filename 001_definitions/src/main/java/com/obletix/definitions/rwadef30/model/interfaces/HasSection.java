package com.obletix.definitions.rwadef30.model.interfaces;

/**
 * An element of the contract (text, resource, type) that may belong to a section, named by its
 * reference, e.g. "#/sections/Main".
 */
public interface HasSection {

    String section();

    HasSection section(String section);
}
