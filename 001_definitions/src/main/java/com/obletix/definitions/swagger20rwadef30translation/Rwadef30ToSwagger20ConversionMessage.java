package com.obletix.definitions.swagger20rwadef30translation;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * code is the internal identifier and i18nKey the translation key. MULTIPLE_EXAMPLES is reported
 * with the kept example and the list of the dropped ones as arguments.
 */
public enum Rwadef30ToSwagger20ConversionMessage implements ConversionMessage {

    MULTIPLE_EXAMPLES("INTERNAL_SWAGGER20_MULTIPLE_EXAMPLES", "SWAGGER20_MULTIPLE_EXAMPLES");

    private final String code;
    private final String i18nKey;

    Rwadef30ToSwagger20ConversionMessage(String code, String i18nKey) {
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
