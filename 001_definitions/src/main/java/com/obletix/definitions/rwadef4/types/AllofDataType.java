package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The {@code allOf} type: {@code allOf} lists the JSON references of the types it combines (never
 * null), and {@code properties} the properties it adds to them.
 */
public class AllofDataType extends DataType<Object> {

    public List<String> allOf = new ArrayList<>();

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> properties = new UuidMap<>(this, "properties", "Property");

    public AllofDataType() {
        super(Rwadef4Type.ALLOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new AllofDataType();
    }

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("allOf")
    public AllofDataType allOf(List<String> allOf) {
        this.allOf = allOf == null ? new ArrayList<>() : allOf;
        return this;
    }

    /**
     * Replaces the content of the property map; the properties are attached to it.
     */
    @JsonSetter("properties")
    public AllofDataType properties(Map<UUID, DataType<?>> properties) {
        Contract.replace(this.properties, properties);
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AllofDataType clone = (AllofDataType) super.clone();
        clone.allOf = new ArrayList<>(allOf);
        clone.properties = properties.clone();
        clone.properties.setParent(clone);
        return clone;
    }
}
