package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obletix.definitions.swagger20.deserializer.Swagger20ObjectMapperProvider;
import com.obletix.definitions.utils.utilitary.MediaType;

import io.swagger.models.parameters.Parameter;
import io.swagger.models.properties.Property;

public class SwaggerPropertyToSwaggerHeaderParameter {
    private static final ObjectMapper MAPPER = Swagger20ObjectMapperProvider.SWAGGER20_OBJECT_MAPPER_PROVIDER.getMapper(MediaType.YAML);

    /**
     * Round-trips the property through a JSON tree so the library builds a header Parameter from
     * it. Any failure, including a tree that is not an object, becomes IllegalArgumentException
     * naming the header.
     */
    public static Parameter toSwaggerHeaderParameter(String name, Property headerProperty) {
        try {
            // First, we convert the value to an object node
            final ObjectNode headerPropertyAsJsonNode = (ObjectNode) MAPPER.valueToTree(headerProperty);
            // Then we add the "in" property with "header" value.
            headerPropertyAsJsonNode.put("in", "header");
            // That creates a valid Parameter we can use.
            final Parameter result = MAPPER.treeToValue(headerPropertyAsJsonNode, Parameter.class);
            // But we have to preserve the name.
            result.setName(name);
            return result;
        } catch (Exception e) {
            throw new IllegalArgumentException("This is not a valid header parameter: " + name, e);
        }
    }

}
