/*
 * Draws a run's recorded locations: onCreate reads the serialized LocationItem list from the
 * launching intent and hands it to TrackView. The title bar gets back navigation and the run-track
 * title.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.TrackView;
import com.vise.baseble.model.LocationItem;

import java.util.List;

/**
 * Shows the track passed in the extra "list" (a List of LocationItem).
 */
public class MapChangeActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_change);
        TrackView trackView = findViewById(R.id.track_view);
        // The cast is unchecked, so the sender must put a List of LocationItem under "list";
        // SportRecordActivity does so.
        trackView.setTrack((List<LocationItem>) getIntent().getSerializableExtra("list"));
    }

    @Override
    public void initTitleBar() {
        CommonTopBar topBar = findViewById(R.id.common_top_bar);
        topBar.setUpNavigateMode();
        topBar.setTitle(R.string.run_track);
    }
}
