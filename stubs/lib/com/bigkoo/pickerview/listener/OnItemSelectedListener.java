// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the wheel's selection
// listener, written from its callers.
package com.bigkoo.pickerview.listener;

/** Told the index a WheelView settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
