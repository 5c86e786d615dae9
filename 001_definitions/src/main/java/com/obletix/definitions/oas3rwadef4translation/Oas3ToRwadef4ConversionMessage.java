package com.obletix.definitions.oas3rwadef4translation;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * Warnings of the conversions between OpenAPI 3 and rwadef 4: code is the internal identifier and
 * i18nKey the translation key. The data type reference messages take the OpenAPI 3 reference as
 * argument, INVALID_DATETIME_VALUE_IGNORED the value that could not be read; the others none.
 */
public enum Oas3ToRwadef4ConversionMessage implements ConversionMessage {

    ADDITIONAL_PROPERTIES_SCHEMA_IGNORED("INTERNAL_OAS3_ADDITIONAL_PROPERTIES_SCHEMA_IGNORED", "OAS3_ADDITIONAL_PROPERTIES_SCHEMA_IGNORED"),
    BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK("INTERNAL_OAS3_BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK", "OAS3_BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK"),
    MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK("INTERNAL_OAS3_MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK", "OAS3_MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK"),
    INVALID_DATETIME_VALUE_IGNORED("INTERNAL_OAS3_INVALID_DATETIME_VALUE_IGNORED", "OAS3_INVALID_DATETIME_VALUE_IGNORED");

    private final String code;
    private final String i18nKey;

    Oas3ToRwadef4ConversionMessage(String code, String i18nKey) {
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
