package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A section of the contract; {@code elementOrder} lists the JSON references of its texts,
 * resources and types in order.
 */
public class Section extends AbstractDefinitionElementChild {

    public String name;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> elementOrder = new ArrayList<>();

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("elementOrder")
    public Section elementOrder(List<String> elementOrder) {
        this.elementOrder = elementOrder == null ? new ArrayList<>() : elementOrder;
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(name);
    }
}
