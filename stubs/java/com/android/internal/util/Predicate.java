package com.android.internal.util;

/**
 * Stand-in for the hidden platform interface of the same name, which the public SDK jars lack.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
