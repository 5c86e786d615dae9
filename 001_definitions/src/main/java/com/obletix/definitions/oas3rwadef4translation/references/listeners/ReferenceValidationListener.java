package com.obletix.definitions.oas3rwadef4translation.references.listeners;

import com.obletix.definitions.oas3rwadef4translation.references.ReferenceResolutionResult;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Told by the reference registry how the reference held by an element resolved, so that it can
 * point the element at its rwadef 4 target or replace it with a fallback.
 *
 * @param <E> the type of the element holding the reference
 */
@FunctionalInterface
public interface ReferenceValidationListener<E> {

    void onReferenceResolution(E element, ReferenceResolutionResult result, TranslationResult<?> translationResult);
}
