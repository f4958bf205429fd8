/*
 * Keeps users in one SQLite table whose columns are all text keyed by uid, and copies the rows
 * into UserDataCache's two lists. The static instance must be set before init runs; init rebuilds
 * both cached lists from the table, while updateUserField and addUser write the table and keep the
 * cached objects in step. The same UserData object can sit in both lists, so patching it once
 * changes what both show.
 */
package com.evvivo.lingyue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.model.UserData;
import com.vise.baseble.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's user store: one SQLite table of users, mirrored in UserDataCache.
 */
public class DbManager extends SQLiteOpenHelper {
    /**
     * Set by AppHelper; init reads through it, so it must be non-null first.
     */
    public static DbManager instance;

    private static final String TABLE = "user";
    /** Columns after uid, in the order of DEFAULTS. */
    private static final String[] COLUMNS = {"name", "email", "birth", "sex", "height", "weight",
            "metric", "goal", "device_address", "push_information", "control_music", "contact",
            "sms_notification"};
    /** Values of a new user (name and email come from addUser). */
    private static final String[] DEFAULTS = {null, null, "1990-01-01", "0", "160", "60",
            "true", "10000", null, "true", "true", "", "false"};

    /**
     * Schema version 1 with an empty onUpgrade: onCreate runs only when the database file is first
     * made.
     */
    public DbManager(Context context) {
        super(context, "lingyue_user", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds CREATE TABLE user (uid TEXT PRIMARY KEY, name TEXT, ..., sms_notification TEXT),
        // fourteen text columns in all.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Loads every user into UserDataCache.users, and the signed-in one (preference "uid") into
     * UserDataCache.signedInUsers, replacing both lists' contents.
     */
    public static void init() {
        List<UserData> users = new ArrayList<>();
        Cursor cursor = instance.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        // With no stored uid, equals(null) is false for every row, so signedInUsers ends up empty.
        String uid = PrefsUtil.get("uid", null);
        // The lists are cleared and refilled in place, so code holding these list objects sees the
        // new contents.
        UserDataCache.users.clear();
        UserDataCache.users.addAll(users);
        UserDataCache.signedInUsers.clear();
        for (UserData user : users) {
            if (user.getUID().equals(uid)) {
                UserDataCache.signedInUsers.add(user);
            }
        }
    }

    private static UserData read(Cursor cursor) {
        UserData user = new UserData();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Each column name becomes a UserData key, which is why the getters use the column
            // names.
            user.set(cursor.getColumnName(i), cursor.getString(i));
        }
        return user;
    }

    /** Writes one column of the user and updates the cached UserData objects. */
    public void updateUserField(String uid, String field, String value) {
        ContentValues values = new ContentValues();
        values.put(field, value);
        getWritableDatabase().update(TABLE, values, "uid = ?", new String[]{uid});
        // The cache is patched even if no row matched uid.
        for (List<UserData> list : Arrays.asList(UserDataCache.users, UserDataCache.signedInUsers)) {
            for (UserData user : list) {
                if (user.getUID().equals(uid)) {
                    user.set(field, value);
                }
            }
        }
    }

    /** Inserts the user with the default values if the uid is new; returns the stored user. */
    public UserData addUser(String uid, String name, String email) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // COLUMNS and DEFAULTS are walked by the same index, so they must keep equal length and
        // order.
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], DEFAULTS[i]);
        }
        values.put("name", name);
        values.put("email", email);
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_IGNORE leaves an existing row untouched, so signing in again keeps the stored
        // profile instead of resetting it to defaults.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        Cursor cursor = db.query(TABLE, null, "uid = ?", new String[]{uid}, null, null, null);
        try {
            // The row is read back either way, giving the stored user rather than the values just
            // built.
            cursor.moveToFirst();
            return read(cursor);
        } finally {
            cursor.close();
        }
    }
}
