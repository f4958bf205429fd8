// Stand-in for the FlycoTabLayout library (com.flyco.tablayout): its tab listener, written from
// its callers.
package com.flyco.tablayout.listener;

/** Told which tab was tapped: a new one (onTabSelect) or the one already selected. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
