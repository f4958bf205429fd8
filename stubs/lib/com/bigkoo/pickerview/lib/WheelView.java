// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): its wheel view, written
// from its callers.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel showing its adapter's items, the selected one in the middle. Dragging it and
 * letting go, or tapping a row, selects an item; each selection is reported to the listener.
 * Without cyclic the selection stops at the first and last items; with it the wheel wraps round.
 */
public class WheelView extends View {

    /** Rows drawn above and below the selected one. */
    private static final int ROWS = 2;

    private final float itemHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int current;
    private float downY;
    private float offset;
    private String label;
    private boolean labelOnCentreOnly;
    private int dividerColor;
    private int centreColor = Color.BLACK;
    private boolean centreBold;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Shows adapter's items, keeping the selected index when the new list has it. */
    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        if (current >= adapter.getItemsCount()) {
            current = 0;
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects index and reports it. */
    public void setCurrentItem(int index) {
        current = index;
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * How the picker dresses the wheel: a label after the items (after the middle one only, or
     * after each), divider lines around the middle row (colour 0: none), the middle item's
     * colour and weight.
     */
    public void setLook(String label, boolean labelOnCentreOnly, int dividerColor, int centreColor,
                        boolean centreBold) {
        this.label = label;
        this.labelOnCentreOnly = labelOnCentreOnly;
        this.dividerColor = dividerColor;
        this.centreColor = centreColor;
        this.centreBold = centreBold;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * (2 * ROWS + 1)), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap picks the row under the finger; a drag moves by the rows dragged over.
                float moved = event.getY() - downY;
                int rows = Math.abs(moved) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight)
                        : Math.round(-moved / itemHeight);
                int n = adapter.getItemsCount();
                int index = current + rows;
                setCurrentItem(cyclic ? Math.floorMod(index, n) : Math.max(0, Math.min(n - 1, index)));
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
            canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        }
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int n = adapter.getItemsCount();
        int shift = Math.round(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        for (int k = -ROWS - 1; k <= ROWS + 1; k++) {
            int i = current - shift + k;
            if (cyclic) {
                i = Math.floorMod(i, n);
            } else if (i < 0 || i >= n) {
                continue;
            }
            float y = cy + k * itemHeight + rest;
            boolean centre = Math.abs(y - cy) < itemHeight / 2;
            paint.setColor(centre ? centreColor : Color.GRAY);
            paint.setTypeface(centre && centreBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String text = adapter.getItem(i);
            if (label != null && (centre || !labelOnCentreOnly)) {
                text += label;
            }
            canvas.drawText(text, getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
