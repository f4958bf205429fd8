package com.evvivo.lingyue.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivo.lingyue.R;

/**
 * The title bar of the app's screens: an optional back arrow that closes the screen, a title and
 * an optional text option on the right.
 */
public class CommonTopBar extends LinearLayout {

    private final AppCompatImageView back;
    private final TextView title;
    private final TextView option;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(ContextCompat.getColor(context, R.color.green));

        back = new AppCompatImageView(context);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setVisibility(GONE);
        addView(back, new LayoutParams(dp(48), dp(48)));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(pad, 0, pad, 0);
        title.setSingleLine();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        option = new TextView(context);
        option.setTextColor(Color.WHITE);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        option.setPadding(pad, pad, pad, pad);
        option.setVisibility(GONE);
        addView(option, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the back arrow; a tap on it finishes the screen. */
    public void setUpNavigateMode() {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /** Sets the bar's background colour (a colour value, not a resource id). */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** Shows text on the right of the bar, calling listener when it is tapped. */
    public void setUpTextOption(String text, OnClickListener listener) {
        option.setText(text);
        option.setOnClickListener(listener);
        option.setVisibility(VISIBLE);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
