package com.obletix.definitions.oas3rwadef4translation.references;

import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaUtils;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.utils.jsonreferences.JsonReference;

import java.util.Optional;
import java.util.function.BiFunction;

/**
 * The kinds of OpenAPI 3 references the registry resolves: each names the components section its
 * references point into, and finds the converted rwadef 4 element of a component by its name.
 */
public enum ReferenceType {

    /**
     * {@code #/components/schemas/<name>}: the type named so in {@code contract.types}.
     */
    DATA_TYPE(SchemaUtils.OAS3_SCHEMAS_JSON_REFERENCE, (definition, componentName) ->
            definition.contract.types.values().stream().filter(dataType -> componentName.equals(dataType.name)).findFirst());

    final JsonReference oas3ComponentsReference;
    final BiFunction<Definition, String, Optional<? extends DefinitionElement>> targetFinder;

    ReferenceType(JsonReference oas3ComponentsReference, BiFunction<Definition, String, Optional<? extends DefinitionElement>> targetFinder) {
        this.oas3ComponentsReference = oas3ComponentsReference;
        this.targetFinder = targetFinder;
    }
}
