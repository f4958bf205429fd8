package com.evvivo.lingyue;

import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.helper.AppHelper;
import com.vise.baseble.database.DataStore;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Clears the process-wide state that outlives one Robolectric test: the app's singletons, the
 * user cache and every EventBus subscriber left by activities the test did not destroy.
 */
public final class TestReset {
    private TestReset() {
    }

    public static void all() {
        AppHelper.instance = null;
        DbManager.instance = null;
        DataStore.instance = null;
        UserDataCache.users.clear();
        UserDataCache.pendingUsers.clear();
        EventBus bus = EventBus.getDefault();
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            try {
                Field field = EventBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(bus)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
