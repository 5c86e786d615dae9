/*
 * Holds the contract part of a definition as keyed collections (endpoints, texts, types,
 * resources, sections, security schemes, vendor extensions) plus ordered lists of media types,
 * element order and security requirements. Every collection starts empty and every JSON setter
 * turns a null input into a fresh empty collection, so code that reads a Contract can iterate
 * without null checks. On output empty collections are left out, so across a round trip a null or
 * empty collection comes back with no key at all. The maps are LinkedHashMaps and keep entries in
 * the order they were read or added.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef30.deserializer.EndpointDeserializer;
import com.obletix.definitions.rwadef30.deserializer.ResourceDeserializer;
import com.obletix.definitions.rwadef30.model.security.SecuredBy;
import com.obletix.definitions.rwadef30.model.security.SecurityScheme;
import com.obletix.definitions.rwadef30.model.types.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({"endpoints", "mediaTypes", "sections", "unsortedElementOrder", "securitySchemes", "securedBy", "texts", "resources", "types", "vendorExtensions"})
public class Contract {

    // Each endpoint value is read through EndpointDeserializer instead of default binding; the map
    // keys stay plain strings.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = EndpointDeserializer.class)
    public Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> mediaTypes = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, Text> texts = new LinkedHashMap<>();
    // Values are typed as DataType<?>, so any DataType subclass, such as GenericDataType, can sit
    // in this map.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, DataType<?>> types = new LinkedHashMap<>();
    // Each resource value is read through ResourceDeserializer.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = ResourceDeserializer.class)
    public Map<String, Resource> resources = new LinkedHashMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, Section> sections = new LinkedHashMap<>();
    // A list and not a map, so its entries keep their sequence and may repeat.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> unsortedElementOrder = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, SecurityScheme> securitySchemes = new LinkedHashMap<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SecuredBy> securedBy = new ArrayList<>();
    // Values are plain Objects, so any JSON value can be kept under an extension key.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, Object> vendorExtensions = new LinkedHashMap<>();

    ///////////////////////////////////////////
    // Setters that ensure not null
    ///////////////////////////////////////////

    @JsonSetter("resources")
    public Contract resources(Map<String, Resource> resources) {
        // A given map is stored as the same object and not copied, so later changes by the caller
        // show up here. For example, JSON resources: null ends as an empty map, which is then
        // omitted on write.
        this.resources = resources == null ? new LinkedHashMap<>() : resources;
        return this;
    }

    @JsonSetter("sections")
    public Contract sections(Map<String, Section> sections) {
        this.sections = sections == null ? new LinkedHashMap<>() : sections;
        return this;
    }

    @JsonSetter("securitySchemes")
    public Contract securitySchemes(Map<String, SecurityScheme> securitySchemes) {
        this.securitySchemes = securitySchemes == null ? new LinkedHashMap<>() : securitySchemes;
        return this;
    }

    @JsonSetter("vendorExtensions")
    public Contract vendorExtensions(Map<String, Object> vendorExtensions) {
        this.vendorExtensions = vendorExtensions == null ? new LinkedHashMap<>() : vendorExtensions;
        return this;
    }

    @JsonSetter("endpoints")
    public Contract endpoints(Map<String, Endpoint> endpoints) {
        this.endpoints = endpoints == null ? new LinkedHashMap<>() : endpoints;
        return this;
    }

    @JsonSetter("types")
    public Contract types(Map<String, DataType<?>> types) {
        this.types = types == null ? new LinkedHashMap<>() : types;
        return this;
    }

    @JsonSetter("unsortedElementOrder")
    public Contract unsortedElementOrder(List<String> unsortedElementOrder) {
        this.unsortedElementOrder = unsortedElementOrder == null ? new ArrayList<>() : unsortedElementOrder;
        return this;
    }

    @JsonSetter("texts")
    public Contract texts(Map<String, Text> texts) {
        this.texts = texts == null ? new LinkedHashMap<>() : texts;
        return this;
    }

    @JsonSetter("mediaTypes")
    public Contract mediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes == null ? new ArrayList<>() : mediaTypes;
        return this;
    }

    @JsonSetter("securedBy")
    public Contract securedBy(List<SecuredBy> securedBy) {
        this.securedBy = securedBy == null ? new ArrayList<>() : securedBy;
        return this;
    }
}
