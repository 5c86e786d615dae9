package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * AWS API Gateway does not support one name shared by two of an operation's path variables (those
 * of its resource), query parameters and headers. Warns at the operation once per such name, in
 * name order. The definition is left unchanged.
 */
public class InformUnsupportedDuplicatedNameBetweenPathVariableQueryParameterAndHeaderAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        definition.contract.resources.values().forEach(resource -> {
            Set<String> pathVariableNames = names(resource.pathVariables);
            resource.operations.values().forEach(operation -> {
                Set<String> queryParameterNames = names(operation.queryParameters);
                Set<String> headerNames = names(operation.headers);
                Set<String> duplicatedNames = new TreeSet<>();
                pathVariableNames.stream().filter(name -> queryParameterNames.contains(name) || headerNames.contains(name)).forEach(duplicatedNames::add);
                queryParameterNames.stream().filter(headerNames::contains).forEach(duplicatedNames::add);
                duplicatedNames.forEach(name -> AwsAdaptationMessage.UNSUPPORTED_DUPLICATED_PARAMETER_NAME.addMessage(result, operation.getFunctionalPath(), ValidationMessage.Type.warning, name));
            });
        });
        return result;
    }

    private static Set<String> names(UuidMap<DataType<?>> parameters) {
        return parameters.values().stream().map(DataType::getNameOrReferenceTargetName).collect(Collectors.toSet());
    }
}
