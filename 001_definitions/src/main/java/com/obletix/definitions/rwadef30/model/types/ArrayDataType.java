package com.obletix.definitions.rwadef30.model.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.List;

/**
 * A data type used to represent a list of elements.
 */
public class ArrayDataType extends DataType<Object> {

    /** A data type that is applied to items of the list. */
    public DataType<?> items;
    /** Indicates if each value of the list should be unique. */
    @JsonProperty
    public Boolean uniqueItems;
    /** Indicates the minimum number of elements in the list. */
    public Integer minItems;
    /** Indicates the maximum number of elements in the list. */
    public Integer maxItems;


    public ArrayDataType() {
        super(Rwadef3Types.ARRAY.lowerCaseName());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ArrayDataType();
    }

    @JsonIgnore
    public boolean isUniqueItems() {
        return MoreObjects.firstNonNull(uniqueItems, Boolean.FALSE);
    }

    public ArrayDataType items(DataType<?> items) {
        this.items = items;
        return this;
    }

    public ArrayDataType uniqueItems(Boolean uniqueItems) {
        // False is stored as null, the same as unset, so only true is ever kept. isUniqueItems
        // reads both as false.
        this.uniqueItems = Boolean.FALSE.equals(uniqueItems) ? null : uniqueItems;
        return this;
    }

    public ArrayDataType minItems(Integer minItems) {
        this.minItems = minItems;
        return this;
    }

    public ArrayDataType maxItems(Integer maxItems) {
        this.maxItems = maxItems;
        return this;
    }

    /** Not a valid operation on array data types. */
    @Override
    @Deprecated
    public ArrayDataType defaultValue(Object defaultValue) {
        // The value is still stored by the parent despite the deprecation. This override only
        // narrows the return type for chaining.
        super.defaultValue(defaultValue);
        return this;
    }

    /** Not a valid operation on array data types. */
    @Override
    @Deprecated
    public ArrayDataType enumeration(List<Object> enumeration) {
        // Same as defaultValue: the list is still stored, and only the return type changes.
        super.enumeration(enumeration);
        return this;
    }
}
