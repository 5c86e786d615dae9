/*
 * Authorization declaration whose no-argument constructor sets its type to the basic-auth
 * constant; Jackson leaves out null fields when serializing it.
 */
package com.obletix.definitions.swagger12.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BasicAuthorizationDeclaration extends AuthorizationDeclaration {

    public BasicAuthorizationDeclaration() {
        setType(AuthorizationType.BASIC_AUTH);
    }
}
