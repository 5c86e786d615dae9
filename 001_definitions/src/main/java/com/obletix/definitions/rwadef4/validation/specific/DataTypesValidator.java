/*
 * Checks the contract's types with a DataTypes validator and returns the TranslationResult that
 * wraps the definition.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.utils.validation.TranslationResult;

public class DataTypesValidator implements DefinitionElementValidator {

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		TranslationResult<Definition> result = TranslationResult.of(definition);

		// A new ObjectDataType is built on each call and given as the replacement for any type the
		// validator treats as invalid.
		DataTypes.newValidator(result, definition)
				.convertInvalidDataTypesTo(new ObjectDataType())
				.validateAndAdapt(definition.contract.types);

		return result;

	}

}
