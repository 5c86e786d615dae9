/*
 * Describes one data type of any kind in a single flat object. Array, string, number, object and
 * content settings sit side by side, and only the fields that fit the value of type are meant to
 * be set; items and properties hold further GenericDataType instances, so nesting can go to any
 * depth. Each fluent setter assigns one field and returns this, so calls chain while a schema is
 * built. The three Boolean flags store their default as null, and the is* accessors turn null back
 * into that default. Empty examples, enumeration, properties and mediaTypes are left out of JSON,
 * and properties is a LinkedHashMap, so nested properties keep the order they were added in.
 */
package com.obletix.definitions.rwadef30.genericModel.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef30.model.Example;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({"type", "format", "description", "uniqueItems", "minItems", "maxItems", "section", "defaultValue", "enumeration", "minimum", "maximum", "minLength", "maxLength", "pattern", "required", "properties", "items", "examples"})
public class GenericDataType extends DataType<Object> {

    // Kind of the type. isReference and isArray decide from this string alone, through the helper
    // classes.
    public String type;
    public String format;
    public String section;
    public String description;
    // Null means not required: required(false) stores null and isRequired reads null as false, so
    // true is the only value ever kept.
    @JsonProperty
    public Boolean required;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<Example> examples = new ArrayList<>();

    //ARRAY
    public GenericDataType items;
    // Null stands for false in the same way: uniqueItems(false) stores null and isUniqueItems
    // reads null back as false.
    @JsonProperty
    public Boolean uniqueItems;
    public Integer minItems;
    public Integer maxItems;
    public List<String> fileTypes;

    //STRING
    public java.math.BigInteger minLength;
    // Length bounds, like minLength above, are BigIntegers, so a bound too large for int or long
    // is still held exactly.
    public java.math.BigInteger maxLength;

    //NUMBER
    public Object minimum;
    // Numeric bounds, like minimum above, are plain Objects, so each keeps whatever numeric form
    // it was given, integer or decimal.
    public Object maximum;

    //STRING
    public String pattern;

    // Mapped to the JSON keys default and enum, which are reserved words in Java and cannot be
    // field names.
    @JsonProperty("default")
    public Object defaultValue;
    @JsonProperty("enum")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<Object> enumeration;

    //OBJECT
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, GenericDataType> properties = new LinkedHashMap<>();
    // Null stands for the default true: additionalProperties(true) stores null and
    // isAdditionalProperties reads null as true, so only an explicit false is kept.
    @JsonProperty
    public Boolean additionalProperties;

    //CONTENT
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> mediaTypes;

    public GenericDataType() {
        super("generic");
    }

    // Both constructors hand the same fixed tag to DataType; this one also presets type, so new
    // GenericDataType(t) matches new GenericDataType().type(t).
    public GenericDataType(String type) {
        super("generic");
        this.type = type;
    }

    @Override
    public DataType<Object> newInstance() {
        // Returns a blank instance, and no field of this one is carried over.
        return new GenericDataType();
    }

    @Override
    @JsonIgnore
    public boolean isReference() {
        return Rwadef3ReferenceHelper.isReferenceType(type);
    }

    @Override
    @JsonIgnore
    public boolean isArray() {
        return Rwadef3Types.isArray(type);
    }

    @Override
    @JsonIgnore
    public boolean isRequired() {
        // firstNonNull maps an unset flag to false; for example, after required(Boolean.FALSE) the
        // field is null and this returns false.
        return MoreObjects.firstNonNull(required, false);
    }

    @JsonIgnore
    public boolean isAdditionalProperties() {
        return MoreObjects.firstNonNull(additionalProperties, true);
    }

    @JsonIgnore
    public boolean isUniqueItems() {
        return MoreObjects.firstNonNull(uniqueItems, false);
    }

    @Override
    public GenericDataType type(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String section() {
        return section;
    }

    @Override
    public GenericDataType section(String section) {
        this.section = section;
        return this;
    }

    @Override
    public GenericDataType description(String description) {
        this.description = description;
        return this;
    }

    @Override
    public GenericDataType required(Boolean required) {
        this.required = Boolean.FALSE.equals(required) ? null : required;
        return this;
    }

    public GenericDataType items(GenericDataType items) {
        this.items = items;
        return this;
    }

    public GenericDataType uniqueItems(Boolean uniqueItems) {
        this.uniqueItems = Boolean.FALSE.equals(uniqueItems) ? null : uniqueItems;
        return this;
    }

    public GenericDataType minLength(BigInteger minLength) {
        this.minLength = minLength;
        return this;
    }

    public GenericDataType maxLength(BigInteger maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public GenericDataType pattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public GenericDataType properties(Map<String, GenericDataType> properties) {
        this.properties = properties;
        return this;
    }

    @Override
    public GenericDataType mediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes;
        return this;
    }

    public GenericDataType minimum(Object minimum) {
        this.minimum = minimum;
        return this;
    }

    public GenericDataType maximum(Object maximum) {
        this.maximum = maximum;
        return this;
    }

    @Override
    public GenericDataType defaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    @Override
    public GenericDataType enumeration(List<Object> enumeration) {
        this.enumeration = enumeration;
        return this;
    }

    public GenericDataType format(String format) {
        this.format = format;
        return this;
    }

    @Override
    public GenericDataType examples(List<Example> examples) {
        this.examples = examples;
        return this;
    }

    public GenericDataType minItems(Integer minItems) {
        this.minItems = minItems;
        return this;
    }

    public GenericDataType maxItems(Integer maxItems) {
        this.maxItems = maxItems;
        return this;
    }

    public GenericDataType fileTypes(List<String> fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public GenericDataType additionalProperties(Boolean additionalProperties) {
        this.additionalProperties = Boolean.TRUE.equals(additionalProperties) ? null : additionalProperties;
        return this;
    }

}
