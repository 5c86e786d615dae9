package com.obletix.definitions.rwadef4.examples;

import com.obletix.definitions.rwadef4.technical.ReferenceElement;

import java.util.Optional;

/**
 * A reference to an example component; {@code name} overrides the component's name.
 */
public class ExampleReference extends ExampleOrReference implements ReferenceElement {

    public String name;

    /**
     * The JSON reference of the example, e.g. {@code #/components/examples/<uuid>}.
     */
    public String reference;

    public ExampleReference reference(String reference) {
        this.reference = reference;
        return this;
    }

    @Override
    public String getReferencedElementJsonReference() {
        return reference;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(name);
    }
}
