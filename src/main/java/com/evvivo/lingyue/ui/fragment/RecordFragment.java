/*
 * Shows one day's stored bracelet hours as text, starting at now when the view is built. Each
 * broadcast on the receiver's action moves the date one day and rebuilds the text from the data
 * store.
 */
package com.evvivo.lingyue.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.UserDataCache;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.BraceletData;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Record tab: the stored hours of one day. It starts at today, as MainActivity's date row does,
 * and follows that row's arrows through "com.lingyue.fragment.recordfragment" broadcasts.
 */
public class RecordFragment extends Fragment {
    private TextView tv_records;
    private DateTime date;

    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the extra "minusDays" steps back; any other value, or none at all, steps
            // forward a day.
            date = "minusDays".equals(intent.getStringExtra("date")) ? date.minusDays(1) : date.plusDays(1);
            showRecords();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        tv_records = view.findViewById(R.id.tv_records);
        date = DateTime.now();
        showRecords();
        // Registered once per view and unregistered in onDestroyView, so the date follows the
        // arrows only while this view exists and a rebuilt view starts again at today.
        getActivity().registerReceiver(dateReceiver, new IntentFilter("com.lingyue.fragment.recordfragment"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(dateReceiver);
    }

    /** One line per stored hour of the date: steps, heart rate and blood pressure. */
    private void showRecords() {
        // The query key is the day formatted as yyyyMMdd plus the UID of the first entry in
        // signedInUsers, so at least one user must be signed in.
        List<BraceletData> hours = DataStore.instance.queryDataByDate(date.toString("yyyyMMdd"),
                UserDataCache.signedInUsers.get(0).getUID());
        StringBuilder text = new StringBuilder();
        for (BraceletData hour : hours) {
            // Characters 8 and 9 of each record's date string fill the first slot of the
            // record_line format.
            text.append(getString(R.string.record_line, hour.getDate().substring(8, 10), hour.getStep(),
                    hour.getHeartValue(), hour.getSystolicValue(), hour.getDiastolicValue())).append('\n');
        }
        tv_records.setText(hours.isEmpty() ? getString(R.string.record_none) : text);
    }
}
