package com.obletix.definitions.utils.utilitary;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * The elements found only in the left set and only in the right set.
 */
public class CollectionDiff<T> {

    public final Set<T> onlyInLeft;
    public final Set<T> onlyInRight;

    private CollectionDiff(Set<T> onlyInLeft, Set<T> onlyInRight) {
        this.onlyInLeft = onlyInLeft;
        this.onlyInRight = onlyInRight;
    }

    public static <T> CollectionDiff<T> diff(Set<T> left, Set<T> right) {
        return new CollectionDiff<>(Sets.difference(left, right).immutableCopy(), Sets.difference(right, left).immutableCopy());
    }
}
