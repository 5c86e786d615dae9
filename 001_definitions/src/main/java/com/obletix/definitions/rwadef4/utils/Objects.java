/*
 * Offers firstNonNull, which returns the first non-null argument as an Optional or an empty
 * Optional, and isOneOf, which is true when the object's runtime class is one of the given classes
 * or a subtype of one.
 */
package com.obletix.definitions.rwadef4.utils;

import java.util.Arrays;
import java.util.Optional;

public class Objects {

    @SafeVarargs
    @SuppressWarnings("varargs")
    public static <T> Optional<T> firstNonNull(T... values) {
        return Arrays.stream(values)
                .filter(java.util.Objects::nonNull)
                .findFirst();
    }

    public static boolean isOneOf(Object object, Class... classes) {
        for (Class aClass : classes) {
            if (aClass.isAssignableFrom(object.getClass())) {
                return true;
            }
        }

        return false;
    }
}
