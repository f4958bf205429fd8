/*
 * Lists the first signed-in user's runs from DataStore and opens a chosen run's track. onCreate
 * reverses the stored list and formats one line per run. records keeps that reversed order, so a
 * row's position picks the same run in onItemClick, which fetches that run's locations by its
 * number and passes them to MapChangeActivity.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.SportData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in user's runs, newest first; a tap opens the run's track in MapChangeActivity.
 */
public class SportRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<SportData> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record);
        records = DataStore.instance.getSportData(UserDataCache.signedInUsers.get(0).getUID());
        // Rows come back in the order they were stored.
        Collections.reverse(records);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<String> lines = new ArrayList<>();
        for (SportData record : records) {
            long seconds = (long) record.getSeconds();
            // Distance is divided by 1000 to give km, and seconds are split into h:m:s: 3725
            // seconds shows as 01:02:05.
            lines.add(String.format(Locale.getDefault(), "%s   %.2f km   %02d:%02d:%02d",
                    format.format(record.getStart()), record.getDistance() / 1000f,
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
        ListView listView = findViewById(R.id.lv_record);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar() {
        CommonTopBar topBar = findViewById(R.id.common_top_bar);
        topBar.setUpNavigateMode();
        topBar.setTitle(R.string.sport_record);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, MapChangeActivity.class);
        // The location list is cast to Serializable to travel as an extra, so the list that
        // DataStore returns must be serializable.
        intent.putExtra("list", (Serializable) DataStore.instance.getLocationData(records.get(position).getNum()));
        startActivity(intent);
    }
}
