/*
 * Visits every data type of the definition through Rwadef4DataTypeActions. It adds an
 * UNSUPPORTED_ADDITIONAL_PROPERTIES warning, with no arguments, at the functional path of each
 * object type whose isAdditionalProperties is false; types of any other kind get no message.
 */
package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4DataTypeActions;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Warns at each object type that forbids additional properties, which AWS API Gateway does not
 * support. The definition is left unchanged.
 */
public class InformUnsupportedAdditionalPropertiesAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        Rwadef4DataTypeActions.forEachDataType(definition, dataType -> {
            // The instanceof test comes first, so the cast is only made on object types.
            if (dataType instanceof ObjectDataType && !((ObjectDataType) dataType).isAdditionalProperties()) {
                AwsAdaptationMessage.UNSUPPORTED_ADDITIONAL_PROPERTIES.addMessage(result, dataType.getFunctionalPath(), ValidationMessage.Type.warning);
            }
        });
        return result;
    }
}
