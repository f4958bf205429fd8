/*
 * Shows the version name and notes passed in its intent and, on the update button, sends the
 * download address to whichever app handles ACTION_VIEW.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;

/**
 * Shows a newer app version (extras versionName, versionInfo); the update button opens its
 * download address (extra versionUrl).
 */
public class CheckUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        ((TextView) findViewById(R.id.tv_version_name)).setText(getIntent().getStringExtra("versionName"));
        ((TextView) findViewById(R.id.tv_version_info)).setText(getIntent().getStringExtra("versionInfo"));
        findViewById(R.id.bt_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The address is read from the intent on each click, and the activity stays open behind
        // the app that opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("versionUrl"))));
    }
}
