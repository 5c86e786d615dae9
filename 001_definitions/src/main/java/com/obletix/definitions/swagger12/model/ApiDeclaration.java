package com.obletix.definitions.swagger12.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One resource of a Swagger 1.2 API, found at resourcePath and served under basePath.
 */
public class ApiDeclaration {

    public String swaggerVersion;
    public String basePath;
    public String resourcePath;
    public List<Api> apis = new ArrayList<>();
}
