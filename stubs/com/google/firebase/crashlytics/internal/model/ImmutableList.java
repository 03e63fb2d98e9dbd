// Stand-in for Firebase Crashlytics' internal ImmutableList: a read-only List made from the given items.
package com.google.firebase.crashlytics.internal.model;

import java.util.AbstractList;
import java.util.Arrays;

public final class ImmutableList<E> extends AbstractList<E> {
    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> ImmutableList<E> from(E... items) {
        return new ImmutableList<>(Arrays.copyOf(items, items.length, Object[].class));
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
