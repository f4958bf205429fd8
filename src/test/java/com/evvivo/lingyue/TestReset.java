package com.evvivo.lingyue;

import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.helper.AppHelper;
import com.vise.baseble.database.DataStore;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Clears the process-wide state that outlives one Robolectric test: the app's singletons, the
 * user cache, every EventBus subscriber left by activities the test did not destroy, and
 * ButterKnife's click debounce, whose re-enabling is dropped with the test's main looper.
 */
public final class TestReset {
    private TestReset() {
    }

    public static void all() {
        AppHelper.instance = null;
        DbManager.instance = null;
        DataStore.instance = null;
        UserDataCache.users.clear();
        UserDataCache.signedInUsers.clear();
        try {
            for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                Field field = EventBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
            }
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
