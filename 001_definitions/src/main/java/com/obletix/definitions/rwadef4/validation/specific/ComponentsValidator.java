/*
 * Checks and adapts the definition's reusable components by running one DataTypes validator per
 * group, all writing into the same result. Component headers, query parameters and path variables
 * come first, then the headers and bodies of every response.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage;
import com.obletix.definitions.utils.validation.TranslationResult;

public class ComponentsValidator implements DefinitionElementValidator {

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		// One result wraps the definition and is passed to each validator below, so all of their
		// messages gather in the object that is returned.
		TranslationResult<Definition> result = TranslationResult.of(definition);

		// The component-level groups pass true to isComponentDataType, while the response headers
		// further down pass false even though they reuse the same header messages.
		DataTypes.newValidator(result, definition)
				.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_HEADER)
				.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME)
				.isComponentDataType(true)
				.validateAndAdapt(definition.components.headers);

		DataTypes.newValidator(result, definition)
				.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER)
				.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME)
				.isComponentDataType(true)
				.validateAndAdapt(definition.components.queryParameters);

		DataTypes.newValidator(result, definition)
				.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_PATH_VARIABLE)
				.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_PATH_VARIABLE_WITHOUT_NAME)
				.isComponentDataType(true)
				.validateAndAdapt(definition.components.pathVariables);

		definition.components.responses.values().forEach(response -> {
					DataTypes.newValidator(result, definition)
							.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_HEADER)
							.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME)
							.isComponentDataType(false)
							.validateAndAdapt(response.headers);

					// Unlike the other groups, bodies set no null or unnamed message, so only the
					// name removal is switched off for them.
					DataTypes.newValidator(result, definition)
							.removeTypesWithoutName(false) // bodies have no names
							.validateAndAdapt(response.bodies);

				}
		);

		return result;
	}

}
