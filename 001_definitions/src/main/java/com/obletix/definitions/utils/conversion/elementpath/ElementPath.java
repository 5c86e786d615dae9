package com.obletix.definitions.utils.conversion.elementpath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The functional path of an element, used to point messages at it. Immutable: resolve returns a
 * new path one token deeper. Tokens print joined by '/', e.g. a root path resolved with
 * '/employees' then 'queryParameters' prints '/employees/queryParameters'.
 */
public class ElementPath {

    private final List<String> tokens;

    public ElementPath() {
        this(Collections.emptyList());
    }

    public ElementPath(String token) {
        this(Collections.singletonList(token));
    }

    private ElementPath(List<String> tokens) {
        this.tokens = tokens;
    }

    public ElementPath resolve(String token) {
        final List<String> newTokens = new ArrayList<>(tokens);
        newTokens.add(token);
        return new ElementPath(Collections.unmodifiableList(newTokens));
    }

    /**
     * An indexed token: resolve("allOf", 1) prints 'allOf[1]'.
     */
    public ElementPath resolve(String name, int index) {
        return resolve(name + "[" + index + "]");
    }

    @Override
    public String toString() {
        return String.join("/", tokens);
    }
}
