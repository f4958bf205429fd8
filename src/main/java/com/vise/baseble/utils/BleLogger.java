package com.vise.baseble.utils;

import android.util.Log;

/**
 * Log output of the Bluetooth layer and the app.
 */
public final class BleLogger {
    private static final String TAG = "lingyue";

    private BleLogger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
