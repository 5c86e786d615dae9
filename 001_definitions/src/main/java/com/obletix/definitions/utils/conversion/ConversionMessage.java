package com.obletix.definitions.utils.conversion;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * A kind of message a conversion can raise, implemented by enums: code is the internal
 * identifier ("INTERNAL_...") and i18nKey the translation key. The arguments fill the translated
 * text.
 */
public interface ConversionMessage {

    String getCode();

    String getI18nKey();

    default void addMessage(TranslationResult<?> translationResult, ElementPath elementPath, ValidationMessage.Type type, Object... args) {
        translationResult.addFieldMessage(getI18nKey(), elementPath, getCode(), type, args);
    }

    default void addMessage(DefinitionConverter<?, ?> converter, ElementPath elementPath, ValidationMessage.Type type, Object... args) {
        addMessage(converter.translationResult, elementPath, type, args);
    }
}
