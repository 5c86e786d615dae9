package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.utils.Rwadef4ResponseActions;
import com.obletix.definitions.rwadef4.utils.StatusUtils;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Warns at each response whose status is a range such as "4XX", which AWS API Gateway does not
 * support. The definition is left unchanged.
 */
public class InformUnsupportedResponseRangeAdaptation implements DefinitionAdaptation<Definition> {

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        Rwadef4ResponseActions.forEachResponse(definition, response -> {
            if (response.status != null && StatusUtils.RANGES_PATTERN.matcher(response.status).matches()) {
                AwsAdaptationMessage.UNSUPPORTED_RESPONSE_RANGE.addMessage(result, response.getFunctionalPath(), ValidationMessage.Type.warning, response.status);
            }
        });
        return result;
    }
}
