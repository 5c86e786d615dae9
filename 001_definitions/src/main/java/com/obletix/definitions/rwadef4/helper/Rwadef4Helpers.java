package com.obletix.definitions.rwadef4.helper;

import com.obletix.definitions.rwadef4.Components;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Helpers run on an rwadef 4 definition after an import.
 */
public class Rwadef4Helpers {

    private static final String NAME_PATTERN = "Type%d";

    private Rwadef4Helpers() {
    }

    /**
     * Names the data types that validation would drop for having no name: reusable types,
     * parameters, headers and properties, at any depth. Each gets the first of {@code Type1},
     * {@code Type2}... not taken in its map; a component (header, query parameter or path variable)
     * also gets its name as component name when it has none. Bodies need no name and references to
     * such components take the component's.
     */
    public static void recursiveMarkStuffWithNoNameIfNeeded(Definition definition) {
        markAll(definition.contract.types, false);
        Components components = definition.components;
        markAll(components.headers, true);
        markAll(components.queryParameters, true);
        markAll(components.pathVariables, true);
        components.responses.values().forEach(Rwadef4Helpers::markResponse);
        definition.contract.resources.values().stream().filter(Objects::nonNull).forEach(resource -> {
            markAll(resource.pathVariables, false);
            resource.operations.values().stream().filter(Objects::nonNull).forEach(operation -> {
                markAll(operation.queryParameters, false);
                markAll(operation.headers, false);
                operation.bodies.values().forEach(Rwadef4Helpers::markNested);
                operation.responses.values().stream()
                        .filter(response -> response instanceof Response)
                        .forEach(response -> markResponse((Response) response));
            });
        });
        definition.contract.securitySchemes.values().stream()
                .filter(securityScheme -> securityScheme != null && securityScheme.describedBy != null)
                .forEach(securityScheme -> {
                    markAll(securityScheme.describedBy.headers, false);
                    markAll(securityScheme.describedBy.queryParameters, false);
                });
    }

    private static void markResponse(Response response) {
        if (response != null) {
            markAll(response.headers, false);
            response.bodies.values().forEach(Rwadef4Helpers::markNested);
        }
    }

    private static void markAll(UuidMap<DataType<?>> dataTypes, boolean isComponent) {
        dataTypes.values().stream().filter(Objects::nonNull).forEach(dataType -> {
            if (dataType.name == null && !ReferenceDataType.isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(dataType)) {
                dataType.name = freeName(dataTypes);
            }
            if (isComponent && dataType.componentName == null) {
                dataType.componentName = dataType.name;
            }
            markNested(dataType);
        });
    }

    /**
     * The properties of an object or allOf type, also as the items of arrays.
     */
    private static void markNested(DataType<?> dataType) {
        if (dataType instanceof ObjectDataType) {
            markAll(((ObjectDataType) dataType).properties, false);
        } else if (dataType instanceof AllofDataType) {
            markAll(((AllofDataType) dataType).properties, false);
        } else if (dataType instanceof ArrayDataType && ((ArrayDataType) dataType).items != null) {
            markNested(((ArrayDataType) dataType).items);
        }
    }

    private static String freeName(UuidMap<DataType<?>> dataTypes) {
        Set<String> names = dataTypes.values().stream().filter(Objects::nonNull).map(dataType -> dataType.name).collect(Collectors.toSet());
        int index = 1;
        while (names.contains(String.format(NAME_PATTERN, index))) {
            index++;
        }
        return String.format(NAME_PATTERN, index);
    }
}
