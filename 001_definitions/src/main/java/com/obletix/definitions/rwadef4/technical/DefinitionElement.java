package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An element of an rwadef 4 definition that can be pointed at with a JSON reference.
 */
public interface DefinitionElement {

    /**
     * The JSON reference of this element from the definition's root, e.g.
     * {@code #/contract/types/<uuid>}.
     */
    @JsonIgnore
    String getJsonReference();
}
