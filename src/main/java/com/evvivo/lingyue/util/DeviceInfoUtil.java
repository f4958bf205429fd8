/*
 * Static queries about the app and phone: the installed version code, whether the app's process is
 * in the foreground, the distance unit by locale country and the clock format.
 */
package com.evvivo.lingyue.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;

import java.util.List;
import java.util.Locale;

public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /** The app's versionCode from its manifest. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so this is not expected; it is rethrown unchecked
            // so callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** True when the app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly after the package matches; when none does, or the
                // list is null, the answer is true.
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND, such as visible, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** False in the countries that measure distance in miles (US, Liberia, Myanmar). */
    public static boolean isMetricDistance(Context context) {
        // Upper-casing with Locale.US avoids locale-specific case rules; an empty country code
        // counts as metric.
        String country = context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    /** The phone's 24-hour clock setting. */
    public static boolean is24HourTime(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
