package com.obletix.definitions.utils.jsonreferences;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves a JSON reference against an object tree: maps by key, lists by index, other objects by
 * public field. A step that cannot be taken (missing key, field or index, malformed token, null
 * value) gives an empty result rather than an exception.
 */
public class JsonReferences {

    private static final JsonReferenceMapKeyAdapter STRING_KEYS = (parentToken, parentMap, childKey) -> childKey;

    private JsonReferences() {
    }

    public static Optional<Object> resolve(Object root, JsonReference jsonReference, @Nullable JsonReferenceResolutionListener listener) {
        return resolve(root, jsonReference, listener, STRING_KEYS);
    }

    /**
     * '#' resolves to the root itself. A token that leads to a map followed by another token is
     * reported to the listener as a composite value with that next token; any other step as a
     * simple value.
     */
    public static Optional<Object> resolve(Object root, JsonReference jsonReference, @Nullable JsonReferenceResolutionListener listener,
                                           JsonReferenceMapKeyAdapter keyAdapter) {
        final List<String> tokens = jsonReference.unescapedFragments;
        Object current = root;
        String parentToken = null;
        for (int i = 0; i < tokens.size() && current != null; i++) {
            final String token = tokens.get(i);
            current = step(current, parentToken, token, keyAdapter);
            parentToken = token;
            if (current instanceof Map && i + 1 < tokens.size()) {
                final String nextToken = tokens.get(++i);
                final Object parent = current;
                current = step(parent, token, nextToken, keyAdapter);
                parentToken = nextToken;
                if (listener != null) {
                    listener.onCompositeValue(token, parent, nextToken, current);
                }
            } else if (current != null && listener != null) {
                listener.onSimpleValue(token, current);
            }
        }
        return Optional.ofNullable(current);
    }

    /**
     * The value under the token in a map (keyed through the adapter), list or object; null when
     * there is none or the token is malformed.
     */
    private static Object step(Object parent, String parentToken, String token, JsonReferenceMapKeyAdapter keyAdapter) {
        try {
            if (parent instanceof Map) {
                final Map<?, ?> map = (Map<?, ?>) parent;
                return map.get(keyAdapter.adaptKey(parentToken, map, token));
            } else if (parent instanceof List) {
                final List<?> list = (List<?>) parent;
                final int index = Integer.parseInt(token);
                return index >= 0 && index < list.size() ? list.get(index) : null;
            }
            return parent.getClass().getField(token).get(parent);
        } catch (IllegalArgumentException | ReflectiveOperationException e) {
            return null;
        }
    }
}
