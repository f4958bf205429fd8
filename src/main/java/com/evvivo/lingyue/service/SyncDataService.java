package com.evvivo.lingyue.service;

import android.app.IntentService;
import android.content.Intent;

import com.evvivo.lingyue.base.UserDataCache;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.BraceletData;

import java.util.Locale;

/**
 * Stores one hour of history: extra "data" is a 2,8 reply [2,8, yy,MM,dd,HH, steps(3 bytes),
 * type, heart one, two, three, heart avg, resting heart, systolic, diastolic], saved for the
 * signed-in user under the date "20yyMMddHH00". A reply whose hour byte is 0xff holds no data.
 */
public class SyncDataService extends IntentService {

    public SyncDataService() {
        super("SyncDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] data = intent.getByteArrayExtra("data");
        if ((data[5] & 0xff) == 0xff) {
            return;
        }
        String date = String.format(Locale.US, "20%02d%02d%02d%02d00", data[2] & 0xff, data[3] & 0xff, data[4] & 0xff, data[5] & 0xff);
        int steps = (data[6] & 0xff) << 16 | (data[7] & 0xff) << 8 | (data[8] & 0xff);
        DataStore.instance.saveData(new BraceletData(date, UserDataCache.signedInUsers.get(0).getUID(), steps,
                data[9] & 0xff, data[10] & 0xff, data[11] & 0xff, data[12] & 0xff, data[13] & 0xff,
                data[14] & 0xff, data[15] & 0xff, data[16] & 0xff));
    }
}
