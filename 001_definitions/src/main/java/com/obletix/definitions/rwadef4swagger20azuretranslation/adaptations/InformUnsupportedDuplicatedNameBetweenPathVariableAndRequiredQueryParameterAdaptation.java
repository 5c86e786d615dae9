package com.obletix.definitions.rwadef4swagger20azuretranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Azure does not support a required query parameter named like a path variable of its operation's
 * resource. Warns at the operation once per such query parameter; optional ones are accepted. The
 * definition is left unchanged.
 */
public class InformUnsupportedDuplicatedNameBetweenPathVariableAndRequiredQueryParameterAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        definition.contract.resources.values().forEach(resource -> {
            Set<String> pathVariableNames = resource.pathVariables.values().stream()
                    .map(DataType::getNameOrReferenceTargetName)
                    .collect(Collectors.toSet());
            resource.operations.values().forEach(operation -> operation.queryParameters.values().stream()
                    .filter(queryParameter -> Boolean.TRUE.equals(queryParameter.required))
                    .map(DataType::getNameOrReferenceTargetName)
                    .filter(pathVariableNames::contains)
                    .forEach(name -> AzureAdaptationMessage.UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME.addMessage(result, operation.getFunctionalPath(), ValidationMessage.Type.warning, name)));
        });
        return result;
    }
}
