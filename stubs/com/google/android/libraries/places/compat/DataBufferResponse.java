// Stand-in for com.google.android.libraries.places.compat: the common part of the buffer responses (a list that is read by index or iterated, then released).
package com.google.android.libraries.places.compat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class DataBufferResponse<T> implements Iterable<T> {
    private final List<T> items = new ArrayList<>();

    DataBufferResponse(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public T get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /**
     * Frees the buffer; it reads as empty afterwards.
     */
    public void release() {
        items.clear();
    }
}
