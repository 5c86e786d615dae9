package com.obletix.definitions.utils.jsonreferences;

/**
 * Told of each step while JsonReferences walks a reference.
 */
public interface JsonReferenceResolutionListener {

    /**
     * A token that led to a value that is not a map, or to a map that is the last step.
     */
    void onSimpleValue(String token, Object value);

    /**
     * A token that led to a map (the parent) together with the next token, which is looked up in
     * that map; child is the entry found, or null when there is none. The next token is not
     * reported again.
     */
    void onCompositeValue(String token, Object parent, String nextToken, Object child);
}
