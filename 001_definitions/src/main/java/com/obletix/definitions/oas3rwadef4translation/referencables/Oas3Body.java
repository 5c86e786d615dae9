package com.obletix.definitions.oas3rwadef4translation.referencables;

import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;
import java.util.Optional;

/**
 * Represents an OAS3 body which is a {@link MediaType}.
 */
public class Oas3Body extends Oas3ReferencableElement<MediaType> {

    /**
     * Held beside the wrapped MediaType, which has no required flag of its own; the value is
     * returned as given, null included.
     */
    private final Boolean required;

    private Oas3Body(MediaType body, Boolean required) {
        super(body);
        this.required = required;
    }

    /**
     * A body has no reference, extensions, name or component name, so these getters always throw.
     * getFunctionalName also throws for a body, because it calls getComponentName first.
     */
    @Override
    public String get$ref() {
        throw new UnsupportedOperationException(
                String.format("Method get$ref is not supported in %s", getClass().getSimpleName()));
    }

    @Override
    public Map<String, Object> getExtensions() {
        throw new UnsupportedOperationException(
                String.format("Method getExtensions is not supported in %s", getClass().getSimpleName()));
    }

    @Override
    public Schema getSchema() {
        return element.getSchema();
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException(
                String.format("Method getName is not supported in %s", getClass().getSimpleName()));
    }

    @Override
    public String getComponentName() {
        throw new UnsupportedOperationException(
                String.format("Method getComponentName is not supported in %s", getClass().getSimpleName()));
    }

    /**
     * Returns null when the media type has no schema or the schema has no description.
     */
    @Override
    public String getDescription() {
        // In OAS3, body-level description is not an attribute
        // Description can be set in the body's schema level
        return Optional.ofNullable(element.getSchema())
                .map(Schema::getDescription)
                .orElse(null);
    }

    @Override
    public Boolean getRequired() {
        return required;
    }

    @Override
    public Map<String, Example> getExamples() {
        return element.getExamples();
    }

    @Override
    public Object getExample() {
        return element.getExample();
    }

    /**
     * Wraps the given OAS 3 body.
     *
     * @param body     The body to wrap.
     * @param required Whether the body should be tagged as required.
     * @return An instance of Oas3Body wrapping the given element.
     */
    public static Oas3Body wrap(MediaType body, Boolean required) {
        return new Oas3Body(body, required);
    }
}
