/*
 * Holds one Swagger 1.2 input in one of three shapes, and the public type field records which
 * shape it is. The constructor is private, so instances come only from the three static factories.
 * Each factory sets the type and fills just the fields for its shape, leaving the others null.
 * Callers read type first to know whether resourceListing, apiDeclarations, or apiDeclaration with
 * sectionName is set.
 */
package com.obletix.definitions.swagger12.model;

import java.util.Map;

public class Swagger12Model {

    public static enum Type {
        RESOURCE_LISTING_ONLY, RESOURCE_LISTING_AND_API_DECLARATION, API_DECLARATION_ONLY
    }

    public Type type;
    public ResourceListing resourceListing;
    /**
     * Map of API declarations, set only by the resource-listing-and-declarations factory and null
     * in the other two shapes.
     */
    public Map<String, ApiDeclaration> apiDeclarations;
    public ApiDeclaration apiDeclaration;
    public String sectionName;

    private Swagger12Model(final Type type) {
        this.type = type;
    }

    public static Swagger12Model fromResourceListingOnly(final ResourceListing resourceListing) {
        Swagger12Model swagger12Model = new Swagger12Model(Type.RESOURCE_LISTING_ONLY);
        swagger12Model.resourceListing = resourceListing;
        return swagger12Model;
    }

    public static Swagger12Model fromResourceListingAndApiDeclarations(final ResourceListing resourceListing,
            final Map<String, ApiDeclaration> apiDeclarations) {
        final Swagger12Model swagger12Model = new Swagger12Model(Type.RESOURCE_LISTING_AND_API_DECLARATION);
        swagger12Model.resourceListing = resourceListing;
        swagger12Model.apiDeclarations = apiDeclarations;
        return swagger12Model;
    }

    public static Swagger12Model fromResourceApiDeclarationOnly(ApiDeclaration apiDeclaration, String sectionName) {
        final Swagger12Model swagger12Model = new Swagger12Model(Type.API_DECLARATION_ONLY);
        swagger12Model.apiDeclaration = apiDeclaration;
        swagger12Model.sectionName = sectionName;
        return swagger12Model;
    }
}
