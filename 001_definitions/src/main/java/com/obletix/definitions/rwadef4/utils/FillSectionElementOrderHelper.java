/*
 * Fills each section's element order, and the contract's unsorted element order, from the section
 * reference carried by each text, resource and type of a translated definition. The static entry
 * point builds a helper whose constructor requires a definition and a contract and rejects any
 * contract whose orders are already filled. processDefinition then appends each element's JSON
 * reference to the list of the section it names, or to the unsorted list when it names none.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

public class FillSectionElementOrderHelper {

    private final Definition definition;
    private final Contract contract;

    public static void fillSectionElementOrder(TranslationResult<Definition> translationResult) {
        new FillSectionElementOrderHelper(translationResult).processDefinition();
    }

    private FillSectionElementOrderHelper(TranslationResult<Definition> translationResult) {
        java.util.Objects.requireNonNull(translationResult);

        this.definition = java.util.Objects.requireNonNull(translationResult.getResult());
        this.contract = java.util.Objects.requireNonNull(this.definition.contract);

        // Checking up front stops a second run from appending duplicates to lists that are already
        // filled.
        checkDontHaveElementOrder(contract);
    }

    /**
     * Texts go first, then resources, then types, so within one section the elements follow that
     * order, each kind in its map's iteration order.
     */
    private void processDefinition() {
        EvalUtils.safeNullMap(contract.texts).forEach((uuid, text) ->
                addElement(contract, text.section, text.getJsonReference()));

        EvalUtils.safeNullMap(contract.resources).forEach((uuid, resource) ->
                addElement(contract, resource.section, resource.getJsonReference()));

        EvalUtils.safeNullMap(contract.types).forEach((uuid, type) ->
                addElement(contract, type.section, type.getJsonReference()));
    }

    private void addElement(Contract contract, String sectionJsonReference, String jsonReference) {
        if (sectionJsonReference == null) {
            contract.unsortedElementOrder.add(jsonReference);
        } else {
            // The section reference is resolved against the whole definition; one that resolves to
            // nothing throws, and one that resolves to anything other than a Section fails the
            // cast.
            Section section = (Section) Rwadef4JsonReferences.resolve(definition, JsonReference.parse(sectionJsonReference))
                    .orElseThrow(() -> new IllegalArgumentException(String.format("Section %s can't be found", sectionJsonReference)));
            section.elementOrder.add(jsonReference);
        }
    }

    private static void checkDontHaveElementOrder(Contract contract) {
        if (!EvalUtils.safeNullList(contract.unsortedElementOrder).isEmpty()) {
            throw new IllegalArgumentException("#/contract/unsortedElementOrder is not empty");
        }

        EvalUtils.safeNullMap(contract.sections).forEach((uuid, section) -> {
            if (!EvalUtils.safeNullList(section.elementOrder).isEmpty()) {
                throw new IllegalArgumentException(section.getJsonReference() + " is not empty");
            }
        });
    }
}
