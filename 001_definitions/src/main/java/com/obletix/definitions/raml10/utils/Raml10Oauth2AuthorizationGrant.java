/*
 * Maps each OAuth 2.0 grant name that RAML 1.0 writes to the rwadef 3.0 grant it becomes. Each
 * constant pairs the RAML text with an OAuth2Grant, and fromName finds the constant whose
 * rwadef30OAuth2Grant a converter then reads.
 */
package com.obletix.definitions.raml10.utils;

import com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant;

import java.util.Arrays;
import java.util.Optional;

/**
 * The OAuth 2.0 grants that RAML 1.0 names, with their rwadef 3.0 grant. A grant given as an
 * absolute URI has none.
 */
public enum Raml10Oauth2AuthorizationGrant {
    AUTHORIZATION_CODE("authorization_code", OAuth2Grant.AUTHORIZATION_CODE),
    IMPLICIT("implicit", OAuth2Grant.IMPLICIT),
    PASSWORD("password", OAuth2Grant.PASSWORD),
    CLIENT_CREDENTIALS("client_credentials", OAuth2Grant.CLIENT_CREDENTIALS);

    public final String ramlName;
    public final OAuth2Grant rwadef30OAuth2Grant;

    Raml10Oauth2AuthorizationGrant(String ramlName, OAuth2Grant rwadef30OAuth2Grant) {
        this.ramlName = ramlName;
        this.rwadef30OAuth2Grant = rwadef30OAuth2Grant;
    }

    /**
     * The match is exact and case-sensitive on ramlName, so null, an absolute URI or any other
     * text gives empty.
     */
    public static Optional<Raml10Oauth2AuthorizationGrant> fromName(String ramlName) {
        return Arrays.stream(values()).filter(grant -> grant.ramlName.equals(ramlName)).findFirst();
    }
}
