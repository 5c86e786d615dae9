package com.obletix.definitions.raml10.utils;

import org.raml.v2.api.model.v10.datamodel.TypeInstance;
import org.raml.v2.api.model.v10.datamodel.TypeInstanceProperty;
import org.raml.v2.api.model.v10.declarations.AnnotationRef;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Reads annotation values of the RAML 1.0 model.
 */
public class Raml10TypeUtils {

    private Raml10TypeUtils() {
    }

    /**
     * Empty when the instance is null or has no property of that name.
     */
    public static Optional<TypeInstanceProperty> getPropertyByName(TypeInstance typeInstance, String name) {
        if (typeInstance == null || typeInstance.properties() == null) {
            return Optional.empty();
        }
        return typeInstance.properties().stream().filter(property -> name.equals(property.name())).findFirst();
    }

    /**
     * The text of a scalar property; empty for an object, an array or null.
     */
    public static Optional<String> getStringValue(TypeInstanceProperty property) {
        return Optional.ofNullable(property.value())
                .filter(value -> Boolean.TRUE.equals(value.isScalar()))
                .map(TypeInstance::value)
                .map(Object::toString);
    }

    /**
     * Annotation references are named with their parentheses, e.g. "(x-talend)".
     */
    public static Optional<AnnotationRef> getReferenceByName(List<AnnotationRef> references, String name) {
        if (references == null) {
            return Optional.empty();
        }
        return references.stream().filter(reference -> Objects.equals(name, reference.name())).findFirst();
    }
}
