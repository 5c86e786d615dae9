/*
 * Walks every resource of the contract and, inside it, every operation, running a separate
 * DataTypes validator over each group of parameters, headers and bodies and collecting all
 * messages in one result built on the given definition. A separate validator per group lets the
 * null and unnamed messages name the right kind of element. Responses are filtered by status
 * before their contents are checked, so the headers and bodies of a removed response are never
 * validated.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.utils.StatusUtils;
import com.obletix.definitions.rwadef4.validation.DataTypes;
import com.obletix.definitions.rwadef4.validation.RwaDef4ValidationMessage;
import com.obletix.definitions.rwadef4.validation.ValidationUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

/**
 * Checks each resource's path variables, then for each operation its query parameters, headers and
 * bodies, and its inline responses: one whose status is invalid is removed, the others get their
 * headers and bodies checked as in ComponentsValidator.
 */
public class ResourcesValidator implements DefinitionElementValidator {

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		// Every validator below writes to this one result, so the messages from all resources and
		// operations end up together.
		TranslationResult<Definition> result = TranslationResult.of(definition);

		definition.contract.resources.values().forEach(resource -> {
			// Path variables belong to the resource, so they are checked once per resource, not
			// once per operation.
			DataTypes.newValidator(result, definition)
					.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_PATH_VARIABLE)
					.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_PATH_VARIABLE_WITHOUT_NAME)
					.validateAndAdapt(resource.pathVariables);

			resource.operations.values().forEach(operation -> {
				DataTypes.newValidator(result, definition)
						.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_QUERY_PARAMETER)
						.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_QUERY_PARAMETER_WITHOUT_NAME)
						.validateAndAdapt(operation.queryParameters);

				DataTypes.newValidator(result, definition)
						.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_HEADER)
						.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME)
						.validateAndAdapt(operation.headers);

				DataTypes.newValidator(result, definition)
						.removeTypesWithoutName(false) // bodies have no names
						.validateAndAdapt(operation.bodies);

				// Only inline responses are tested; a reference stays whatever it points at. A
				// response is removed when validateStatus returns any message, and the warning for
				// its removal carries the rejected status.
				ValidationUtils.removeValuesFromMap(operation.responses,
						responseOrReference -> responseOrReference instanceof Response
								&& !StatusUtils.validateStatus(((Response) responseOrReference).status, responseOrReference.getFunctionalPath()).isEmpty(),
						(uuid, response) -> RwaDef4ValidationMessage.IGNORED_RESPONSE_WITH_INVALID_STATUS.addMessage(result,
								response.getFunctionalPath(), ValidationMessage.Type.warning, ((Response) response).status));

				// Runs after the removal, so only inline responses with a valid status have their
				// headers and bodies checked.
				operation.responses.values().stream()
						.filter(responseOrReference -> responseOrReference instanceof Response)
						.map(responseOrReference -> (Response) responseOrReference)
						.forEach(response -> {
							DataTypes.newValidator(result, definition)
									.usingNullTypeMessage(RwaDef4ValidationMessage.IGNORED_NULL_HEADER)
									.usingTypeWithoutNameMessage(RwaDef4ValidationMessage.IGNORED_HEADER_WITHOUT_NAME)
									.validateAndAdapt(response.headers);

							DataTypes.newValidator(result, definition)
									.removeTypesWithoutName(false) // bodies have no names
									.validateAndAdapt(response.bodies);
						});
			});
		});

		return result;
	}

}
