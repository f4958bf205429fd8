/*
 * Builds the bracelet tab from a layout whose three rows share one click handler, which starts the
 * activity matching the tapped row's id.
 */
package com.evvivo.lingyue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.activity.LiftTheWristActivity;
import com.evvivo.lingyue.ui.activity.SearchBraceletActivity;
import com.evvivo.lingyue.ui.activity.SmsActivity;

/**
 * Bracelet tab: rows opening the lift-to-wake, SMS notification and search-bracelet screens.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The fragment listens to all three rows, so onClick tells them apart only by view id.
        view.findViewById(R.id.row_gesture).setOnClickListener(this);
        view.findViewById(R.id.row_sms).setOnClickListener(this);
        view.findViewById(R.id.row_bracelet).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than gesture or sms opens SearchBraceletActivity, so a fourth row needs its
        // own branch here.
        Class<?> screen = v.getId() == R.id.row_gesture ? LiftTheWristActivity.class
                : v.getId() == R.id.row_sms ? SmsActivity.class : SearchBraceletActivity.class;
        startActivity(new Intent(getActivity(), screen));
    }
}
