package com.obletix.definitions.rwadef4.technical;

/**
 * An element that may belong to a section.
 */
public interface SectionElement extends DefinitionElementChild {

    /**
     * The JSON reference of the element's section, or null.
     */
    String getSection();
}
