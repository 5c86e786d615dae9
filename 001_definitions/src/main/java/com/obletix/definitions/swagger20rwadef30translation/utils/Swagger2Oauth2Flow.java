/*
 * Ties each Swagger 2.0 OAuth2 flow name, such as accessCode, to a constant recording whether that
 * flow needs an authorization URL and an access-token URL. Lookups by Swagger name go through a
 * static map built from every constant.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public enum Swagger2Oauth2Flow {
    AUTHORIZATION_CODE("accessCode", true, true),
    CLIENT_CREDENTIALS("application", false, true),
    IMPLICIT("implicit", true, false),
    RESOURCE_OWNER_PASSWORD_CREDENTIALS("password", false, true);

    public final String swaggerName;
    public final boolean isAuthorizationUrlRequired;
    public final boolean isAccessTokenUrlRequired;

    Swagger2Oauth2Flow(String name, boolean isAuthorizationUrlRequired, boolean isAccessTokenUrlRequired) {
        this.swaggerName = name;
        this.isAuthorizationUrlRequired = isAuthorizationUrlRequired;
        this.isAccessTokenUrlRequired = isAccessTokenUrlRequired;
    }

    /**
     * Returns null for a name that matches no constant's swaggerName, for example "accessCode"
     * finds AUTHORIZATION_CODE but "authorization_code" finds nothing.
     */
    public static Swagger2Oauth2Flow getSwagger2Oauth2FlowByName(String name) {
        return SWAGGER_FLOWS_BY_NAME.get(name);
    }

    private String getSwaggerName() {
        return swaggerName;
    }

    /**
     * Enum constants initialize before this field, so all four are present when the map is built;
     * toMap throws on duplicate keys, so each swaggerName must stay unique.
     */
    private static final Map<String, Swagger2Oauth2Flow> SWAGGER_FLOWS_BY_NAME = Arrays.stream(
            Swagger2Oauth2Flow.values()).collect(Collectors.toMap(Swagger2Oauth2Flow::getSwaggerName, UnaryOperator.identity()));
}
