package com.vise.baseble.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (file "lingyue"); Bracelet.init(Context) hands over the application context.
 */
public final class PrefsUtil {
    private static Context context;

    private PrefsUtil() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("lingyue", Context.MODE_PRIVATE);
    }

    /** Stores value under key; null removes the key. */
    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
