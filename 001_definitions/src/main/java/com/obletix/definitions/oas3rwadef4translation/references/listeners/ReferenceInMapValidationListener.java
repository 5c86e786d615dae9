/*
 * Each instance is built by forMap and given to ReferenceRegistry.registerReferenceToResolve
 * together with the map entry holding an OpenAPI 3 reference. The registry calls
 * onReferenceResolution once for that entry, during its single pass after every component has been
 * converted, so the map it writes to must still be the one in the finished definition.
 */
package com.obletix.definitions.oas3rwadef4translation.references.listeners;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceResolutionResult;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.utils.conversion.ConversionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

/**
 * For a reference held by an entry of a UUID map: a resolved reference is written into the entry
 * through the setter; an invalid one is reported with the message of its reason, and the entry is
 * replaced under the same UUID by the fallback built from it.
 */
public class ReferenceInMapValidationListener<E extends DefinitionElementChild> implements ReferenceValidationListener<E> {

    /**
     * The map that owns the element; it is written to only when the reference is invalid.
     */
    private final UuidMap<E> map;
    private final BiConsumer<E, String> referenceSetter;
    private final UnaryOperator<E> fallbackFactory;
    /**
     * Picks the warning for each invalid reason, so one listener class serves several kinds of
     * reference.
     */
    private final Map<ReferenceResolutionResult.InvalidReferenceReason, ConversionMessage> messages;

    private ReferenceInMapValidationListener(UuidMap<E> map, BiConsumer<E, String> referenceSetter, UnaryOperator<E> fallbackFactory,
                                             Map<ReferenceResolutionResult.InvalidReferenceReason, ConversionMessage> messages) {
        this.map = map;
        this.referenceSetter = referenceSetter;
        this.fallbackFactory = fallbackFactory;
        this.messages = messages;
    }

    public static <E extends DefinitionElementChild> ReferenceInMapValidationListener<E> forMap(UuidMap<E> map, BiConsumer<E, String> referenceSetter, UnaryOperator<E> fallbackFactory,
                                                                                                 Map<ReferenceResolutionResult.InvalidReferenceReason, ConversionMessage> messages) {
        return new ReferenceInMapValidationListener<>(map, referenceSetter, fallbackFactory, messages);
    }

    @Override
    public void onReferenceResolution(E element, ReferenceResolutionResult result, TranslationResult<?> translationResult) {
        // A resolved result carries a rwadef 4 reference and no reason; an invalid one carries the
        // reverse, so exactly one branch applies.
        if (result.getRwadef4Reference().isPresent()) {
            referenceSetter.accept(element, result.getRwadef4Reference().get());
        } else {
            // The warning is placed at the element's functional path and takes the unresolved
            // OpenAPI 3 reference as its argument.
            messages.get(result.getInvalidReferenceReason().get())
                    .addMessage(translationResult, element.getFunctionalPath(), ValidationMessage.Type.warning, result.oas3Reference);
            // The element's technical path fragment is read as its UUID key, so the fallback goes
            // into the entry's own slot; UUID.fromString throws IllegalArgumentException if the
            // fragment is not a UUID.
            map.put(UUID.fromString(element.getTechnicalPathFragment()), fallbackFactory.apply(element));
        }
    }
}
