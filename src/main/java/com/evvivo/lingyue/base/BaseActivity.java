/*
 * Base screen for the app: it locks portrait, binds views with ButterKnife when the layout is set,
 * and records each instance in ActivityStack. It also runs a sync progress dialog driven by
 * broadcasts with the action "com.lingyue.activity.dialog". The "isShow" extra picks the command:
 * "show" builds the dialog, "sync" updates its bar, percentage and date, and "dismiss" closes it.
 * The dialog's close button sends that same "dismiss" broadcast and then calls the cancelSync
 * hook.
 */
package com.evvivo.lingyue.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.util.ActivityStack;
import com.vise.baseble.utils.BleLogger;

/**
 * Subclasses fill in initTitleBar, initParams and cancelSync; the click listener does nothing
 * here.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context mContext;
    public Resources mResources;
    /**
     * These three views come from the newest dialog layout and stay null until showSyncDialog
     * first runs, which the "sync" branch checks.
     */
    private TextView tv_progress;
    private ProgressBar progressbar_sync;
    private TextView tv_date;
    /**
     * Holds at most one sync dialog: showSyncDialog replaces it, and a "dismiss" broadcast sets it
     * back to null.
     */
    public Dialog mdialog;
    public ProgressDialog progressDialog;
    public DialogReceiver dialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mResources = getResources();
        // The receiver is created and registered once per activity, and unregistered in onDestroy.
        dialogReceiver=new DialogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lingyue.activity.dialog");
        registerReceiver(dialogReceiver, intentFilter);
        ActivityStack.add(this);
    }

    /**
     * 初始化控件id
     *
     * @param resId 布局文件id
     */
    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // Binding must follow super.setContentView so the views exist, and the two hooks run after
        // it so subclasses can use bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initParams();
    }

    /**
     * 初始化头部状态栏
     */
    public void initTitleBar() {

    }

    /**
     * 初始化控件参数
     */
    public void initParams() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return it; a null intent keeps the
        // previous one.
        if (null != intent) {
            setIntent(intent);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
            // Passing 0 as the enter animation leaves the next screen still while this one slides
            // out downward.
            overridePendingTransition(0,  R.anim.slide_bottom_out);
        ActivityStack.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(dialogReceiver);
        // A dialog left showing when its activity is destroyed would leak its window.
        if (mdialog != null) {
            mdialog.dismiss();
        }
        ActivityStack.remove(this);
    }
    /**
     * Builds a new dialog on every call, dismissing the one before; max is the item count for the
     * progress bar. Height and width are 0.38 and 0.8 of the display, so a 1080×1920 display gives
     * 729 by 864 pixels.
     */
    public void showSyncDialog(int max) {
        if (mdialog != null) {
            mdialog.dismiss();
        }
        mdialog = new Dialog(mContext);

        View view = getLayoutInflater().inflate(
                R.layout.time_dialoglayout, null);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(view);
        tv_progress=view.findViewById(R.id.tv_progress);
        progressbar_sync =view.findViewById(R.id.progressbar_sync);
        progressbar_sync.setMax(max);
        tv_date=view.findViewById(R.id.tv_time);
        AppCompatImageView img_close =view.findViewById(R.id.img_close);
        // The close button stops the BLE transfer, broadcasts "dismiss" and calls cancelSync.
        img_close.setOnClickListener(new CancelSyncListener(this));
        Window window = mdialog.getWindow();
        //得到当前显示设备的宽度，单位是像素
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int height = (int) (display.getHeight() * 0.38); //设置为屏幕高的0.38
        layoutParams.height = height;
        int width = (int) (display.getWidth() * 0.8); //设置为屏幕宽的0.8
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        // Back presses cannot close it, so only the close button or a "dismiss" broadcast ends it.
        mdialog.setCancelable(false);
        mdialog.show();
    }
    /**
     * Hook run after the user closes the sync dialog; empty here.
     */
    public void cancelSync(){}
    final class DialogReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("com.lingyue.activity.dialog".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // A broadcast with no extras carries no command and is ignored.
                if (extras == null) {
                    return;
                }
                String command = extras.getString("isShow");
                BleLogger.debug("getString:" + command);
                if ("show".equals(command)) {
                    int size=extras.getInt("size");
                    // A missing "size" reads as 0, which sets the bar's maximum to 0.
                    showSyncDialog(size);

                } else if ("dismiss".equals(command)) {
                    if (mdialog != null) {
                        mdialog.dismiss();
                        // Clearing the field lets the next "show" skip its dismiss step.
                        mdialog=null;
                    }
                }else if ("sync".equals(command)){
                    int size = extras.getInt("size");
                    int progress = extras.getInt("progress");
                    String date=extras.getString("date");
                    BleLogger.debug("size:"+size+"progress"+progress);
                    // A size of 0 or less would make the percentage below divide by zero, and null
                    // views mean no dialog has been built yet.
                    if (size <= 0 || progressbar_sync == null || tv_progress == null || tv_date == null) {
                        return;
                    }
                    progressbar_sync.setProgress(progress);
                    // Integer maths with the multiplication first, so progress 3 of size 8 gives
                    // 300 / 8 = 37 and shows "37%".
                    tv_progress.setText(progress* 100/size+"%");
                    tv_date.setText(date);
                }
            }


        }
    }
}
