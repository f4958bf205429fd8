/*
 * Draws a stroked ring whose arcs are proportional to the three minute counts passed to setData,
 * which replaces the counts and redraws.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.lingyue.R;

/**
 * A ring split into the shares of deep sleep (dark green), light sleep (light green) and awake
 * time (amber), clockwise from the top; grey while there is no sleep time.
 */
public class SleepRoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Deep, light and awake minutes, in that order, matching the colours in onDraw.
     */
    private int[] minutes = {0, 0, 0};

    public SleepRoundView(Context context) {
        this(context, null);
    }

    public SleepRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(16 * getResources().getDisplayMetrics().density);
    }

    public void setData(int deepMin, int lightMin, int awakeMin) {
        minutes = new int[]{deepMin, lightMin, awakeMin};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The radius is inset by half the stroke so the thick ring stays inside the view's bounds.
        float r = Math.min(getWidth(), getHeight()) / 2f - half;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        int total = minutes[0] + minutes[1] + minutes[2];
        // A zero or negative total would divide by zero below, so a full grey ring is drawn
        // instead.
        if (total <= 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        int[] colors = {ContextCompat.getColor(getContext(), R.color.dark_green),
                ContextCompat.getColor(getContext(), R.color.light_green), 0xFFFFB300};
        // -90 degrees is the top of the oval, since Android arcs start at three o'clock and run
        // clockwise.
        float start = -90;
        for (int i = 0; i < 3; i++) {
            // Each sweep is a share of 360: 120, 60 and 20 minutes (total 200) give arcs of 216,
            // 108 and 36 degrees.
            float sweep = 360f * minutes[i] / total;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
