package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code anyOf} type: {@code anyOf} lists the JSON references of the types it combines. The list
 * is never null.
 */
public class AnyofDataType extends DataType<Object> {

    public List<String> anyOf = new ArrayList<>();

    public AnyofDataType() {
        super(Rwadef4Type.ANYOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new AnyofDataType();
    }

    /**
     * Null becomes an empty list.
     */
    @JsonSetter("anyOf")
    public AnyofDataType anyOf(List<String> anyOf) {
        this.anyOf = anyOf == null ? new ArrayList<>() : anyOf;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AnyofDataType clone = (AnyofDataType) super.clone();
        clone.anyOf = new ArrayList<>(anyOf);
        return clone;
    }
}
