/*
 * Exposes the minimum and maximum bounds of a numeric type as values of type T.
 */
package com.obletix.definitions.rwadef4.interfaces;

public interface NumericDataType<T> {

    T getMinimum();

    T getMaximum();
}
