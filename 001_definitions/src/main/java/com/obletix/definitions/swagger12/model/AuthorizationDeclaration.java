package com.obletix.definitions.swagger12.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An authorization of a resource listing. When read, its type picks the class: basicAuth gives a
 * BasicAuthorizationDeclaration.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes(@JsonSubTypes.Type(value = BasicAuthorizationDeclaration.class, name = AuthorizationType.BASIC_AUTH))
public abstract class AuthorizationDeclaration {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
