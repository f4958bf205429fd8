/*
 * Shows a web page inside the activity under a green top bar with a back control, with a progress
 * bar that is hidden once loading finishes. onCreate sets the layout, the status bar color and the
 * web settings before starting the load, and initTitleBar styles the bar.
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
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.util.StatusBarHelper;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green),112);
        webView.getSettings().setJavaScriptEnabled(true);
        // With this client the pages open inside this WebView, and pb is hidden once a page
        // reports that it has finished loading.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);

            }
        });
        // The load starts only after the client is set, so onPageFinished reaches it.
        webView.loadUrl("http://baidu.com");


    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_about_protocol);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
    }
}
