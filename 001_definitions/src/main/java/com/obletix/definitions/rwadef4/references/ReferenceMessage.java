/*
 * Lists the two reference problems that validateReference reports. Each one pairs an internal code
 * with an i18n key, which ConversionMessage callers read through getCode and getI18nKey.
 */
package com.obletix.definitions.rwadef4.references;

import com.obletix.definitions.utils.conversion.ConversionMessage;

public enum ReferenceMessage implements ConversionMessage {

    INVALID_BROKEN_REFERENCE("INTERNAL_4_INVALID_BROKEN_REFERENCE", "RWADEF4_INVALID_BROKEN_REFERENCE"),
    REFERENCE_TO_AN_INVALID_TYPE("INTERNAL_4_REFERENCE_TO_AN_INVALID_TYPE", "RWADEF4_REFERENCE_TO_AN_INVALID_TYPE");

    private final String code;
    private final String i18nKey;

    ReferenceMessage(String code, String i18nKey) {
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
