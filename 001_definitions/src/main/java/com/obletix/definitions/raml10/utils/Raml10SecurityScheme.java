/*
 * Pairs each RAML 1.0 security scheme type text with the rwadef 3.0 type name it becomes, and
 * fromType finds the constant by the RAML text.
 */
package com.obletix.definitions.raml10.utils;

import java.util.Arrays;
import java.util.Optional;

/**
 * The security scheme types of RAML 1.0 with their rwadef 3.0 type. Custom ("x-...") types have
 * none.
 */
public enum Raml10SecurityScheme {
    OAUTH_1("OAuth 1.0", "oauth1"),
    OAUTH_2("OAuth 2.0", "oauth2"),
    BASIC("Basic Authentication", "basic"),
    DIGEST("Digest Authentication", "digest"),
    PASS_THROUGH("Pass Through", "passThrough");

    public final String ramlType;
    public final String rwadef3Type;

    Raml10SecurityScheme(String ramlType, String rwadef3Type) {
        this.ramlType = ramlType;
        this.rwadef3Type = rwadef3Type;
    }

    /**
     * The whole type text must match, with case, e.g. "OAuth 2.0" gives OAUTH_2, while null or
     * "x-custom" gives empty.
     */
    public static Optional<Raml10SecurityScheme> fromType(String ramlType) {
        return Arrays.stream(values()).filter(scheme -> scheme.ramlType.equals(ramlType)).findFirst();
    }
}
