// Stand-in for Google Play services' games client: the items that a load answers.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public class DataBuffer<T> {
    private final List<T> items;

    public DataBuffer(List<T> items) {
        this.items = new ArrayList<T>(items);
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    /** Releases the items: a closed buffer holds none. */
    public void close() {
        items.clear();
    }
}
