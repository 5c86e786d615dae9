/*
 * For each security scheme of the contract, runs two DataTypes validators, one over its headers
 * and one over its query parameters, each set up with the null and unnamed messages for that kind
 * of element. All messages are collected in one result built on the given definition.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Checks the headers and query parameters that describe each security scheme. A scheme without
 * describedBy has nothing to check.
 */
public class SecuritySchemesValidator implements DefinitionElementValidator {

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		TranslationResult<Definition> result = TranslationResult.of(definition);

		// Skipping schemes without describedBy also keeps the field accesses below from reaching
		// through null.
		definition.contract.securitySchemes.values().stream()
				.filter(securityScheme -> securityScheme.describedBy != null)
				.forEach(securityScheme -> {
					DataTypes.newValidator(result, definition)
							.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_HEADER)
							.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME)
							.validateAndAdapt(securityScheme.describedBy.headers);

					DataTypes.newValidator(result, definition)
							.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER)
							.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME)
							.validateAndAdapt(securityScheme.describedBy.queryParameters);
				});

		return result;
	}

}
