package com.obletix.definitions.rwadef30.exceptions;

/**
 * Exception thrown when a circular reference is encountered
 */
public class CircularReferenceException extends RuntimeException {
}
