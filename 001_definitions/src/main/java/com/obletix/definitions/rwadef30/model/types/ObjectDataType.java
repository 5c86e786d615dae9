package com.obletix.definitions.rwadef30.model.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A data type used to represent a set of nested data elements.
 */
public class ObjectDataType extends DataType<Object> {

    /**
     * A map of data properties, by property name.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> properties = new LinkedHashMap<>();

    /**
     * If true, indicates if any properties that are not declared are also acceptable (true by default).
     * <p>If missing from a definition, this property is considered as true by default.</p>
     */
    @JsonProperty
    public Boolean additionalProperties;

    public ObjectDataType() {
        super(Rwadef3Types.OBJECT.lowerCaseName());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ObjectDataType();
    }

    @JsonIgnore
    public boolean isAdditionalProperties() {
        // A missing value means additional properties are allowed.
        return MoreObjects.firstNonNull(this.additionalProperties, Boolean.TRUE);
    }

    public ObjectDataType properties(Map<String, DataType<?>> properties) {
        // The given map is kept by reference, so addProperty writes into the caller's map.
        this.properties = properties;
        return this;
    }

    public ObjectDataType addProperty(String propertyName, DataType<?> property) {
        this.properties.put(propertyName, property);
        return this;
    }

    public ObjectDataType additionalProperties(Boolean additionalProperties) {
        // True is stored as null, the same as unset, so only false is ever kept.
        // isAdditionalProperties reads null as true.
        this.additionalProperties = Boolean.TRUE.equals(additionalProperties) ? null : additionalProperties;
        return this;
    }

    /** Not a valid operation on object data types. */
    @Override
    @Deprecated
    public ObjectDataType defaultValue(Object defaultValue) {
        // As in the parent, the value is still stored. This override only narrows the return type.
        super.defaultValue(defaultValue);
        return this;
    }

    /** Not a valid operation on object data types. */
    @Override
    @Deprecated
    public ObjectDataType enumeration(List<Object> enumeration) {
        // Same as defaultValue: the list is still stored, and only the return type changes.
        super.enumeration(enumeration);
        return this;
    }
}
