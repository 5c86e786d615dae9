/*
 * Builds a small definition in code: a resource /items/{id} with a path variable id, whose GET has
 * a required query parameter id and whose PUT has an optional one. Adapting it for Azure must warn
 * only for the GET, at path /items/{id}/GET with parameter [id].
 */
package com.obletix.definitions.rwadef4swagger20azuretranslation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Operation;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.utils.Method;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class Rwadef4ForAzureDelegateTest {

    @Test
    void aRequiredQueryParameterNamedLikeAPathVariableGetsAWarningAndAnOptionalOneDoesNot() {
        Resource resource = new Resource();
        resource.path = "/items/{id}";
        // This path variable gives the name that both query parameters clash with.
        resource.pathVariables.attachChild(new StringDataType().name("id"));
        resource.operations.put(Method.GET, operationWithQueryParameterId(true));
        resource.operations.put(Method.PUT, operationWithQueryParameterId(false));
        Definition definition = new Definition();
        definition.contract.resources.attachChild(resource);

        // singletonList expects exactly one message, so the PUT's optional parameter must produce
        // no warning.
        assertEquals(Collections.singletonList("INTERNAL_4_AZURE_UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME /items/{id}/GET [id]"),
                new Rwadef4ForAzureDelegate().adaptRwadef4ForAzure(definition).getMessages().stream()
                        .map(message -> message.getCode() + " " + message.path + " " + message.getParameters())
                        .collect(Collectors.toList()));
    }

    /**
     * Returns an operation whose only query parameter is a string named id, required or not as the
     * argument says.
     */
    private static Operation operationWithQueryParameterId(boolean required) {
        Operation operation = new Operation();
        operation.queryParameters.attachChild(new StringDataType().name("id").required(required));
        return operation;
    }
}
