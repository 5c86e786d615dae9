/*
 * Holds the reusable examples, path variables, query parameters, headers and responses of a
 * definition, each in a UuidMap built with this object, its JSON key and a label. Jackson fills
 * every map through a setter that empties the existing map and copies the read entries into it
 * with Contract.replace, so each field keeps the map made at construction. Data-type maps read
 * their values through DataTypeDeserializer, and empty maps are left out when written.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * The reusable elements of a definition, referred to as {@code #/components/<kind>/<uuid>}.
 */
public class Components extends AbstractDefinitionElementChild {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Example> examples = new UuidMap<>(this, "examples", "Example");

    /**
     * Each value is read as the DataType subclass its type names, and an entry whose type is
     * missing or unknown is read as null.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> pathVariables = new UuidMap<>(this, "pathVariables", "PathVariable");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> queryParameters = new UuidMap<>(this, "queryParameters", "QueryParameter");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> headers = new UuidMap<>(this, "headers", "Header");

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Response> responses = new UuidMap<>(this, "responses", "Response");

    /**
     * Copies into the existing map instead of assigning the field, so the map built with this
     * object as its owner stays in place; null leaves it empty.
     */
    @JsonSetter("examples")
    public Components examples(Map<UUID, Example> examples) {
        Contract.replace(this.examples, examples);
        return this;
    }

    @JsonSetter("pathVariables")
    public Components pathVariables(Map<UUID, DataType<?>> pathVariables) {
        Contract.replace(this.pathVariables, pathVariables);
        return this;
    }

    @JsonSetter("queryParameters")
    public Components queryParameters(Map<UUID, DataType<?>> queryParameters) {
        Contract.replace(this.queryParameters, queryParameters);
        return this;
    }

    @JsonSetter("headers")
    public Components headers(Map<UUID, DataType<?>> headers) {
        Contract.replace(this.headers, headers);
        return this;
    }

    @JsonSetter("responses")
    public Components responses(Map<UUID, Response> responses) {
        Contract.replace(this.responses, responses);
        return this;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // The fragment is always Components, whatever key this object is attached under.
        return Optional.of("Components");
    }
}
