/*
 * Wraps the definition in a TranslationResult, passes that result to
 * FixPathAndPathVariableHelper.fixPathAndPathVariable and returns the same object, so anything the
 * helper records or changes on it is what callers get.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.utils.helper.FixPathAndPathVariableHelper;
import com.obletix.definitions.utils.validation.TranslationResult;

public class PathAndPathVariablesValidator implements DefinitionElementValidator {

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		TranslationResult<Definition> result = TranslationResult.of(definition);
		FixPathAndPathVariableHelper.fixPathAndPathVariable(result);
		return result;
	}

}
