package com.vise.baseble.model;

import java.io.Serializable;

/**
 * One point of a run's track.
 */
public class LocationItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double latitude;
    private final double longitude;
    private final long time;

    public LocationItem(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
