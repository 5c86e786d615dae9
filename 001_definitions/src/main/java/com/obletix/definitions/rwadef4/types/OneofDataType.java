package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code oneOf} type: {@code oneOf} lists the JSON references of the types it combines. The list
 * is never null.
 */
public class OneofDataType extends DataType<Object> {

    public List<String> oneOf = new ArrayList<>();

    public OneofDataType() {
        super(Rwadef4Type.ONEOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new OneofDataType();
    }

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("oneOf")
    public OneofDataType oneOf(List<String> oneOf) {
        this.oneOf = oneOf == null ? new ArrayList<>() : oneOf;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        OneofDataType clone = (OneofDataType) super.clone();
        clone.oneOf = new ArrayList<>(oneOf);
        return clone;
    }
}
