package com.vise.baseble.model;

/**
 * One hour of bracelet data (a 2,8 reply) as stored by DataStore; date is yyyyMMddHHmm.
 */
public class BraceletData {
    private final String date;
    private final String uid;
    private final int step;
    private final int type;
    private final int heartValueOne;
    private final int heartValueTwo;
    private final int heartValueThree;
    private final int heartValue;
    private final int restingHeartValue;
    private final int systolicValue;
    private final int diastolicValue;

    public BraceletData(String date, String uid, int step, int type, int heartValueOne,
                        int heartValueTwo, int heartValueThree, int heartValue,
                        int restingHeartValue, int systolicValue, int diastolicValue) {
        this.date = date;
        this.uid = uid;
        this.step = step;
        this.type = type;
        this.heartValueOne = heartValueOne;
        this.heartValueTwo = heartValueTwo;
        this.heartValueThree = heartValueThree;
        this.heartValue = heartValue;
        this.restingHeartValue = restingHeartValue;
        this.systolicValue = systolicValue;
        this.diastolicValue = diastolicValue;
    }

    public String getDate() {
        return date;
    }

    public String getUid() {
        return uid;
    }

    public int getStep() {
        return step;
    }

    /** 0 awake/active, 1 light sleep, 2 deep sleep. */
    public int getType() {
        return type;
    }

    public int getHeartValueOne() {
        return heartValueOne;
    }

    public int getHeartValueTwo() {
        return heartValueTwo;
    }

    public int getHeartValueThree() {
        return heartValueThree;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getRestingHeartValue() {
        return restingHeartValue;
    }

    public int getSystolicValue() {
        return systolicValue;
    }

    public int getDiastolicValue() {
        return diastolicValue;
    }
}
