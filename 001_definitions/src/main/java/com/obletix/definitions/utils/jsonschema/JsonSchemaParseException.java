/*
 * Unchecked exception pairing a schema parsing failure message with its underlying cause.
 */
package com.obletix.definitions.utils.jsonschema;

public class JsonSchemaParseException extends RuntimeException {

    public JsonSchemaParseException(String message, Throwable cause) {
        super(message, cause);
    }

}
