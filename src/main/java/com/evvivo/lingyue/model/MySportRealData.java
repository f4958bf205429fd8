package com.evvivo.lingyue.model;

import com.vise.baseble.model.LocationItem;

import java.util.List;

/**
 * State of a running session, posted by BackService on EventBus at each GPS fix.
 */
public class MySportRealData {
    /** Speed of the latest fix, in metres per second. */
    private final float speed;
    /** Distance run so far, in metres. */
    private final float distance;
    /** Seconds since the session started. */
    private final long useTime;
    /** The track so far. */
    private final List<LocationItem> list;

    public MySportRealData(float speed, float distance, long useTime, List<LocationItem> list) {
        this.speed = speed;
        this.distance = distance;
        this.useTime = useTime;
        this.list = list;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDistance() {
        return distance;
    }

    public long getUseTime() {
        return useTime;
    }

    public List<LocationItem> getList() {
        return list;
    }
}
