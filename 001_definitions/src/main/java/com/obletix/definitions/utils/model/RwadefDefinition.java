package com.obletix.definitions.utils.model;

/**
 * Marks the root object of a definition, whatever its format version.
 */
public interface RwadefDefinition {
}
