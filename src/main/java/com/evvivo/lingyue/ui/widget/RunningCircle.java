/*
 * Clips the image to the largest circle centred in the view before the image view draws, so the
 * picture outside that circle is not shown.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image cut to a circle (the avatar). */
public class RunningCircle extends AppCompatImageView {

    private final Path circle = new Path();

    public RunningCircle(Context context) {
        this(context, null);
    }

    public RunningCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt every frame, so the circle follows any size change.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                Path.Direction.CW);
        // Save and restore keep the clip from reaching later drawing on the canvas.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
