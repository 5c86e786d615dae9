/*
 * Visits every response of the definition through Rwadef4ResponseActions and adds an
 * UNSUPPORTED_DEFAULT_RESPONSE warning, with no arguments, at each response whose status equals
 * StatusUtils.DEFAULT_STATUS; responses with any other status get no message.
 */
package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.utils.Rwadef4ResponseActions;
import com.obletix.definitions.rwadef4.utils.StatusUtils;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Warns at each response of status DEFAULT, which AWS API Gateway does not support. The definition
 * is left unchanged.
 */
public class InformUnsupportedDefaultResponseAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        Rwadef4ResponseActions.forEachResponse(definition, response -> {
            // The constant is the receiver of equals, so a response with a null status is compared
            // without failing and gets no warning.
            if (StatusUtils.DEFAULT_STATUS.equals(response.status)) {
                AwsAdaptationMessage.UNSUPPORTED_DEFAULT_RESPONSE.addMessage(result, response.getFunctionalPath(), ValidationMessage.Type.warning);
            }
        });
        return result;
    }
}
