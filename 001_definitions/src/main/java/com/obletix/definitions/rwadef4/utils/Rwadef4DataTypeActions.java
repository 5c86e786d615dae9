/*
 * Applies a caller's action to every data type of a definition, including nested ones.
 * forEachDataType builds a one-shot instance holding the definition and the action. It walks the
 * contract first: its types, resource path variables, operation parameters, headers, bodies and
 * inline responses, and security scheme descriptions. It then walks the components: path
 * variables, query parameters, headers and responses. Each data type found goes to a recursive
 * step that runs the action on it and then descends into object properties, array items and allOf
 * properties.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.definitions.rwadef4.Components;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;

import java.util.function.Consumer;

/**
 * Utility class to act on RWADef DataTypes.
 * Will apply action to all DataType in definition.
 */
public class Rwadef4DataTypeActions {
    private final Definition definitionToParse;
    private final Consumer<DataType> action;

    private Rwadef4DataTypeActions(Definition definitionToParse, Consumer<DataType> action) {
        this.definitionToParse = definitionToParse;
        this.action = action;
    }

    private void applyActionToAllDataTypes() {
        findDataTypesInContract(definitionToParse.contract);
        findDataTypesInComponent(definitionToParse.components);
    }

    /**
     * The action runs on a parent before its children are read. An action that changes a parent's
     * properties or items therefore changes what gets visited next.
     */
    private void applyActionToDataType(DataType<?> dataType) {
        action.accept(dataType);

        if (dataType instanceof ObjectDataType) {
            ObjectDataType objectDataType = (ObjectDataType) dataType;
            objectDataType.properties.forEach((key, property) -> applyActionToDataType(property));
        } else if (dataType instanceof ArrayDataType) {
            ArrayDataType arrayDataType = (ArrayDataType) dataType;
            // An array without items ends the descent there, so null is never passed down.
            if (java.util.Objects.nonNull(arrayDataType.items)) {
                applyActionToDataType(arrayDataType.items);
            }
        } else if (dataType instanceof AllofDataType) {
            AllofDataType allofDataType = (AllofDataType) dataType;
            allofDataType.properties.values().forEach(this::applyActionToDataType);
        }
    }

    private void findDataTypesInComponent(Components components) {
        components.pathVariables.values().forEach(this::applyActionToDataType);
        components.queryParameters.values().forEach(this::applyActionToDataType);
        components.headers.values().forEach(this::applyActionToDataType);

        // Component responses are passed straight on with no inline check, since this map holds
        // Response values.
        components.responses.values().forEach(this::findDataTypeInResponse);
    }

    private void findDataTypesInContract(Contract contract) {
        contract.types.values().forEach(this::applyActionToDataType);
        contract.resources.values().forEach(resource -> {
            resource.pathVariables.values().forEach(this::applyActionToDataType);

            resource.operations.values().forEach(operation -> {
                operation.queryParameters.values().forEach(this::applyActionToDataType);
                operation.headers.values().forEach(this::applyActionToDataType);

                operation.bodies.values().forEach(this::applyActionToDataType);

                // Only inline Response objects are visited here, and responses given by reference
                // are skipped. Component responses are visited separately in
                // findDataTypesInComponent.
                operation.responses.values()
                        .stream()
                        .filter(responseOrReference -> responseOrReference instanceof Response)
                        .map(responseOrReference -> (Response) responseOrReference)
                        .forEach(this::findDataTypeInResponse);
            });
        });

        contract.securitySchemes.values().forEach(securityScheme -> {
            // A security scheme without a describedBy part contributes no data types.
            if (securityScheme.describedBy == null) {
                return;
            }
            securityScheme.describedBy.headers.values().forEach(this::applyActionToDataType);
            securityScheme.describedBy.queryParameters.values().forEach(this::applyActionToDataType);
        });

    }

    private void findDataTypeInResponse(Response response) {
        response.headers.values().forEach(this::applyActionToDataType);
        response.bodies.values().forEach(this::applyActionToDataType);
    }

    public static void forEachDataType(Definition definitionToParse, Consumer<DataType> action) {
        new Rwadef4DataTypeActions(definitionToParse, action).applyActionToAllDataTypes();
    }
}
