package com.obletix.definitions.utils.adaptations;

import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * One change or check of a definition for a target platform. It may change the definition in
 * place; its messages tell what the target does not support.
 */
public interface DefinitionAdaptation<T> {

    TranslationResult<T> adapt(T definition);
}
