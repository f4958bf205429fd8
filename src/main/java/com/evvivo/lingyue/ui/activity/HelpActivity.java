/*
 * Shows a help page in a WebView with JavaScript enabled, and keeps a progress bar visible until a
 * page finishes loading. The title bar gets navigation mode, the help title, and the same colour
 * given to the status bar.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.tittle_color), 112);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client hides the progress bar whenever any page finishes. Nothing here makes the bar
        // visible again, so later page loads show no progress.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });
        webView.loadUrl("http://help.example/FAQ.html");
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_setting_help);
        mCommonTopBar.setBackground(getResources().getColor(R.color.tittle_color));
    }
}
