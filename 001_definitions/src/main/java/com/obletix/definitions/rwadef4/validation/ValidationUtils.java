/*
 * Removes map entries whose values match a predicate and reports each removal to a listener.
 * Matching keys are collected in one pass and removed in a second, so the map is never changed
 * during its own forEach.
 */
package com.obletix.definitions.rwadef4.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class ValidationUtils {

    public static <K, V> void removeNullValuesFromMap(Map<K, V> input, OnEntryRemovedListener<K, V> onEntryRemovedListener) {
        removeValuesFromMap(input, Objects::isNull, onEntryRemovedListener);
    }

    /**
     * Same removal with a listener that does nothing.
     */
    public static <K, V> void removeValuesFromMap(Map<K, V> input, Predicate<V> removalPredicate) {
        removeValuesFromMap(input, removalPredicate, (k, v) -> { });
    }

    /**
     * Keys are removed in iteration order, and the listener receives the value that remove
     * returned for each key; an empty map or no match leaves the map untouched.
     */
    public static <K, V> void removeValuesFromMap(Map<K, V> input, Predicate<V> removalPredicate, OnEntryRemovedListener<K, V> onEntryRemovedListener) {
        List<K> keysToRemove = new ArrayList<>();
        input.forEach((k, v) -> {
            if (removalPredicate.test(v)) {
                keysToRemove.add(k);
            }
        });

        keysToRemove.forEach(key -> {
            V value = input.remove(key);
            onEntryRemovedListener.onEntryRemoved(key, value);
        });
    }

    @FunctionalInterface
    public static interface OnEntryRemovedListener<K, V> {
        void onEntryRemoved(K key, V value);
    }
}
