package com.obletix.definitions.rwadef4oas3awstranslation.adaptations;

import com.obletix.definitions.utils.conversion.ConversionMessage;

/**
 * Warnings of the AWS API Gateway adaptations, one or more per adaptation. code is the internal
 * identifier and i18nKey the translation key. The arguments: the generated type name for
 * PRIMITIVE_RESPONSE_BODY_WRAPPED, the media type, the status, the security scheme's type and the
 * duplicated name for the others; UNSUPPORTED_ADDITIONAL_PROPERTIES and
 * UNSUPPORTED_DEFAULT_RESPONSE have none.
 */
public enum AwsAdaptationMessage implements ConversionMessage {

    UNSUPPORTED_ADDITIONAL_PROPERTIES("INTERNAL_4_AWS_UNSUPPORTED_ADDITIONAL_PROPERTIES", "RWADEF4_AWS_UNSUPPORTED_ADDITIONAL_PROPERTIES"),
    PRIMITIVE_RESPONSE_BODY_WRAPPED("INTERNAL_4_AWS_PRIMITIVE_RESPONSE_BODY_WRAPPED", "RWADEF4_AWS_PRIMITIVE_RESPONSE_BODY_WRAPPED"),
    UNSUPPORTED_MEDIA_TYPE_RANGE("INTERNAL_4_AWS_UNSUPPORTED_MEDIA_TYPE_RANGE", "RWADEF4_AWS_UNSUPPORTED_MEDIA_TYPE_RANGE"),
    UNSUPPORTED_DEFAULT_RESPONSE("INTERNAL_4_AWS_UNSUPPORTED_DEFAULT_RESPONSE", "RWADEF4_AWS_UNSUPPORTED_DEFAULT_RESPONSE"),
    UNSUPPORTED_RESPONSE_RANGE("INTERNAL_4_AWS_UNSUPPORTED_RESPONSE_RANGE", "RWADEF4_AWS_UNSUPPORTED_RESPONSE_RANGE"),
    UNSUPPORTED_SECURITY_SCHEME("INTERNAL_4_AWS_UNSUPPORTED_SECURITY_SCHEME", "RWADEF4_AWS_UNSUPPORTED_SECURITY_SCHEME"),
    UNSUPPORTED_DUPLICATED_PARAMETER_NAME("INTERNAL_4_AWS_UNSUPPORTED_DUPLICATED_PARAMETER_NAME", "RWADEF4_AWS_UNSUPPORTED_DUPLICATED_PARAMETER_NAME");

    private final String code;
    private final String i18nKey;

    AwsAdaptationMessage(String code, String i18nKey) {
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
