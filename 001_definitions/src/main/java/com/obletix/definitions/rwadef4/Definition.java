/*
 * Root of the rwadef 4 model, holding one contract and one components object, each attached to
 * this definition under its JSON key. The constructor runs both setters with null, so both objects
 * exist and are attached even when Jackson never calls the setters.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.utils.model.RwadefDefinition;

/**
 * An rwadef 4 definition: the root {@code #} of its JSON references.
 */
public class Definition implements RwadefDefinition, DefinitionElement {

    public Contract contract;

    public Components components;

    public Definition() {
        contract(null);
        components(null);
    }

    /**
     * Null becomes an empty contract.
     */
    @JsonSetter("contract")
    public Definition contract(Contract contract) {
        // attach links the contract to this root under contract and returns it, so the field holds
        // the attached object.
        this.contract = DefinitionElementChild.attach(this, "contract", contract == null ? new Contract() : contract);
        return this;
    }

    /**
     * Null becomes empty components.
     */
    @JsonSetter("components")
    public Definition components(Components components) {
        this.components = DefinitionElementChild.attach(this, "components", components == null ? new Components() : components);
        return this;
    }

    @Override
    public String getJsonReference() {
        return "#";
    }
}
