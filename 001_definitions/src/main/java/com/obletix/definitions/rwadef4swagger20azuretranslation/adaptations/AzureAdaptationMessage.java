package com.obletix.definitions.rwadef4swagger20azuretranslation.adaptations;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * Warnings of the Azure adaptations. code is the internal identifier and i18nKey the translation
 * key. UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME is reported with the
 * duplicated name as argument.
 */
public enum AzureAdaptationMessage implements ConversionMessage {

    UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME("INTERNAL_4_AZURE_UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME", "RWADEF4_AZURE_UNSUPPORTED_DUPLICATED_PATH_VARIABLE_AND_REQUIRED_QUERY_PARAMETER_NAME");

    private final String code;
    private final String i18nKey;

    AzureAdaptationMessage(String code, String i18nKey) {
        this.code = code;
        this.i18nKey = i18nKey;
    }

    @Override
    public String getI18nKey() {
        return i18nKey;
    }

    @Override
    public String getCode() {
        return this.code;
    }
}
