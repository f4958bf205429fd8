// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the list adapter of a
// WheelView, written from its callers.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/** The items of a WheelView, each shown as its text cut to at most length characters. */
public class ArrayWheelAdapter<T> {

    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        String text = String.valueOf(items.get(index));
        return text.length() > length ? text.substring(0, length) : text;
    }
}
