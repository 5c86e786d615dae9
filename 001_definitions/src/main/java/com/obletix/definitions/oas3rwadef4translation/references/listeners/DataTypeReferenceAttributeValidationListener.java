package com.obletix.definitions.oas3rwadef4translation.references.listeners;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.oas3rwadef4translation.Oas3ToRwadef4ConversionMessage;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceResolutionResult;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaUtils;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.function.Consumer;

/**
 * For a data type reference held by an attribute of another data type (such as an array's items):
 * a resolved reference becomes the data type's type; an invalid one is reported at the attribute,
 * and the attribute is set to the fallback data type.
 */
public class DataTypeReferenceAttributeValidationListener implements ReferenceValidationListener<DataType<?>> {

    private final String attributeName;
    private final Consumer<DataType<?>> attributeSetter;

    private DataTypeReferenceAttributeValidationListener(String attributeName, Consumer<DataType<?>> attributeSetter) {
        this.attributeName = attributeName;
        this.attributeSetter = attributeSetter;
    }

    public static DataTypeReferenceAttributeValidationListener forAttribute(String attributeName, Consumer<DataType<?>> attributeSetter) {
        return new DataTypeReferenceAttributeValidationListener(attributeName, attributeSetter);
    }

    @Override
    public void onReferenceResolution(DataType<?> element, ReferenceResolutionResult result, TranslationResult<?> translationResult) {
        if (result.getRwadef4Reference().isPresent()) {
            element.type(result.getRwadef4Reference().get());
        } else {
            Oas3ToRwadef4ConversionMessage message = result.getInvalidReferenceReason().get() == ReferenceResolutionResult.InvalidReferenceReason.BROKEN
                    ? Oas3ToRwadef4ConversionMessage.BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK
                    : Oas3ToRwadef4ConversionMessage.MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK;
            message.addMessage(translationResult, element.getFunctionalPath().resolve(attributeName), ValidationMessage.Type.warning, result.oas3Reference);
            attributeSetter.accept(SchemaUtils.createFallbackDataType(element));
        }
    }
}
