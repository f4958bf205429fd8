package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The main screen's bottom bar: a row holding the four tab buttons its layout gives it. */
public class BottomNavigationViewEx extends LinearLayout {

    public BottomNavigationViewEx(Context context) {
        this(context, null);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
