/*
 * Models a resource: its path, the JSON reference of its section, path variables and a map of
 * operations keyed by method. The operations map is a LinkedHashMap whose put attaches each
 * operation to this resource, and the operations setter adds entries through that put, so every
 * operation it sets gets this resource as parent. The map keeps insertion order.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.utils.Method;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A resource: its path, path variables and one operation per HTTP method. An operation put into
 * {@code operations} is attached under {@code operations/<method>}.
 */
public class Resource extends AbstractDefinitionElementChild implements SectionElement {

    public String path;

    /**
     * The JSON reference of the section.
     */
    public String section;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> pathVariables = new UuidMap<>(this, "pathVariables", "PathVariable");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<Method, Operation> operations = new LinkedHashMap<>() {
        @Override
        public Operation put(Method method, Operation operation) {
            // Resource.this names the resource, since this here is the map; attach returns the
            // operation, which is what gets stored. For a key whose text is get, the fragment is
            // operations/get.
            return super.put(method, DefinitionElementChild.attach(Resource.this, "operations/" + method, operation));
        }
    };

    @JsonSetter("pathVariables")
    public Resource pathVariables(Map<UUID, DataType<?>> pathVariables) {
        Contract.replace(this.pathVariables, pathVariables);
        return this;
    }

    /**
     * Replaces the operations by the given ones (none for null), attached to this resource.
     */
    @JsonSetter("operations")
    public Resource operations(Map<Method, Operation> operations) {
        this.operations.clear();
        if (operations != null) {
            // Entries go in one at a time through put, the method overridden above to attach them.
            operations.forEach(this.operations::put);
        }
        return this;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // The path is the functional fragment; a null path gives an empty one.
        return Optional.ofNullable(path);
    }
}
