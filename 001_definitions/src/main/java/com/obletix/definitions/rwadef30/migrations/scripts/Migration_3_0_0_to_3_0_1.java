package com.obletix.definitions.rwadef30.migrations.scripts;

import com.obletix.definitions.rwadef30.model.Contract;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.Section;
import com.obletix.definitions.rwadef30.model.interfaces.HasSection;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 3.0.1 orders the elements of the contract: each section lists its elements in
 * {@code elementOrder}, and {@code contract.unsortedElementOrder} lists those of no section.
 */
public class Migration_3_0_0_to_3_0_1 implements Migration {

    @Override
    public String fromVersion() {
        return "3.0.0";
    }

    @Override
    public String toVersion() {
        return "3.0.1";
    }

    /**
     * Texts, then resources, then types, each in map order, are listed by reference (e.g.
     * "#/resources/~1users") in the section that their section reference names; an element whose
     * section is missing or names no section of the contract is unsorted.
     */
    @Override
    public void upgrade(TranslationResult<Definition> translationResult) {
        Contract contract = translationResult.getResult().contract;
        Map<String, Section> sectionsByReference = new HashMap<>();
        contract.sections.forEach((name, section) -> sectionsByReference.put(Rwadef3ReferenceHelper.getJsonReference("sections", name), section));
        addElements(contract, sectionsByReference, "texts", contract.texts);
        addElements(contract, sectionsByReference, "resources", contract.resources);
        addElements(contract, sectionsByReference, "types", contract.types);
    }

    private static void addElements(Contract contract, Map<String, Section> sectionsByReference, String contractMapName, Map<String, ? extends HasSection> elements) {
        elements.forEach((key, element) -> {
            Section section = sectionsByReference.get(element.section());
            (section == null ? contract.unsortedElementOrder : section.elementOrder)
                    .add(Rwadef3ReferenceHelper.getJsonReference(contractMapName, key));
        });
    }
}
