package com.obletix.definitions.utils.jsonschema.v3Tov4;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * code is the internal identifier and i18nKey the translation key. INVALID_JSON_SCHEMA is reported
 * with the schema name and the parser's explanation as arguments.
 */
public enum JsonSchemaConversionMessage implements ConversionMessage {

    INVALID_JSON_SCHEMA("INTERNAL_JSON_SCHEMA_INVALID", "JSON_SCHEMA_INVALID");

    private final String code;
    private final String i18nKey;

    JsonSchemaConversionMessage(String code, String i18nKey) {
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
