/*
 * Base of the data-type tree. Each subclass passes its own type name to the constructor, which
 * stores it as both the fixed defaultType and the initial, changeable type. The is* checks all
 * read the current type string, so calling type(...) changes how a node is classified. Jackson
 * writes properties in the listed order and builds a GenericDataType whenever it reads into
 * DataType.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef30.genericModel.types.GenericDataType;
import com.obletix.definitions.rwadef30.model.Example;
import com.obletix.definitions.rwadef30.model.interfaces.HasSection;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Generic data type that represents a data structure somewhere in a RWADEF3 API definition.
 */
@JsonPropertyOrder({"type","format","description","uniqueItems","minItems","maxItems","section","defaultValue",
        "enumeration","minimum","maximum","minLength","maxLength","pattern","required","properties","items","examples"})
@JsonDeserialize(as = GenericDataType.class)
public abstract class DataType<T> implements HasSection {

    // Fixed at construction and never written to JSON, so it still holds the subclass's original
    // kind after type(...) replaces type.
    @JsonIgnore
    public final String defaultType;

    /** Name of the type of this data structure. */
    public String type;

    // Uses the JSON key default, since default is a Java keyword.
    @JsonProperty("default")
    public T defaultValue;

    // Uses the key enum, also a Java keyword, and is written only when it has values. Unlike the
    // list fields below, it starts as null.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("enum")
    public List<T> enumeration;

    /**
     * Description of this data type
     */
    public String description;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<Example> examples = new ArrayList<>();

    @JsonProperty
    public Boolean required;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> mediaTypes = new ArrayList<>();

    public String section;

    // For example, ObjectDataType passes the object name from Rwadef3Types, so a new instance
    // reports isObject() true until type is changed.
    protected DataType(String defaultType) {
        this.defaultType = defaultType;
        this.type = defaultType;
    }

    // Returns a fresh, empty instance of the same concrete subclass.
    public abstract DataType<T> newInstance();

    @JsonIgnore
    public boolean isReference() {
        return Rwadef3ReferenceHelper.isReferenceType(type);
    }

    @JsonIgnore
    public boolean isObject() {
        // Calls equals on the constant, so a null type gives false rather than an exception.
        return Rwadef3Types.OBJECT.lowerCaseName().equals(type);
    }

    @JsonIgnore
    public boolean isPrimitive() {
        return Rwadef3Types.isPrimitive(type);
    }

    @JsonIgnore
    public boolean isFile() {
        return Objects.equals(type, Rwadef3Types.FILE.lowerCaseName());
    }

    @JsonIgnore
    public boolean isArray() {
        return Rwadef3Types.isArray(type);
    }

    @JsonIgnore
    public boolean isRequired() {
        // A null required counts as false.
        return MoreObjects.firstNonNull(required, Boolean.FALSE);
    }

    public DataType<?> type(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String section() {
        return section;
    }

    @Override
    public DataType<?> section(String section) {
        this.section = section;
        return this;
    }

    public String description() {
        return description;
    }

    public DataType<?> description(String description) {
        this.description = description;
        return this;
    }

    public DataType<?> required(Boolean required) {
        // Stores false as null, so this setter only ever keeps true or null, and isRequired()
        // reads null back as false.
        this.required = Boolean.FALSE.equals(required) ? null : required;
        return this;
    }

    @JsonSetter("mediaTypes")
    public DataType<?> mediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes == null ? new ArrayList<>() : mediaTypes;
        return this;
    }

    // Typed by T; ArrayDataType and ObjectDataType override this and enumeration as deprecated.
    public DataType<T> defaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public DataType<T> enumeration(List<T> enumeration) {
        this.enumeration = enumeration;
        return this;
    }

    public List<Example> examples() {
        return examples;
    }

    @JsonSetter("examples")
    public DataType<?> examples(List<Example> examples) {
        this.examples = examples == null ? new ArrayList<>() : examples;
        return this;
    }

    public DataType<?> addExample(Example example) {
        // The public examples field can be set to null directly, so the list is re-created before
        // adding. A null example is still added here.
        if (this.examples == null) {
            this.examples = new ArrayList<>();
        }
        this.examples.add(example);
        return this;
    }

    public DataType<?> addExampleIfNotNull(Example example) {
        // Returns this unchanged for a null example, so the call can sit inside a fluent chain.
        return example == null ? this : addExample(example);
    }
}
