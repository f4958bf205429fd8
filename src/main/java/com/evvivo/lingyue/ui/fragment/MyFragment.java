/*
 * Builds the "My" tab from a layout whose four rows share one click handler, which maps the tapped
 * row's id to an activity class and starts it with a plain intent carrying no extras.
 */
package com.evvivo.lingyue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.ui.activity.HelpActivity;
import com.evvivo.lingyue.ui.activity.PersonInfoActivity;
import com.evvivo.lingyue.ui.activity.PersonalGoalsActivity;
import com.evvivo.lingyue.ui.activity.SettingActivity;

/**
 * "My" tab: rows opening the personal info, goals, settings and help screens.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The fragment itself listens to every row, so onClick can tell the rows apart only by
        // view id.
        view.findViewById(R.id.row_info).setOnClickListener(this);
        view.findViewById(R.id.row_goals).setOnClickListener(this);
        view.findViewById(R.id.row_setting).setOnClickListener(this);
        view.findViewById(R.id.row_help).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than info, goals or setting falls through to HelpActivity, so a new row
        // needs its own branch here.
        Class<?> screen = v.getId() == R.id.row_info ? PersonInfoActivity.class
                : v.getId() == R.id.row_goals ? PersonalGoalsActivity.class
                : v.getId() == R.id.row_setting ? SettingActivity.class : HelpActivity.class;
        startActivity(new Intent(getActivity(), screen));
    }
}
