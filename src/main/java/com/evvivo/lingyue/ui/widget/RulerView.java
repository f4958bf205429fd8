package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvivo.lingyue.R;

/**
 * A horizontal ruler with a tick per whole unit and a label every ten. Dragging it moves the value
 * under the centre mark in whole units between the minimum and maximum, and every change is
 * reported. Until set otherwise it runs from 40 to 230 at 160 (HeightActivity's centimetres).
 */
public class RulerView extends View {

    /** Reports each change of the selected value. */
    public interface OnValueChangeListener {
        void onChange(RulerView view, float value);
    }

    /** Distance between two unit ticks, in dp. */
    static final float UNIT_DP = 10;

    private final float unit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 40;
    private float maxValue = 230;
    private float value = 160;
    private float downX;
    private float downValue;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unit = UNIT_DP * density;
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    /** Moves the ruler to value and reports it. */
    public void setSelectedValue(float value) {
        this.value = value;
        invalidate();
        if (listener != null) {
            listener.onChange(this, value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging to the left brings higher values under the centre mark.
                float v = Math.round(downValue - (event.getX() - downX) / unit);
                v = Math.max(minValue, Math.min(maxValue, v));
                if (v != value) {
                    setSelectedValue(v);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        paint.setColor(Color.GRAY);
        int first = (int) Math.ceil(Math.max(minValue, value - cx / unit - 1));
        int last = (int) Math.min(maxValue, value + cx / unit + 1);
        for (int v = first; v <= last; v++) {
            float x = cx + (v - value) * unit;
            boolean major = v % 10 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.5f : 0.3f), paint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, h * 0.5f + paint.getTextSize() * 1.2f, paint);
            }
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.green));
        canvas.drawLine(cx, 0, cx, h * 0.6f, paint);
    }
}
