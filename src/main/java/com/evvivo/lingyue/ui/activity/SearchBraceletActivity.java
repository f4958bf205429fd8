/*
 * Shows a screen with one search button. A tap first passes through the base class's click
 * handling and then starts the bracelet library's scan-and-connect. initTitleBar sets up a dark
 * green bar with back navigation and a matching status bar.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.vise.baseble.Bracelet;

public class SearchBraceletActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bracelet);
        // Binding comes after setContentView because ButterKnife finds the views inside the
        // content that was just set.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick(R.id.ib_search_bracelet)
    public void onClick(View v) {
        // The base handling runs first and then the id switch; any id other than the search button
        // does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_search_bracelet:
                Bracelet.scanAndConnect();
                break;
            default:
                break;
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.frag_play_bracelet);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
    }
}
