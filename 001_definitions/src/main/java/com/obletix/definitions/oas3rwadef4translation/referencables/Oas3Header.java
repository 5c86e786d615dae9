package com.obletix.definitions.oas3rwadef4translation.referencables;

import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Represents an OAS3 header.
 */
public class Oas3Header extends Oas3ReferencableElement<Header> {

    /**
     * name is what getName returns; componentName is set only for headers taken from
     * components/headers, else it stays null.
     */
    private final String name;
    private final String componentName;

    /**
     * componentName may be null; getFunctionalName then falls back to name.
     */
    private Oas3Header(String name, Header header, @Nullable String componentName) {
        super(header);
        this.name = name;
        this.componentName = componentName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String get$ref() {
        return element.get$ref();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Object> getExtensions() {
        return element.getExtensions();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Schema getSchema() {
        return element.getSchema();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getComponentName() {
        return componentName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return element.getDescription();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean getRequired() {
        return element.getRequired();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, Example> getExamples() {
        return element.getExamples();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getExample() {
        return element.getExample();
    }

    /**
     * Returns an instance of Oas3Header that wraps the given {@link Header}.
     * The given name is used as the {@link Oas3ReferencableElement#getName()} field.
     *
     * @param name   The name to be attached to the header.
     * @param header The header to wrap.
     * @return An instance of Oas3Header wrapping the given element.
     */
    public static Oas3Header wrap(String name, Header header) {
        // Inline header: there is no component name, so the functional name is the given name.
        return new Oas3Header(name, header, null);
    }

    /**
     * Returns an instance of Oas3Header extracted from {@code components/headers} that wraps the given {@link Header}.
     * The component name is used as the {@link Oas3ReferencableElement#getName()} field.
     *
     * @param componentName The component name to be attached to the header.
     * @param header        The header to wrap.
     * @return An instance of Oas3Header wrapping the given element.
     */
    public static Oas3Header wrapComponent(String componentName, Header header) {
        // The component name is also used as name, so getName, getComponentName and
        // getFunctionalName all return the same value.
        return new Oas3Header(componentName, header, componentName);
    }
}
