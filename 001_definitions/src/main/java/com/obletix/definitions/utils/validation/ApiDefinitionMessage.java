package com.obletix.definitions.utils.validation;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.Arrays;
import java.util.List;

/**
 * A message raised while translating or validating a definition: an i18n key, an internal code,
 * the path of the element concerned, its type and the parameters of the translated text.
 */
public class ApiDefinitionMessage {

    public final String key;
    public final ElementPath path;
    public final String code;
    public final ValidationMessage.Type type;
    public final List<Object> parameters;

    public ApiDefinitionMessage(String key, ElementPath path, String code, ValidationMessage.Type type, Object... parameters) {
        this.key = key;
        this.path = path;
        this.code = code;
        this.type = type;
        this.parameters = Arrays.asList(parameters);
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return type + " " + code + " at '" + path + "' " + parameters;
    }
}
