/*
 * SQLiteOpenHelper for the database "czjk" at schema version 2. onCreate builds the data, alarm,
 * locationData and sportData tables for a new install. onUpgrade adds the three heart_value
 * columns to an existing data table.
 */
package com.vise.baseble.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vise.baseble.utils.BleLogger;

/**
 * SQLite数据库帮助类
 */
public final class DatabaseHelper extends SQLiteOpenHelper{

    public DatabaseHelper(Context context) {
        // Raising this version number makes the next open call onUpgrade with the old and new
        // numbers.
        super(context, "czjk", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE data (date TEXT, uid NVARCHAR(200), type INTEGER,step INTEGER,heart_value_one INTEGER,heart_value_two INTEGER,heart_value_three INTEGER,heart_value INTEGER," +
                "resting_heart_value INTEGER,systolic_value INTEGER,diastolic_value INTEGER," +
                "primary key(date,uid));");
        sqLiteDatabase.execSQL("CREATE TABLE alarm (id INTEGER primary key , name TEXT,time TEXT,repeat TEXT,state INTEGER);");
        sqLiteDatabase.execSQL("create table if not exists locationData(_id integer primary key autoincrement,location_data text,num integer)");
        sqLiteDatabase.execSQL("create table if not exists sportData(_id integer primary key autoincrement,uid text,sport_data text,num integer)");
        BleLogger.debug("创建数据库");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        BleLogger.info("oldVersion:"+oldVersion+"newVersion:"+newVersion);
        // The switch uses newVersion, so opening at version 2 over any older database runs the
        // ALTER statements once, while a new install at version 2 gets these columns from
        // onCreate.
        switch (newVersion){
            case 1:
                break;
            case 2:
                sqLiteDatabase.execSQL("ALTER TABLE data ADD COLUMN heart_value_one  INTEGER ");
                sqLiteDatabase.execSQL("ALTER TABLE data ADD COLUMN heart_value_two  INTEGER ");
                sqLiteDatabase.execSQL("ALTER TABLE data ADD COLUMN heart_value_three  INTEGER ");
                break;
            default:
                break;
        }
    }
}
