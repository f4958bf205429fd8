/*
 * Builds the row in code with no layout file: two text views, where the label takes the spare
 * width and pushes the grey value to the right edge.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tappable settings row: a label on the left and its value on the right. */
public class ItemLinearLayout extends LinearLayout {

    private final TextView label;
    private final TextView value;

    public ItemLinearLayout(Context context) {
        this(context, null);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated rather than rounded: at density 1.33 this gives 21, not
        // 21.28.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Clickable so the row receives taps over its whole area, including the padding.
        setClickable(true);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 gives the label whatever width the value's wrapped text leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        value.setTextColor(Color.GRAY);
        addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(int resId) {
        label.setText(resId);
    }

    public void setValue(String text) {
        value.setText(text);
    }
}
