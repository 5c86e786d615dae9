package com.obletix.definitions.oas3rwadef4translation.referencables;

import com.google.common.base.MoreObjects;

import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;

/**
 * Representation of an OAS3 element that contains metadata that is common to
 * {@link io.swagger.v3.oas.models.parameters.Parameter}s, {@link io.swagger.v3.oas.models.headers.Header}s
 * and bodies ({@link io.swagger.v3.oas.models.media.MediaType}s).
 * That way, it is possible to uniformly manage OAS3 parameters, headers and bodies.
 *
 * @param <T> The type of the OAS3 element referenced.
 */
public abstract class Oas3ReferencableElement<T> {

    /**
     * Package-private so subclasses in this package read the wrapped element directly; it is final
     * and never replaced after construction.
     */
    final T element;

    Oas3ReferencableElement(T element) {
        this.element = element;
    }

    public abstract String get$ref();

    public abstract Map<String, Object> getExtensions();

    public abstract Schema getSchema();

    public abstract String getName();

    public abstract String getComponentName();

    public abstract String getDescription();

    public abstract Boolean getRequired();

    public abstract Map<String, Example> getExamples();

    public abstract Object getExample();

    /**
     * Returns the name that should be in the functional path of this element: {@link #getComponentName()} if it exists, else {@link #getName()}.
     *
     * @return The functional name to be used in functional path
     */
    public String getFunctionalName() {
        // Guava's firstNonNull throws NullPointerException when both are null, so an element needs
        // a component name or a name. For a body, getComponentName throws before this point.
        return MoreObjects.firstNonNull(getComponentName(), getName());
    }

    public T getOAS3Element() {
        return element;
    }
}
