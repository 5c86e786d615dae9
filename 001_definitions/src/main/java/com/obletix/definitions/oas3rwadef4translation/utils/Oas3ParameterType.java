package com.obletix.definitions.oas3rwadef4translation.utils;

import com.obletix.definitions.oas3rwadef4translation.references.ReferenceUtils;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.Arrays;

/**
 * The kinds of OpenAPI 3 parameters, after their {@code in} attribute.
 */
public enum Oas3ParameterType {

    PATH_VARIABLE("path"),
    COOKIE("cookie"),
    QUERY_PARAMETER("query"),
    HEADER("header");

    private final String in;

    Oas3ParameterType(String in) {
        this.in = in;
    }

    /**
     * The kind of the parameter, or of the {@code components/parameters} entry its {@code $ref}
     * points at. Never null: a parameter whose kind can't be told is refused with an
     * IllegalArgumentException.
     */
    public static Oas3ParameterType from(OpenAPI definition, Parameter parameter) {
        Parameter target = parameter.get$ref() == null ? parameter
                : ReferenceUtils.resolveParameterReference(definition, parameter.get$ref())
                .orElseThrow(() -> new IllegalArgumentException("Unresolvable OAS 3 parameter reference: " + parameter.get$ref()));
        return Arrays.stream(values())
                .filter(type -> type.in.equals(target.getIn()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unexpected OAS 3 parameter location: " + target.getIn()));
    }
}
