/*
 * Checks how Oas3Parameter wraps OpenAPI parameters. A component or inline parameter takes its
 * type from its 'in' location and builds its functional path under a given resource path. A $ref
 * parameter takes the type of the component it names, and a name absent from the components is
 * refused.
 */
package com.obletix.definitions.oas3rwadef4translation.referencables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obletix.definitions.oas3rwadef4translation.utils.Oas3ParameterType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.parameters.Parameter;

import org.junit.jupiter.api.Test;

class Oas3ParameterTest {

    /**
     * The single query component Filter serves both tests, once as a component and once as the
     * $ref target.
     */
    private final OpenAPI openApi = new OpenAPI().components(
            new Components().addParameters("Filter", new Parameter().name("filter").in("query")));
    private final ElementPath employees = new ElementPath("/employees");

    @Test
    void parameterWrapsToItsTypeAndFunctionalPath() {
        Oas3Parameter component = Oas3Parameter.wrapComponent(openApi, "Filter", openApi.getComponents().getParameters().get("Filter"));
        assertEquals(Oas3ParameterType.QUERY_PARAMETER, component.getType());
        // A component is placed under its component key, Filter, not under the parameter's name,
        // filter.
        assertEquals("/employees/queryParameters/Filter", component.getFunctionalPath(employees).toString());

        Oas3Parameter pathVariable = Oas3Parameter.wrap(openApi, new Parameter().name("id").in("path"));
        // An inline path parameter goes under pathVariables, using its own name.
        assertEquals("/employees/pathVariables/id", pathVariable.getFunctionalPath(employees).toString());
    }

    @Test
    void referencedParameterTakesTheTypeOfItsComponent() {
        Oas3Parameter reference = Oas3Parameter.wrap(openApi, new Parameter().$ref("#/components/parameters/Filter"));
        assertEquals(Oas3ParameterType.QUERY_PARAMETER, reference.getType());
        // The failure comes from wrap itself, before getType is ever called.
        assertThrows(IllegalArgumentException.class,
                () -> Oas3Parameter.wrap(openApi, new Parameter().$ref("#/components/parameters/Missing")));
    }
}
