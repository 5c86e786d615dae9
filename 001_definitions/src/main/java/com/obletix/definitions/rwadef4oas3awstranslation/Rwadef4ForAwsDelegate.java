/*
 * Runs a definition through one DefinitionAdapter assembled from seven adaptations and returns the
 * adapter's TranslationResult. The adapter lives in a final field, so it is built once per
 * delegate instance and reused on every call to adaptRwadef4ForAws.
 */
package com.obletix.definitions.rwadef4oas3awstranslation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedAdditionalPropertiesAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedDefaultResponseAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedDuplicatedNameBetweenPathVariableQueryParameterAndHeaderAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedMediaTypeRangeAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedResponseRangeAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.InformUnsupportedSecuritySchemesAdaptation;
import com.obletix.definitions.rwadef4oas3awstranslation.adaptations.WrapPrimitiveTypesInResponsesAsReusableTypesAdaptation;
import com.obletix.definitions.utils.adaptations.DefinitionAdapter;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Arrays;

class Rwadef4ForAwsDelegate {

	/**
	 * Arrays.asList gives a fixed-size list, so the set of adaptations is settled when the
	 * delegate is constructed; the entries are handed to fromAdaptations in the order written.
	 */
	private final DefinitionAdapter<Definition> awsApiGatewayAdapter = DefinitionAdapter.fromAdaptations(
			Arrays.asList(
					new InformUnsupportedAdditionalPropertiesAdaptation(),
					new WrapPrimitiveTypesInResponsesAsReusableTypesAdaptation(),
					new InformUnsupportedMediaTypeRangeAdaptation(),
					new InformUnsupportedDefaultResponseAdaptation(),
					new InformUnsupportedResponseRangeAdaptation(),
					new InformUnsupportedSecuritySchemesAdaptation(),
					new InformUnsupportedDuplicatedNameBetweenPathVariableQueryParameterAndHeaderAdaptation()
			)
	);

	/**
	 * Package-private entry point that passes the definition straight to the adapter and adds no
	 * handling of its own.
	 */
	TranslationResult<Definition> adaptRwadef4ForAws(Definition definition) {
		return awsApiGatewayAdapter.adapt(definition);
	}

}
