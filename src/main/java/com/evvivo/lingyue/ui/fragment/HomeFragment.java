package com.evvivo.lingyue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.ui.activity.SleepActivity;
import com.vise.baseble.Bracelet;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.utils.PrefsUtil;
import com.vise.baseble.model.BraceletData;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home tab: the bracelet's live values (2,7 reply) and the stored hours of the day, week, month
 * or year. MainActivity calls in while this fragment may be off screen, so each method does
 * nothing without a view.
 */
public class HomeFragment extends Fragment {
    private TextView tv_live_steps, tv_heart, tv_pressure, tv_day_steps, tv_sleep, tv_total, tv_list;
    private LinearLayout bar_chart;
    private byte[] liveData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tv_live_steps = view.findViewById(R.id.tv_live_steps);
        tv_heart = view.findViewById(R.id.tv_heart);
        tv_pressure = view.findViewById(R.id.tv_pressure);
        tv_day_steps = view.findViewById(R.id.tv_day_steps);
        tv_sleep = view.findViewById(R.id.tv_sleep);
        tv_total = view.findViewById(R.id.tv_total);
        tv_list = view.findViewById(R.id.tv_list);
        bar_chart = view.findViewById(R.id.bar_chart);
        view.findViewById(R.id.linear_sleep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SleepActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToday();
        querySportsData(0);
        if (liveData != null) {
            showRealTimeData(liveData);
        }
    }

    /**
     * Live data [2,7, steps(3 bytes), heart rate, systolic, diastolic]; the heart rate is shown
     * only while the bracelet has a heart sensor ("heart_show"). The last reply is kept for the
     * next view.
     */
    public void showRealTimeData(byte[] data) {
        liveData = data;
        if (getView() == null) {
            return;
        }
        int steps = (data[2] & 0xff) << 16 | (data[3] & 0xff) << 8 | (data[4] & 0xff);
        tv_live_steps.setText(getString(R.string.home_live_steps, steps));
        tv_heart.setVisibility(PrefsUtil.get("heart_show", false) ? View.VISIBLE : View.GONE);
        tv_heart.setText(getString(R.string.home_heart, data[5] & 0xff));
        tv_pressure.setText(getString(R.string.home_pressure, data[6] & 0xff, data[7] & 0xff));
    }

    /** Asks the bracelet for live data; its reply comes back through showRealTimeData. */
    public void refreshLiveData() {
        Bracelet.instance.readLiveData();
    }

    /** Today's stored steps against the goal, and today's hours of light or deep sleep. */
    public void showToday() {
        if (getView() == null) {
            return;
        }
        int steps = 0;
        int sleepHours = 0;
        for (BraceletData hour : DataStore.instance.queryDataByDate(DateTime.now().toString("yyyyMMdd"), uid())) {
            steps += hour.getStep();
            if (hour.getType() != 0) {
                sleepHours++;
            }
        }
        tv_day_steps.setText(getString(R.string.home_day_steps, steps, UserDataCache.signedInUsers.get(0).getUSER_INFO_GOAL()));
        tv_sleep.setText(getString(R.string.home_sleep_hours, sleepHours));
    }

    /** Clears the chart; querySportsData draws the bars of the period it shows. */
    public void clearBarChart() {
        if (getView() == null) {
            return;
        }
        bar_chart.removeAllViews();
    }

    /**
     * Steps of the day (0, per hour), the last 7 days (1, per day), this month (2, per day) or
     * this year (3, per month): the total, one line and one bar per hour, day or month, the
     * highest bar filling the chart.
     */
    public void querySportsData(int type) {
        if (getView() == null) {
            return;
        }
        DateTime now = DateTime.now();
        List<BraceletData> hours = new ArrayList<>();
        if (type == 1) {
            for (int i = 6; i >= 0; i--) {
                hours.addAll(DataStore.instance.queryDataByDate(now.minusDays(i).toString("yyyyMMdd"), uid()));
            }
        } else {
            hours = DataStore.instance.queryDataByDate(now.toString(type == 0 ? "yyyyMMdd" : type == 2 ? "yyyyMM" : "yyyy"), uid());
        }
        int keyLength = type == 0 ? 10 : type == 3 ? 6 : 8;
        Map<String, Integer> steps = new TreeMap<>();
        int total = 0;
        for (BraceletData hour : hours) {
            String key = hour.getDate().substring(0, keyLength);
            steps.put(key, (steps.containsKey(key) ? steps.get(key) : 0) + hour.getStep());
            total += hour.getStep();
        }
        StringBuilder list = new StringBuilder();
        clearBarChart();
        int max = steps.isEmpty() ? 1 : Math.max(1, Collections.max(steps.values()));
        int height = bar_chart.getLayoutParams().height;
        for (Map.Entry<String, Integer> entry : steps.entrySet()) {
            String key = entry.getKey();
            View bar = new View(getActivity());
            bar.setBackgroundColor(getResources().getColor(R.color.green));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height * entry.getValue() / max, 1);
            params.setMargins(1, 0, 1, 0);
            bar_chart.addView(bar, params);
            list.append(keyLength == 10 ? key.substring(8) + ":00" : keyLength == 8
                    ? key.substring(4, 6) + "/" + key.substring(6) : key.substring(0, 4) + "/" + key.substring(4));
            list.append("  ").append(entry.getValue()).append('\n');
        }
        tv_total.setText(getString(R.string.home_total, total));
        tv_list.setText(list);
    }

    private static String uid() {
        return UserDataCache.signedInUsers.get(0).getUID();
    }
}
