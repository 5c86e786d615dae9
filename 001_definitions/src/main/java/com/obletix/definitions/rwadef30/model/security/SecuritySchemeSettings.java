/*
 * Models OAuth 2.0 scheme settings: two URIs, a list of grants and the scopes, plus an OAuth2Grant
 * enum that tells which URIs each grant needs. The fluent setters return this so that settings can
 * be chained.
 */
package com.obletix.definitions.rwadef30.model.security;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The OAuth 2.0 settings of a security scheme. Scopes map each scope name to its description.
 */
public class SecuritySchemeSettings {

    /**
     * The OAuth 2.0 grants, with the URLs that each one needs.
     */
    public enum OAuth2Grant {
        /**
         * The first flag says the authorization URL is needed and the second says the token URL
         * is; authorization code needs both, and the other three need one each.
         */
        AUTHORIZATION_CODE(true, true),
        IMPLICIT(true, false),
        PASSWORD(false, true),
        CLIENT_CREDENTIALS(false, true);

        public final boolean requiresAuthorizationUrl;
        public final boolean requiresTokenUrl;

        OAuth2Grant(boolean requiresAuthorizationUrl, boolean requiresTokenUrl) {
            this.requiresAuthorizationUrl = requiresAuthorizationUrl;
            this.requiresTokenUrl = requiresTokenUrl;
        }
    }

    /**
     * Either URI may be null; the OAuth2Grant flags of the listed grants tell which of them must
     * be present.
     */
    public String authorizationUri;
    public String accessTokenUri;
    /**
     * An empty list or map is left out on writing. The setters store what they are given, null
     * included, and NON_EMPTY leaves null out too.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<OAuth2Grant> authorizationGrants = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public Map<String, String> scopes = new LinkedHashMap<>();

    public SecuritySchemeSettings authorizationUri(String authorizationUri) {
        this.authorizationUri = authorizationUri;
        return this;
    }

    public SecuritySchemeSettings accessTokenUri(String accessTokenUri) {
        this.accessTokenUri = accessTokenUri;
        return this;
    }

    public SecuritySchemeSettings authorizationGrants(List<OAuth2Grant> authorizationGrants) {
        this.authorizationGrants = authorizationGrants;
        return this;
    }

    public SecuritySchemeSettings scopes(Map<String, String> scopes) {
        this.scopes = scopes;
        return this;
    }
}
