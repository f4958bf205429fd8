package com.vise.baseble.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (file "lingyue"); a_2.a(Context) hands over the application context.
 */
public final class e {
    private static Context context;

    private e() {
    }

    public static void a(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("lingyue", Context.MODE_PRIVATE);
    }

    /** Stores value under key; null removes the key. */
    public static void a(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void a(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String b(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean b(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
