package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4DataTypeActions;
import com.obletix.definitions.utils.adaptations.DefinitionAdaptation;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Warns at each type that lists a media type range, a media type ending in "/*" such as "text/*",
 * which AWS API Gateway does not support, once per range. The definition is left unchanged.
 */
public class InformUnsupportedMediaTypeRangeAdaptation implements DefinitionAdaptation<Definition> {

    private static final String MEDIA_TYPE_RANGE_SUFFIX = "/*";

    @Override
    public TranslationResult<Definition> adapt(Definition definition) {
        TranslationResult<Definition> result = TranslationResult.of(definition);
        Rwadef4DataTypeActions.forEachDataType(definition, dataType -> informMediaTypeRanges(result, dataType));
        return result;
    }

    private static void informMediaTypeRanges(TranslationResult<Definition> result, DataType<?> dataType) {
        dataType.mediaTypes.stream()
                .filter(mediaType -> mediaType.endsWith(MEDIA_TYPE_RANGE_SUFFIX))
                .forEach(mediaType -> AwsAdaptationMessage.UNSUPPORTED_MEDIA_TYPE_RANGE.addMessage(result, dataType.getFunctionalPath(), ValidationMessage.Type.warning, mediaType));
    }
}
