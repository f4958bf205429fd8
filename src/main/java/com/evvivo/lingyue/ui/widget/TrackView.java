/*
 * Draws the list given to setTrack as one red stroked path. Each draw finds the latitude and
 * longitude bounds of all points, then maps every point with one shared scale, putting the minimum
 * longitude and maximum latitude at the padded top-left corner.
 */
package com.evvivo.lingyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vise.baseble.model.LocationItem;

import java.util.List;

/**
 * Draws a track as a line through its points, scaled to fit the view (north up).
 */
public class TrackView extends View {
    private static final float PADDING = 20f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LocationItem> track;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.RED);
    }

    public void setTrack(List<LocationItem> track) {
        this.track = track;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no track nothing is drawn; an empty list gets past here but yields an empty path.
        if (track == null) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (LocationItem item : track) {
            minLat = Math.min(minLat, item.getLatitude());
            maxLat = Math.max(maxLat, item.getLatitude());
            minLon = Math.min(minLon, item.getLongitude());
            maxLon = Math.max(maxLon, item.getLongitude());
        }
        // One scale for both axes keeps the shape; the larger span fills the smaller side.
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        float size = Math.min(getWidth(), getHeight()) - 2 * PADDING;
        // A single point, or points all at one spot, give span 0; scale 0 then puts every point at
        // (PADDING, PADDING).
        double scale = span > 0 ? size / span : 0;
        Path path = new Path();
        for (int i = 0; i < track.size(); i++) {
            LocationItem item = track.get(i);
            float x = (float) (PADDING + (item.getLongitude() - minLon) * scale);
            // Latitude is subtracted from the maximum because screen y grows downward, which keeps
            // north up; in a 440 by 600 view with span 0.02 degrees, scale is 400 / 0.02 = 20000
            // pixels per degree.
            float y = (float) (PADDING + (maxLat - item.getLatitude()) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
