package com.obletix.definitions.swagger12.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The root document of a Swagger 1.2 API: its APIs name the API declarations, and its
 * authorizations are keyed by name.
 */
public class ResourceListing {

    public String swaggerVersion;
    public List<Api> apis = new ArrayList<>();
    public Map<String, AuthorizationDeclaration> authorizations = new LinkedHashMap<>();
}
