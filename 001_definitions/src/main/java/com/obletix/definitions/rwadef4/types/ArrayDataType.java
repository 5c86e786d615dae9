package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.List;

/**
 * The {@code array} type.
 */
public class ArrayDataType extends DataType<Object> {

    /**
     * The type of the items, a child of the array under {@code items}.
     */
    @JsonDeserialize(using = DataTypeDeserializer.class)
    public DataType<?> items;

    public ArrayDataType() {
        super(Rwadef4Type.ARRAY.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ArrayDataType();
    }

    @JsonSetter("items")
    public ArrayDataType items(DataType<?> items) {
        this.items = DefinitionElementChild.attach(this, "items", items);
        return this;
    }

    /**
     * Deprecated as {@code default} has no sense in {@code array} type.
     */
    @Override
    @Deprecated
    public ArrayDataType defaultValue(Object defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    /**
     * Deprecated as {@code enumeration} has no sense in {@code array} type.
     */
    @Override
    @Deprecated
    public ArrayDataType enumeration(List<Object> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ArrayDataType clone = (ArrayDataType) super.clone();
        return clone.items(items == null ? null : (DataType<?>) items.clone());
    }
}
