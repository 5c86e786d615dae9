/*
 * Holds the texts, resources, data types, sections and security schemes of a definition, each in a
 * UuidMap owned by this contract, plus the order of the elements that belong to no section. Every
 * map setter empties its map and refills it through replace, which the other model classes here
 * also use, so the setters never swap out the maps built at construction. The contract adds no
 * functional fragment of its own.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The contract of a definition. Texts, resources and types belong to a section or are listed in
 * {@code unsortedElementOrder}, by JSON reference.
 */
public class Contract extends AbstractDefinitionElementChild {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Text> texts = new UuidMap<>(this, "texts", "Text");

    /**
     * A resource's functional path is its path alone.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Resource> resources = new UuidMap<>(this, "resources", null);

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> types = new UuidMap<>(this, "types", "Type");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Section> sections = new UuidMap<>(this, "sections", "Section");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<SecurityScheme> securitySchemes = new UuidMap<>(this, "securitySchemes", "SecurityScheme");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> unsortedElementOrder = new ArrayList<>();

    @JsonSetter("texts")
    public Contract texts(Map<UUID, Text> texts) {
        replace(this.texts, texts);
        return this;
    }

    @JsonSetter("resources")
    public Contract resources(Map<UUID, Resource> resources) {
        replace(this.resources, resources);
        return this;
    }

    @JsonSetter("types")
    public Contract types(Map<UUID, DataType<?>> types) {
        replace(this.types, types);
        return this;
    }

    @JsonSetter("sections")
    public Contract sections(Map<UUID, Section> sections) {
        replace(this.sections, sections);
        return this;
    }

    @JsonSetter("securitySchemes")
    public Contract securitySchemes(Map<UUID, SecurityScheme> securitySchemes) {
        replace(this.securitySchemes, securitySchemes);
        return this;
    }

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("unsortedElementOrder")
    public Contract unsortedElementOrder(List<String> unsortedElementOrder) {
        // The given list is kept as it is, not copied, so later changes to it show in this
        // contract.
        this.unsortedElementOrder = unsortedElementOrder == null ? new ArrayList<>() : unsortedElementOrder;
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Empty: the contract names no functional step of its own.
        return Optional.empty();
    }

    /**
     * Replaces the content of a map of the model by the given elements (none for null), which get
     * attached to it.
     */
    public static <E> void replace(Map<UUID, E> target, Map<UUID, ? extends E> elements) {
        // Clearing first drops keys absent from the new elements, so the map ends holding exactly
        // the given entries; for example, a map with A and B replaced by one with B and C ends
        // with B and C.
        target.clear();
        if (elements != null) {
            target.putAll(elements);
        }
    }
}
