package com.obletix.definitions.swagger20rwadef30translation.exception;

/**
 * A Swagger 2.0 reference whose target cannot be used.
 */
public class InvalidReferenceException extends RuntimeException {

    public InvalidReferenceException(String reference) {
        super("Invalid reference: " + reference);
    }
}
