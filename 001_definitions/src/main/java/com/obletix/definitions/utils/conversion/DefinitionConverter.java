package com.obletix.definitions.utils.conversion;

import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Base of the converters from a source definition S to a target definition T. The messages the
 * conversion raises gather in translationResult, which finally carries the converted definition.
 */
public abstract class DefinitionConverter<S, T> {

    protected final TranslationResult<T> translationResult;

    protected DefinitionConverter(TranslationResult<T> translationResult) {
        this.translationResult = translationResult;
    }
}
