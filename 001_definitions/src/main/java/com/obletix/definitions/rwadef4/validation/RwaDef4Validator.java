/*
 * Runs a fixed list of validators over one definition, each adapting it in place and returning its
 * own messages, and merges all messages into one result. Validators run in list order, so each
 * sees the changes made by the ones before it.
 */
package com.obletix.definitions.rwadef4.validation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.helper.Rwadef4Helpers;
import com.obletix.definitions.rwadef4.validation.specific.ComponentsValidator;
import com.obletix.definitions.rwadef4.validation.specific.DataTypesValidator;
import com.obletix.definitions.rwadef4.validation.specific.DefinitionElementValidator;
import com.obletix.definitions.rwadef4.validation.specific.ElementOrderValidator;
import com.obletix.definitions.rwadef4.validation.specific.PathAndPathVariablesValidator;
import com.obletix.definitions.rwadef4.validation.specific.ResourcesValidator;
import com.obletix.definitions.rwadef4.validation.specific.SecuritySchemesValidator;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Arrays;
import java.util.List;

public class RwaDef4Validator {

    private static final List<DefinitionElementValidator> VALIDATORS = Arrays.asList(
            new SecuritySchemesValidator(),
            new DataTypesValidator(),
            new ComponentsValidator(),
            new ResourcesValidator(),
            new PathAndPathVariablesValidator(),
            new ElementOrderValidator()
    );

    /**
     * Reduction starts from a result holding the definition and folds each validator's messages
     * into it with combineMessages.
     */
    public static TranslationResult<Definition> validateAndAdapt(Definition definition) {
        return VALIDATORS.stream()
                .map(validator -> validator.validateAndAdapt(definition))
                .reduce(TranslationResult.of(definition), TranslationResult::combineMessages);
    }

    public static void cleanAfterImport(Definition definition) {
        Rwadef4Helpers.recursiveMarkStuffWithNoNameIfNeeded(definition);
        // The messages returned here are discarded; only the in-place changes to the definition
        // remain.
        validateAndAdapt(definition);
    }

}
