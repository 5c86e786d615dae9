package com.obletix.common.validation;

/**
 * A finding about a definition: a code, a readable message, the path of the element it is about
 * and whether it is a warning or an error.
 */
public class ValidationMessage {

    public enum Type { warning, error }

    public final String code;
    public final String message;
    public final String path;
    public final Type type;

    public ValidationMessage(String code, String message, String path, Type type) {
        this.code = code;
        this.message = message;
        this.path = path;
        this.type = type;
    }

    @Override
    public String toString() {
        return type + " " + code + " at '" + path + "': " + message;
    }
}
