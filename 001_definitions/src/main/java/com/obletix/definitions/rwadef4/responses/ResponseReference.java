package com.obletix.definitions.rwadef4.responses;

import com.obletix.definitions.rwadef4.technical.ReferenceElement;

import java.util.Optional;

/**
 * A reference to a response component, answered under {@code status}.
 */
public class ResponseReference extends ResponseOrReference implements ReferenceElement {

    public String status;

    /**
     * The JSON reference of the response, e.g. {@code #/components/responses/<uuid>}.
     */
    public String reference;

    public ResponseReference reference(String reference) {
        this.reference = reference;
        return this;
    }

    @Override
    public String getReferencedElementJsonReference() {
        return reference;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(status);
    }
}
