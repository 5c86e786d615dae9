package com.obletix.definitions.oas3rwadef4translation.references;

import com.obletix.definitions.oas3rwadef4translation.references.listeners.ReferenceValidationListener;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Collects the OpenAPI 3 references met while the components are converted, and resolves them all
 * in one pass once every component is in the rwadef 4 definition. Each listener then sets the
 * rwadef 4 reference, or puts a fallback in place and reports why.
 */
public class ReferenceRegistry {

    private final List<BiConsumer<Definition, TranslationResult<?>>> pendingResolutions = new ArrayList<>();

    public <E> void registerReferenceToResolve(E element, String oas3Reference, ReferenceValidationListener<? super E> listener, ReferenceType referenceType) {
        pendingResolutions.add((definition, translationResult) -> listener.onReferenceResolution(
                element, resolve(definition, oas3Reference, referenceType), translationResult));
    }

    /**
     * Resolves every registered reference against the given definition, in registration order,
     * and adds the listeners' messages to the given result.
     */
    public void resolveRegisteredReferences(Definition definition, TranslationResult<?> translationResult) {
        pendingResolutions.forEach(resolution -> resolution.accept(definition, translationResult));
        pendingResolutions.clear();
    }

    /**
     * MALFORMED unless the reference is a JSON reference to a direct entry of the components
     * section of its kind; BROKEN when no converted component has that name.
     */
    private static ReferenceResolutionResult resolve(Definition definition, String oas3Reference, ReferenceType referenceType) {
        JsonReference componentsReference = referenceType.oas3ComponentsReference;
        JsonReference reference;
        try {
            reference = JsonReference.parse(oas3Reference);
        } catch (IllegalArgumentException e) {
            return ReferenceResolutionResult.invalid(oas3Reference, ReferenceResolutionResult.InvalidReferenceReason.MALFORMED);
        }
        if (reference.unescapedFragments.size() != componentsReference.unescapedFragments.size() + 1
                || !reference.isChildOf(componentsReference.toString())) {
            return ReferenceResolutionResult.invalid(oas3Reference, ReferenceResolutionResult.InvalidReferenceReason.MALFORMED);
        }
        return ReferenceUtils.extractRwadefComponentNameFromOAS3Reference(oas3Reference)
                .flatMap(componentName -> referenceType.targetFinder.apply(definition, componentName))
                .map(target -> ReferenceResolutionResult.resolved(oas3Reference, target.getJsonReference()))
                .orElseGet(() -> ReferenceResolutionResult.invalid(oas3Reference, ReferenceResolutionResult.InvalidReferenceReason.BROKEN));
    }
}
