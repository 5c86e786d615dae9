/*
 * Holds a section's description and an ordered list of element names, with elementOrder omitted
 * from the output when empty.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"description","elementOrder"})
public class Section {

    public String description;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> elementOrder = new ArrayList<>();

    // No-argument constructor that Jackson uses to create instances when reading.
    public Section() {
    }

    public Section(String description) {
        this.description = description;
    }

    public Section description(String description) {
        this.description = description;
        return this;
    }

    @JsonSetter("elementOrder")
    public Section elementOrder(List<String> elementOrder) {
        // A null list becomes an empty one, so elementOrder stays non-null after this setter.
        this.elementOrder = elementOrder == null ? new ArrayList<>() : elementOrder;
        return this;
    }
}
