package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An element that stands for another element of the definition.
 */
public interface ReferenceElement extends DefinitionElementChild {

    /**
     * The JSON reference of the element referred to, e.g. {@code #/components/examples/<uuid>}.
     */
    @JsonIgnore
    String getReferencedElementJsonReference();
}
