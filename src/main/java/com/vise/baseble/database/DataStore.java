/*
 * Stores bracelet readings in the SQLite database opened through DatabaseHelper. Rows of the data
 * table are keyed by date and uid and are mapped column by column. Rows of sportData and
 * locationData hold Java-serialized objects, plus a num equal to the table's row count at insert
 * time. The database is opened writable in the constructor and kept for the object's life, and
 * each method opens and closes its own cursor. Serialization and write errors are printed rather
 * than thrown, so those calls return false, null or nothing instead.
 */
package com.vise.baseble.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vise.baseble.model.BraceletData;
import com.vise.baseble.model.LocationItem;
import com.vise.baseble.model.SportData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据存储类
 */
public final class DataStore {
    public static DataStore instance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    /**
     * getWritableDatabase runs DatabaseHelper's onCreate or onUpgrade on first open, so any schema
     * work happens here.
     */
    public DataStore(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * 根据日期查询手环数据
     *
     * @param date 日期
     */
    public final ArrayList<BraceletData> queryDataByDate(String date, String uid) {
        // LIKE with a trailing % is a prefix match, so a shorter date string returns every row
        // whose stored date starts with it. A % or _ inside date also acts as a wildcard.
        Cursor cursor = database.rawQuery("select * from data where date LIKE ? and uid=?", new String[]{date + "%", uid});
        ArrayList<BraceletData> dataArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            BraceletData braceletData =
                    new BraceletData(cursor.getString(cursor.getColumnIndex("date")),
                            cursor.getString(cursor.getColumnIndex("uid")),
                            cursor.getInt(cursor.getColumnIndex("step")),
                            cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getInt(cursor.getColumnIndex("heart_value_one")),
                            cursor.getInt(cursor.getColumnIndex("heart_value_two")),
                            cursor.getInt(cursor.getColumnIndex("heart_value_three")),
                            cursor.getInt(cursor.getColumnIndex("heart_value")),
                            cursor.getInt(cursor.getColumnIndex("resting_heart_value")),
                            cursor.getInt(cursor.getColumnIndex("systolic_value")),
                            cursor.getInt(cursor.getColumnIndex("diastolic_value")));
            dataArrayList.add(braceletData);
        }
        cursor.close();
        return dataArrayList;
    }

    /**
     * 取最新更新的一条数据
     */
    public final BraceletData getLatestData(String uid) {
        // The query has no ORDER BY, so the latest row means the last one SQLite returns for this
        // uid.
        Cursor cursor = database.rawQuery("select * from  data where  uid=?", new String[]{uid});
        BraceletData data = null;
        if (cursor.moveToLast()) {
            data = new BraceletData(cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("uid")),
                    cursor.getInt(cursor.getColumnIndex("step")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_one")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_two")),
                    cursor.getInt(cursor.getColumnIndex("heart_value_three")),
                    cursor.getInt(cursor.getColumnIndex("heart_value")),
                    cursor.getInt(cursor.getColumnIndex("resting_heart_value")),
                    cursor.getInt(cursor.getColumnIndex("systolic_value")),
                    cursor.getInt(cursor.getColumnIndex("diastolic_value")));
        }
        cursor.close();
        // null when the uid has no rows.
        return data;
    }

    /**
     * 存储手环数据
     *
     * @param braceletData 手环数据
     */
    public final boolean saveData(BraceletData braceletData) {
        long count = 0;
        String where[] = new String[]{braceletData.getDate(), braceletData.getUid()};
        // Looks up the (date, uid) primary key to choose between update and insert, which makes a
        // repeat save overwrite the earlier row.
        Cursor cursor = database.query("data", new String[]{"date", "uid"}, "date = ? and uid = ?", where, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("uid", braceletData.getUid());
        cv.put("date", braceletData.getDate());
        cv.put("step", braceletData.getStep());
        cv.put("type", braceletData.getType());
        cv.put("heart_value_one", braceletData.getHeartValueOne());
        cv.put("heart_value_two", braceletData.getHeartValueTwo());
        cv.put("heart_value_three", braceletData.getHeartValueThree());
        cv.put("heart_value", braceletData.getHeartValue());
        cv.put("resting_heart_value", braceletData.getRestingHeartValue());
        cv.put("systolic_value", braceletData.getSystolicValue());
        cv.put("diastolic_value", braceletData.getDiastolicValue());

        try {
            if (cursor != null && cursor.getCount() > 0) {
                count = database.update("data", cv, "date = ? and uid = ?", where);
            } else {
                count = database.insert("data", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // update returns the number of affected rows and insert returns the row id or -1, so count
        // > 0 means success for both. An exception leaves count at 0, and the method returns
        // false.
        return count > 0;
    }

    /**
     * 保存运动数据
     *
     * @param sportData 运动数据
     */
    public final void saveSportData(SportData sportData) {
        ByteArrayOutputStream bo;
        bo = new ByteArrayOutputStream();
        try {
            Cursor cursor = database.rawQuery("SELECT  * FROM sportData", null);
            // num is the row count of the whole table across all uids before this insert: the
            // first record gets 0 and the tenth gets 9.
            int num = cursor.getCount();
            cursor.close();
            // num is set before serializing, so the blob and the num column hold the same value.
            sportData.setNum(num);
            ObjectOutputStream oo;
            oo = new ObjectOutputStream(bo);
            oo.writeObject(sportData);
            oo.flush();
            byte[] data = bo.toByteArray();
            oo.close();
            bo.close();
            // Passing null for _id lets the autoincrement key be assigned. The values follow the
            // column order uid, sport_data, num.
            database.execSQL("insert into sportData values(null,?,?,?)",
                    new Object[]{sportData.getUid(), data, num});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取运动数据
     */
    public final ArrayList<SportData> getSportData(String uid) {
        ArrayList<SportData> sportDataList = new ArrayList<>();
        byte[] data;
        Cursor cursor = database.rawQuery("SELECT  * FROM sportData where  uid=?", new String[]{uid});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // sport_data is declared text but holds the serialized bytes, which SQLite's
                // dynamic typing keeps as a blob.
                data = cursor.getBlob(cursor.getColumnIndex("sport_data"));
                int num = cursor.getInt(cursor.getColumnIndex("num"));
                ByteArrayInputStream bi = new ByteArrayInputStream(data);
                try {
                    ObjectInputStream oi = new ObjectInputStream(bi);
                    SportData record = (SportData) oi.readObject();
                    // The num column overwrites the deserialized value. For records written by
                    // saveSportData the two already match.
                    record.setNum(num);
                    oi.close();
                    bi.close();
                    sportDataList.add(record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return sportDataList;
    }

    /**
     * 保存轨迹数据
     *
     * @param itemList LocationItem对象列表
     */
    public final void saveLocationData(List<LocationItem> itemList) {
        ByteArrayOutputStream bo;
        bo = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oo;
            oo = new ObjectOutputStream(bo);
            oo.writeObject(itemList);
            oo.flush();
            byte[] data = bo.toByteArray();
            oo.close();
            bo.close();
            Cursor cursor = database.rawQuery("SELECT  * FROM locationData", null);
            // locationData has no uid column, so every track shares one sequence of num values.
            int num = cursor.getCount();
            cursor.close();
            database.execSQL("insert into locationData values(null,?,?)",
                    new Object[]{data, num});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取轨迹数据
     *
     * @param position 数据列表位置
     */
    public final List<LocationItem> getLocationData(int position) {
        List<LocationItem> itemList = null;
        byte[] data;
        Cursor cursor = database.rawQuery("SELECT  * FROM locationData", null);
        if (cursor != null) {
            // position is the cursor row index over the whole table, not the num column.
            cursor.moveToPosition(position);
            data = cursor.getBlob(cursor.getColumnIndex("location_data"));
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            try {
                ObjectInputStream oi = new ObjectInputStream(bi);
                // Unchecked cast of the deserialized list. itemList stays null if reading fails.
                itemList = (List<LocationItem>) oi.readObject();
                oi.close();
                bi.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return itemList;
    }
}
