package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evvivo.lingyue.R;

/** A text button on a fully rounded green background (a circle when it is square). */
public class RoundButton extends AppCompatTextView {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(context, R.color.green));
        // Corner radii are capped at half the shorter side, so this always gives round ends.
        bg.setCornerRadius(10000);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setClickable(true);
    }
}
