package com.evvivo.lingyue.helper;

import android.content.Context;

import com.evvivo.lingyue.db.DbManager;
import com.vise.baseble.database.DataStore;

/**
 * Creates the app's stores at start: the user store and the bracelet data store.
 */
public class AppHelper {
    public static AppHelper instance;

    private final Context context;

    public AppHelper(Context context) {
        this.context = context.getApplicationContext();
        DbManager.instance = new DbManager(this.context);
        DataStore.instance = new DataStore(this.context);
    }

    /** Reloads what a process death lost: the stores and the cached users. */
    public static void handleRestoredState() {
        if (DbManager.instance == null) {
            DbManager.instance = new DbManager(instance.context);
        }
        if (DataStore.instance == null) {
            DataStore.instance = new DataStore(instance.context);
        }
        DbManager.init();
    }
}
