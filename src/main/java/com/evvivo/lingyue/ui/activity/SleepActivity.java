/*
 * Totals last night's sleep by type from the stored hourly rows. initParams reads the first
 * signed-in user's rows for yesterday and today and keeps those dated inside the night window. It
 * adds 60 minutes per kept row to a three-slot array indexed by type, and that array feeds the
 * round chart and the three hours-and-minutes labels.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.ui.widget.SleepRoundView;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.BraceletData;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Last night's sleep: the stored hours from 22:00 yesterday to 08:00 today, each counted as 60
 * minutes of deep (type 2), light (type 1) or awake (type 0) time.
 */
public class SleepActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.SleepRoundView)
    SleepRoundView mSleepRoundView;
    @BindView(R.id.tv_deep_time)
    TextView tv_deep_time;
    @BindView(R.id.tv_light_time)
    TextView tv_light_time;
    @BindView(R.id.tv_wake_time)
    TextView tv_wake_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
    }

    @Override
    public void initTitleBar() {
        toolbar.setTitle(R.string.frag_home_sleep);
    }

    @Override
    public void initParams() {
        DateTime today = DateTime.now();
        String yesterday = today.minusDays(1).toString("yyyyMMdd");
        // The bounds are yyyyMMddHHmm strings and rows are checked with compareTo, so the window
        // relies on row dates sharing that digit layout; start is inclusive and end exclusive.
        String start = yesterday + "2200";
        String end = today.toString("yyyyMMdd") + "0800";
        String uid = UserDataCache.signedInUsers.get(0).getUID();
        List<BraceletData> hours = DataStore.instance.queryDataByDate(yesterday, uid);
        hours.addAll(DataStore.instance.queryDataByDate(today.toString("yyyyMMdd"), uid));
        int[] minutes = new int[3];
        for (BraceletData hour : hours) {
            if (hour.getDate().compareTo(start) >= 0 && hour.getDate().compareTo(end) < 0) {
                // The type must be 0, 1 or 2, since it indexes the array.
                minutes[hour.getType()] += 60;
            }
        }
        mSleepRoundView.setData(minutes[2], minutes[1], minutes[0]);
        // Each total is split into hours and minutes: 180 deep minutes shows as 3 and 0.
        tv_deep_time.setText(getString(R.string.sleep_deep, minutes[2] / 60, minutes[2] % 60));
        tv_light_time.setText(getString(R.string.sleep_light, minutes[1] / 60, minutes[1] % 60));
        tv_wake_time.setText(getString(R.string.sleep_awake, minutes[0] / 60, minutes[0] % 60));
    }
}
