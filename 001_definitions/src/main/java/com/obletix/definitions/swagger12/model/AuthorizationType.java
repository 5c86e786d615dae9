package com.obletix.definitions.swagger12.model;

/**
 * _ApiKey - Api Key authorization - Basic Auth - Basic Authentication - oauth2
 * - OAuth 2.0
 */
public abstract class AuthorizationType {
    /**
     * Values for an authorization declaration's type, as set by BasicAuthorizationDeclaration.
     */
    public static final String API_KEY = "apiKey";
    public static final String BASIC_AUTH = "basicAuth";
    public static final String OAUTH2 = "oauth2";
}
