package com.obletix.definitions.rwadef30.utils;

import com.obletix.definitions.rwadef30.model.Contract;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.interfaces.HasSection;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Tidies an rwadef 3.0 definition that was just converted from another format.
 */
public class Rwadef30Cleaner {

    private Rwadef30Cleaner() {
    }

    /**
     * The section of each text, resource and declared type becomes the reference of the contract's
     * section it names, by name or by reference ("Main" or "#/sections/Main" both give
     * "#/sections/Main"); a section that names none of them is dropped.
     */
    public static void cleanAfterImport(TranslationResult<Definition> translationResult) {
        Contract contract = translationResult.getResult().contract;
        Map<String, String> sectionReferences = new HashMap<>();
        contract.sections.keySet().forEach(name -> {
            String reference = Rwadef3ReferenceHelper.getJsonReference("sections", name);
            sectionReferences.put(name, reference);
            sectionReferences.put(reference, reference);
        });
        Stream.<Map<String, ? extends HasSection>>of(contract.texts, contract.resources, contract.types)
                .flatMap(elements -> elements.values().stream())
                .forEach(element -> element.section(sectionReferences.get(element.section())));
    }
}
