package com.obletix.definitions.swagger20rwadef30translation;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * code is the internal identifier and i18nKey the translation key. OBJECT_PARAMETER is reported
 * with the parameter kind's display name as argument; the parameter becomes a string.
 */
public enum Swagger20ToRwadef30ConversionMessage implements ConversionMessage {

    OBJECT_PARAMETER("INTERNAL_SWAGGER20_OBJECT_PARAMETER", "SWAGGER20_OBJECT_PARAMETER");

    private final String code;
    private final String i18nKey;

    Swagger20ToRwadef30ConversionMessage(String code, String i18nKey) {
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
