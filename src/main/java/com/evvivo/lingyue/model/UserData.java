package com.evvivo.lingyue.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One user as DbManager stores it: every value is text, keyed by its column name ("uid", "name",
 * "sex", "height", ...). DbManager keeps the cached objects in step with the table.
 */
public class UserData {
    final Map<String, String> values = new HashMap<>();

    /** Sets one column's value; used by DbManager when it loads or updates the user. */
    public void set(String field, String value) {
        values.put(field, value);
    }

    public String getUID() {
        return values.get("uid");
    }

    public String getUSER_NAME() {
        return values.get("name");
    }

    public String getUSER_EMAIL() {
        return values.get("email");
    }

    /** Birth date as yyyy-MM-dd. */
    public String getUSER_INFO_BIRTH() {
        return values.get("birth");
    }

    /** "0" man, "1" woman. */
    public String getUSER_INFO_SEX() {
        return values.get("sex");
    }

    /** Height in cm. */
    public String getUSER_INFO_HEIGHT() {
        return values.get("height");
    }

    /** Weight in kg. */
    public String getUSER_INFO_WEIGHT() {
        return values.get("weight");
    }

    /** "true" for metric units, "false" for imperial. */
    public String getUNIT_IS_METRIC() {
        return values.get("metric");
    }

    public String getUSER_INFO_GOAL() {
        return values.get("goal");
    }

    /** Address of the bound bracelet, null until one is bound. */
    public String getSP_KEY_DEVICE_ADDRESS() {
        return values.get("device_address");
    }

    public String getPUSH_INFORMATION() {
        return values.get("push_information");
    }

    public String getCONTROL_MUSIC() {
        return values.get("control_music");
    }

    /** SOS contacts, comma-separated numbers; "" when there are none. */
    public String getUSER_CONTACT() {
        return values.get("contact");
    }

    public String getSMS_NOTIFICATION() {
        return values.get("sms_notification");
    }
}
