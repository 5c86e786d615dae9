package com.obletix.definitions.utils.utilitary;

/**
 * The text formats a definition is read from and written to.
 */
public enum MediaType {
    JSON,
    YAML
}
