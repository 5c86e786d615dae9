package com.obletix.definitions.rwadef4.examples;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;

/**
 * An example, or a reference to an example component. In JSON, an object with a {@code reference}
 * is a reference, any other an example.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.DEDUCTION, defaultImpl = Example.class)
@JsonSubTypes({@JsonSubTypes.Type(Example.class), @JsonSubTypes.Type(ExampleReference.class)})
public abstract class ExampleOrReference extends AbstractDefinitionElementChild {
}
