package com.vise.baseble.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One run: start, end, seconds, speed (metres per second) and distance (metres). num is its row
 * in DataStore, which also numbers its track.
 */
public class SportData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String uid;
    private final Date start;
    private final Date end;
    private final float seconds;
    private final float speed;
    private final float distance;
    private int num;

    public SportData(String uid, Date start, Date end, float seconds, float speed, float distance) {
        this.uid = uid;
        this.start = start;
        this.end = end;
        this.seconds = seconds;
        this.speed = speed;
        this.distance = distance;
    }

    public String getUid() {
        return uid;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public float getSeconds() {
        return seconds;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDistance() {
        return distance;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "SportData{uid=" + uid + ", start=" + start + ", end=" + end + ", seconds=" + seconds
                + ", speed=" + speed + ", distance=" + distance + ", num=" + num + "}";
    }
}
