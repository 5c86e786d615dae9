package com.obletix.definitions.utils.jsonreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A JSON reference written without URL encoding, so names keep their spaces and other characters:
 * ['sections', 'My section'] prints '#/sections/My section'. Only '~' and '/' are escaped, as '~0'
 * and '~1'.
 */
public class NonUrlEncodedJsonReference {

    private final List<String> unescapedFragments;

    public NonUrlEncodedJsonReference(List<String> unescapedFragments) {
        this.unescapedFragments = new ArrayList<>(unescapedFragments);
    }

    /**
     * Accepts '#' or '#/' followed by '/'-separated fragments; anything else throws
     * IllegalArgumentException.
     */
    public static NonUrlEncodedJsonReference parse(String reference) {
        if ("#".equals(reference)) {
            return new NonUrlEncodedJsonReference(Collections.emptyList());
        }
        if (reference == null || !reference.startsWith("#/")) {
            throw new IllegalArgumentException("The given input is not a valid JSON reference: '" + reference + "'");
        }
        return new NonUrlEncodedJsonReference(Arrays.stream(reference.substring(2).split("/", -1))
                .map(fragment -> fragment.replace("~1", "/").replace("~0", "~"))
                .collect(Collectors.toList()));
    }

    /**
     * A new reference one level deeper; this one is left unchanged.
     */
    public NonUrlEncodedJsonReference resolve(String unescapedFragment) {
        final List<String> fragments = new ArrayList<>(unescapedFragments);
        fragments.add(unescapedFragment);
        return new NonUrlEncodedJsonReference(fragments);
    }

    public JsonReference toUrlEncodedJsonReference() {
        return new JsonReference(unescapedFragments);
    }

    @Override
    public String toString() {
        return unescapedFragments.stream()
                .map(fragment -> "/" + fragment.replace("~", "~0").replace("/", "~1"))
                .collect(Collectors.joining("", "#", ""));
    }
}
