package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * AWS API Gateway describes security only as API keys, i.e. pass-through schemes: warns at each
 * security scheme of another type, with that type. The definition is left unchanged.
 */
public class InformUnsupportedSecuritySchemesAdaptation implements DefinitionAdaptation<Definition> {

    private static final String PASS_THROUGH_TYPE = "passThrough";

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        definition.contract.securitySchemes.values().stream()
                .filter(securityScheme -> !PASS_THROUGH_TYPE.equals(securityScheme.type))
                .forEach(securityScheme -> AwsAdaptationMessage.UNSUPPORTED_SECURITY_SCHEME.addMessage(result, securityScheme.getFunctionalPath(), ValidationMessage.Type.warning, securityScheme.type));
        return result;
    }
}
