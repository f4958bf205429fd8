/*
 * Animates expanding rings: while running, a self-reposting runnable records a start time every
 * duration / 3 ms, and each draw turns every recorded time into a circle's radius and alpha, drops
 * finished ones and schedules another frame while any remain.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out while the view is started; a new one starts
 * every third of the duration.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Start times (uptime ms) of the circles on screen. */
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            // After stop clears running, a pending run adds nothing and does not repost, ending
            // the chain.
            if (running) {
                circles.add(System.currentTimeMillis());
                invalidate();
                // Integer division: the default 2000 gives a new circle every 666 ms, so about
                // three are alive at once.
                postDelayed(this, duration / 3);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from beginning a second chain of posts.
        if (!running) {
            running = true;
            createCircle.run();
        }
    }

    /** Stops the waves and clears the circles on screen. */
    public void stop() {
        running = false;
        removeCallbacks(createCircle);
        circles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // Age as a fraction of the duration: a circle 500 ms old with the default 2000 gives t
            // = 0.25, alpha 191 and, with the linear interpolator, a radius a quarter of the way
            // from initialRadius to half the shorter side.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1) {
                it.remove();
                continue;
            }
            float p = interpolator.getInterpolation(t);
            paint.setAlpha((int) (255 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * p, paint);
        }
        // Restores the alpha set through setColor so the next frame starts from it.
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
