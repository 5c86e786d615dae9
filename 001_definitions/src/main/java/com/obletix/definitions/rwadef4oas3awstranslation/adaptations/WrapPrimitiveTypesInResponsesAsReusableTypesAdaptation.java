package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4DataTypeNameGenerator;
import com.obletix.definitions.rwadef4.utils.Rwadef4ResponseActions;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * AWS API Gateway takes no inline primitive type as a response body: each one is moved into
 * `contract.types` (and `unsortedElementOrder`) under a generated name, and a reference to it,
 * carrying the body's media types, takes its place under the same id. A warning at the body names
 * the new type.
 */
public class WrapPrimitiveTypesInResponsesAsReusableTypesAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        Rwadef4ResponseActions.forEachResponse(definition, response -> {
            // Collected first: the bodies map is written while its primitive bodies are replaced.
            List<UUID> primitiveBodyIds = response.bodies.entrySet().stream()
                    .filter(entry -> isPrimitive(entry.getValue()))
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
            primitiveBodyIds.forEach(id -> {
                DataType<?> body = response.bodies.get(id);
                String typeName = Rwadef4DataTypeNameGenerator.generateName(definition);
                AwsAdaptationMessage.PRIMITIVE_RESPONSE_BODY_WRAPPED.addMessage(result, body.getFunctionalPath(), ValidationMessage.Type.warning, typeName);

                List<String> mediaTypes = body.mediaTypes;
                definition.contract.types.attachChild(body.name(typeName).mediaTypes(null));
                definition.contract.unsortedElementOrder.add(body.getJsonReference());
                response.bodies.put(id, new ReferenceDataType().type(body.getJsonReference()).mediaTypes(mediaTypes));
            });
        });
        return result;
    }

    private static boolean isPrimitive(DataType<?> dataType) {
        return !(dataType.isObject() || dataType.isArray() || dataType instanceof ReferenceDataType
                || dataType instanceof AllofDataType || dataType instanceof AnyofDataType || dataType instanceof OneofDataType);
    }
}
