package com.obletix.definitions.rwadef4.responses;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;

/**
 * A response of an operation, or a reference to a response component. In JSON, an object with a
 * {@code reference} is a reference, any other a response.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION, defaultImpl = Response.class)
@JsonSubTypes({@JsonSubTypes.Type(Response.class), @JsonSubTypes.Type(ResponseReference.class)})
public abstract class ResponseOrReference extends AbstractDefinitionElementChild {
}
