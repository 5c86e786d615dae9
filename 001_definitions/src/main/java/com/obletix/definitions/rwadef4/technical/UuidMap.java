package com.obletix.definitions.rwadef4.technical;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Elements keyed by UUID, in insertion order. The map is itself an element of the definition: an
 * element put into it gets the map as parent and its UUID as technical fragment, so its JSON
 * reference is the map's followed by the UUID.
 */
public class UuidMap<E extends DefinitionElementChild> extends LinkedHashMap<UUID, E> implements DefinitionElementChild {

    private DefinitionElement parent;
    private String technicalPathFragment;
    private final String functionalPathFragment;

    /**
     * @param functionalPathFragment may be null when the map adds nothing to functional paths.
     */
    public UuidMap(DefinitionElement parent, String technicalPathFragment, String functionalPathFragment) {
        this.parent = parent;
        this.technicalPathFragment = technicalPathFragment;
        this.functionalPathFragment = functionalPathFragment;
    }

    /**
     * Puts the element under a new random UUID.
     */
    public void attachChild(E child) {
        put(UUID.randomUUID(), child);
    }

    /**
     * A null element is kept as is (validation reports and removes it).
     */
    @Override
    public E put(UUID id, E child) {
        DefinitionElementChild.attach(this, id.toString(), child);
        return super.put(id, child);
    }

    @Override
    public void putAll(Map<? extends UUID, ? extends E> elements) {
        elements.forEach(this::put);
    }

    /**
     * Same parent and fragments, the same UUIDs, and a clone of each element attached to the new
     * map.
     */
    @Override
    @SuppressWarnings("unchecked")
    public UuidMap<E> clone() {
        UuidMap<E> clone = (UuidMap<E>) super.clone();
        forEach((id, child) -> {
            try {
                clone.put(id, child == null ? null : (E) ((AbstractDefinitionElementChild) child).clone());
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        });
        return clone;
    }

    /**
     * A map of the same class, parent and fragments, holding the same elements (not copies), each
     * under a new UUID.
     */
    @SuppressWarnings("unchecked")
    public UuidMap<E> copyWithNewIds() {
        UuidMap<E> copy = (UuidMap<E>) super.clone();
        copy.clear();
        values().forEach(copy::attachChild);
        return copy;
    }

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        return technicalPathFragment;
    }

    @Override
    public void setTechnicalPathFragment(String technicalPathFragment) {
        this.technicalPathFragment = technicalPathFragment;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(functionalPathFragment);
    }
}
