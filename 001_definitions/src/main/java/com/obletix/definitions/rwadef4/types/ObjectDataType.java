package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The {@code object} type.
 */
public class ObjectDataType extends DataType<Object> {

    /**
     * The optional type's properties.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> properties = new UuidMap<>(this, "properties", "Property");

    /**
     * By default, in Resources, additional properties are <em>allowed</em> on
     * provider's side.
     * <p>
     * If this value is <code>false</code> on the type of an operation's body,
     * a client is expected <em>not</em> to send additional properties to this
     * body. If this value is <code>false</code> on the type of an operation's
     * response body, it means that it will <em>not</em> send additional
     * properties.
     * <p>
     * If this value is <code>true</code> on the type of an operation's body, a
     * client is <em>allowed</em> but still not expected to send additional
     * properties to this body. If this value is <code>true</code> on the type
     * of an operation's response body, it means that it <em>may</em> send
     * additional properties.
     * <p>
     * If this value is <code>null</code> on the type of an operation's body, a
     * client is <em>allowed</em> but still not expected to send additional
     * properties to this body. If this value is <code>null</code> on the type
     * of an operation's response body, it means that it <em>may</em> send
     * additional properties.
     * <p>
     * This property will be <code>true</code> by default; a <code>true</code>
     * value is stored as <code>null</code>.
     */
    @JsonProperty
    public Boolean additionalProperties;

    /**
     * Creates a new {@code object} type.
     */
    public ObjectDataType() {
        super(Rwadef4Type.OBJECT.name());
    }

    /**
     * Returns a fresh `object` type with an empty property map and `additionalProperties` unset,
     * which reads as true.
     */
    @Override
    public DataType<Object> newInstance() {
        return new ObjectDataType();
    }

    /**
     * Deprecated as {@code default} has no sense in {@code object} type.
     */
    @Override
    @Deprecated
    public ObjectDataType defaultValue(final Object defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    /**
     * Deprecated as {@code enumeration} has no sense in {@code object} type (the
     * declaration of properties should be used instead).
     */
    @Override
    @Deprecated
    public ObjectDataType enumeration(final List<Object> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    /**
     * Jackson routes the `properties` JSON field through here. The map is cleared first, so keys
     * absent from the new map do not survive; the result is a replacement, not a merge.
     */
    @JsonSetter("properties")
    public ObjectDataType properties(final Map<UUID, DataType<?>> properties) {
        this.properties.clear();
        this.properties.putAll(properties);
        return this;
    }

    /**
     * Adds one property through the map's own attach logic instead of a raw put.
     */
    public ObjectDataType attachProperty(DataType<?> property) {
        this.properties.attachChild(property);
        return this;
    }

    /**
     * Null is read as true: only an explicit false forbids additional properties. Kept out of JSON
     * so it does not appear as a second field beside `additionalProperties`.
     */
    @JsonIgnore
    public boolean isAdditionalProperties() {
        return MoreObjects.firstNonNull(additionalProperties, Boolean.TRUE);
    }

    /**
     * True is normalised to null so the default has one stored form. Example: true becomes null,
     * while false and null are kept as given.
     */
    public ObjectDataType additionalProperties(final Boolean additionalProperties) {
        this.additionalProperties = (Boolean.TRUE.equals(additionalProperties)) ? null : additionalProperties;

        return this;
    }

    /**
     * `super.clone` would share the property map with the original, so the clone gets its own copy
     * of the `UuidMap`, attached to the clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ObjectDataType clone = (ObjectDataType) super.clone();
        clone.properties = this.properties.clone();
        clone.properties.setParent(clone);
        return clone;
    }
}
