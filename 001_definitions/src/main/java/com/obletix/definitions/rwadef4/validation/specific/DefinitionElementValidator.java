/*
 * Contract for a single validation step that takes a definition and returns a TranslationResult
 * for it.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;

public interface DefinitionElementValidator {

	TranslationResult<Definition> validateAndAdapt(Definition definition);

}
