/*
 * Runs a definition through a DefinitionAdapter built from a single adaptation and returns the
 * adapter's TranslationResult. The adapter is kept in a final field, so one adapter serves every
 * call.
 */
package com.obletix.definitions.rwadef4swagger20azuretranslation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4swagger20azuretranslation.adaptations.InformUnsupportedDuplicatedNameBetweenPathVariableAndRequiredQueryParameterAdaptation;
import com.obletix.definitions.utils.adaptations.DefinitionAdapter;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Collections;

class Rwadef4ForAzureDelegate {

	/**
	 * Collections.singletonList is immutable, so adding an adaptation means editing this list.
	 */
	private final DefinitionAdapter<Definition> azureApiGatewayAdapter = DefinitionAdapter.fromAdaptations(
			Collections.singletonList(
					new InformUnsupportedDuplicatedNameBetweenPathVariableAndRequiredQueryParameterAdaptation()
			)
	);

	TranslationResult<Definition> adaptRwadef4ForAzure(Definition definition) {
		return azureApiGatewayAdapter.adapt(definition);
	}

}
