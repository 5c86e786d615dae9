package com.obletix.definitions.oas3rwadef4translation.referencables;

import com.obletix.definitions.oas3rwadef4translation.utils.Oas3ParameterType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Represents an OAS3 parameter.
 */
public class Oas3Parameter extends Oas3ReferencableElement<Parameter> {

    public static final String JSON_REFERENCE_FRAGMENT_PARAMETERS = "parameters";
    private final Oas3ParameterType type;
    private final String componentName;

    private Oas3Parameter(OpenAPI definition, Parameter parameter, @Nullable String componentName) {
        super(parameter);
        // The type is worked out once here and kept in a final field; the definition is used only
        // for this and is not kept.
        this.type = Oas3ParameterType.from(definition, parameter);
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
        // Unlike Oas3Header, the name always comes from the wrapped parameter itself, even for a
        // component parameter.
        return element.getName();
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

    public Oas3ParameterType getType() {
        return type;
    }

    /**
     * Returns the functional path corresponding to this parameter with respect to the path of its parent.
     * E.g. if this parameter is a query parameter named {@code filter} and the functional path of its parent resource is {@code /rest/v1/employee/employees},
     * then {@code getFunctionalPath()} will return {@code /rest/v1/employee/employees/queryParameters/filter}.
     *
     * @param parentFunctionalPath The functional path of the parent resource
     * @return The functional path of this parameter
     */
    public ElementPath getFunctionalPath(ElementPath parentFunctionalPath) {
        // The last segment comes from getFunctionalName, so a component parameter named Filter
        // with parameter name filter gives .../queryParameters/Filter, not
        // .../queryParameters/filter.
        return parentFunctionalPath.resolve(getTypeFunctionalPathToken()).resolve(getFunctionalName());
    }

    /**
     * Maps each parameter type to the path segment that groups parameters of that kind. Any other
     * type fails with IllegalArgumentException, so a new type needs its own case here.
     */
    private String getTypeFunctionalPathToken() {
        switch (getType()) {
            case PATH_VARIABLE:
                return "pathVariables";
            case COOKIE:
                return "cookies";
            case QUERY_PARAMETER:
                return "queryParameters";
            case HEADER:
                return "headers";
            default:
                throw new IllegalArgumentException("Unexpected OAS 3 parameter type: " + getType());
        }
    }

    /**
     * Returns an instance of Oas3Parameter that wraps the given {@link Parameter}.
     *
     * @param definition The OAS3 definition to which this parameter belongs.
     * @param parameter  The parameter to wrap.
     * @return An instance of Oas3Parameter wrapping the given element.
     */
    public static Oas3Parameter wrap(OpenAPI definition, Parameter parameter) {
        // componentName stays null, so the functional name is the parameter's own name.
        return new Oas3Parameter(definition, parameter, null);
    }

    /**
     * Returns an instance of Oas3Parameter extracted from {@code components/parameters} that wraps the given {@link Parameter}.
     *
     * @param definition    The OAS3 definition to which this parameter belongs.
     * @param componentName The component name to be attached to the parameter.
     * @param parameter     The parameter to wrap.
     * @return An instance of Oas3Parameter wrapping the given element.
     */
    public static Oas3Parameter wrapComponent(OpenAPI definition, String componentName, Parameter parameter) {
        return new Oas3Parameter(definition, parameter, componentName);
    }
}
