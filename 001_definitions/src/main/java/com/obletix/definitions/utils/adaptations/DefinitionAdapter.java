package com.obletix.definitions.utils.adaptations;

import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fixed list of adaptations on a definition, in list order, so later ones see the changes of
 * the earlier ones.
 */
public class DefinitionAdapter<T> {

    private final List<DefinitionAdaptation<T>> adaptations;

    private DefinitionAdapter(List<DefinitionAdaptation<T>> adaptations) {
        this.adaptations = adaptations;
    }

    public static <T> DefinitionAdapter<T> fromAdaptations(List<? extends DefinitionAdaptation<T>> adaptations) {
        return new DefinitionAdapter<>(new ArrayList<>(adaptations));
    }

    /**
     * The result carries the definition and the messages of every adaptation, in order.
     */
    public TranslationResult<T> adapt(T definition) {
        return adaptations.stream()
                .map(adaptation -> adaptation.adapt(definition))
                .reduce(TranslationResult.of(definition), TranslationResult::combineMessages);
    }
}
