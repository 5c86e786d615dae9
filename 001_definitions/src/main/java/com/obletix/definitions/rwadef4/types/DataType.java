package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A data structure of an rwadef 4 definition: a reusable type, a property, a parameter, a header
 * or a body. JSON is read through {@code DataTypeDeserializer}, which picks the subclass from
 * {@code type}.
 *
 * @param <T> the class of the default and enumeration values.
 */
public abstract class DataType<T> extends AbstractDefinitionElementChild implements SectionElement {

    /**
     * The name of the kind ({@link Rwadef4Type}), or the reference of a {@link ReferenceDataType}.
     */
    public String type;

    public String name;

    /**
     * The name of a component (reusable header, query parameter or path variable).
     */
    public String componentName;

    public String description;

    @JsonProperty
    public Boolean required;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> mediaTypes = new ArrayList<>();

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<ExampleOrReference> examples = new UuidMap<>(this, "examples", "Example");

    /**
     * The JSON reference of the section.
     */
    public String section;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> restrictions;

    @JsonProperty("default")
    public T defaultValue;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("enum")
    public List<T> enumeration;

    protected DataType(String type) {
        this.type = type;
    }

    /**
     * A fresh type of the same kind, with nothing copied from this one.
     */
    public abstract DataType<T> newInstance();

    @JsonIgnore
    public boolean isObject() {
        return this instanceof ObjectDataType;
    }

    @JsonIgnore
    public boolean isArray() {
        return this instanceof ArrayDataType;
    }

    /**
     * The name; a reference without a name answers the name of the type it refers to.
     */
    @JsonIgnore
    public String getNameOrReferenceTargetName() {
        return name;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(name);
    }

    public DataType<T> type(String type) {
        this.type = type;
        return this;
    }

    public DataType<T> name(String name) {
        this.name = name;
        return this;
    }

    public DataType<T> description(String description) {
        this.description = description;
        return this;
    }

    public DataType<T> required(Boolean required) {
        this.required = required;
        return this;
    }

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("mediaTypes")
    public DataType<T> mediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes == null ? new ArrayList<>() : mediaTypes;
        return this;
    }

    /**
     * Replaces the content of this type's example map; the examples are attached to it.
     */
    @JsonSetter("examples")
    public DataType<T> examples(Map<UUID, ExampleOrReference> examples) {
        Contract.replace(this.examples, examples);
        return this;
    }

    public DataType<T> section(String section) {
        this.section = section;
        return this;
    }

    public DataType<T> restrictions(List<String> restrictions) {
        this.restrictions = restrictions;
        return this;
    }

    public DataType<T> defaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public DataType<T> enumeration(List<T> enumeration) {
        this.enumeration = enumeration;
        return this;
    }

    /**
     * A deep copy: its own examples (copied too), lists and nested types. The copy keeps this
     * type's parent and id until it is put elsewhere.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        DataType<T> clone = (DataType<T>) super.clone();
        clone.examples = examples.clone();
        clone.examples.setParent(clone);
        clone.mediaTypes = EvalUtils.ifNotNull(mediaTypes, ArrayList::new);
        clone.restrictions = EvalUtils.ifNotNull(restrictions, ArrayList::new);
        clone.enumeration = EvalUtils.ifNotNull(enumeration, ArrayList::new);
        return clone;
    }
}
