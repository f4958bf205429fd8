package com.evvivo.lingyue.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import com.evvivo.lingyue.ui.activity.MainActivity;

/**
 * The app's notification listener, which the user allows in the system's notification-access
 * page. Both helpers run from MainActivity, so they use its application context.
 */
public class NeNotificationService extends NotificationListenerService {

    /** True when this listener is in the system's list of allowed notification listeners. */
    public static boolean isEnabled() {
        Context context = MainActivity.Instance.getApplicationContext();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null
                && listeners.contains(new ComponentName(context, NeNotificationService.class).flattenToString());
    }

    /** Opens the system page where the user allows notification listeners. */
    public static void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.Instance.getApplicationContext().startActivity(intent);
    }
}
