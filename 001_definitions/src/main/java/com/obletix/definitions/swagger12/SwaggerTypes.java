/*
 * Declares an empty public class that has no fields or methods.
 */
package com.obletix.definitions.swagger12;

public class SwaggerTypes {
}
