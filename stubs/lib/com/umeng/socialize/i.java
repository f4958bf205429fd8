/*
 * Stand-in for the sign-in/share service's start-up call: keeps the application context.
 */
package com.umeng.socialize;

import android.content.Context;

public final class i {
    static Context context;

    private i() {
    }

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
