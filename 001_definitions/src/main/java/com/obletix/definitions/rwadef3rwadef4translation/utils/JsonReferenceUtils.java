package com.obletix.definitions.rwadef3rwadef4translation.utils;

import com.obletix.definitions.utils.jsonreferences.NonUrlEncodedJsonReference;

/**
 * rwadef3 references such as {@code #/sections/X} leave out the {@code contract} step that the
 * rwadef3 model has between the definition and its elements; these helpers add and remove it.
 */
public final class JsonReferenceUtils {

    private JsonReferenceUtils() {}

    /**
     * For example, {@code #/types/Person} gives {@code #/contract/types/Person}.
     */
    public static NonUrlEncodedJsonReference fixRwadef3JsonReference(String rwadef3Reference) {
        return NonUrlEncodedJsonReference.parse(rwadef3Reference.replaceFirst("^#/", "#/contract/"));
    }

    /**
     * For example, {@code #/contract/types/Person} gives {@code #/types/Person}. A reference that
     * does not start with the contract step is returned as it is.
     */
    public static String unfixJsonReferenceForRwadef3(String reference) {
        return reference.replaceFirst("^#/contract(?=/|$)", "#");
    }
}
