/*
 * Runs the app's main screen: bottom tabs swap four fragments into one container, a date bar and
 * week/month/year tabs steer HomeFragment, and a BLE bracelet is driven through Bracelet.instance.
 * Connection events come in on EventBus and start two timers, one polling RSSI and one refreshing
 * live data, and schedule reconnects after a drop. Byte packets come in through getByte and are
 * routed by their first two bytes to clock and user setup, feature flags in PrefsUtil, a two-phase
 * history sync (initSync, then sync), and phone actions. Shared fields such as position, dateTime,
 * syncFlag, syncFF and the stop day and hour carry state between these callbacks.
 */
package com.evvivo.lingyue.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.api.ResultCallback;
import com.evvivo.lingyue.helper.AppHelper;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.model.VersionResp;
import com.evvivo.lingyue.service.NeNotificationService;
import com.evvivo.lingyue.service.SyncDataService;
import com.evvivo.lingyue.ui.fragment.HomeFragment;
import com.evvivo.lingyue.ui.fragment.MyFragment;
import com.evvivo.lingyue.ui.fragment.RecordFragment;
import com.evvivo.lingyue.ui.fragment.SettingsFragment;
import com.evvivo.lingyue.ui.widget.BottomNavigationViewEx;
import com.evvivo.lingyue.util.ActivityStack;
import com.evvivo.lingyue.util.DeviceInfoUtil;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.socialize.UMShareAPI;
import com.vise.baseble.Bracelet;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.BraceletScanCallback;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.model.ConnectEvent;
import com.vise.baseble.utils.BleLogger;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also the toolbar's menu listener, so onMenuItemClick receives the share item inflated in
 * initTitleBar.
 */
public class MainActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bnve)
    BottomNavigationViewEx bnve;
    @BindView(R.id.img_signal)
    AppCompatImageView img_signal;
    @BindView(R.id.img_home)
    AppCompatImageView img_home;
    @BindView(R.id.img_record)
    AppCompatImageView img_record;
    @BindView(R.id.img_settings)
    AppCompatImageView img_settings;
    @BindView(R.id.img_my)
    AppCompatImageView img_my;
    @BindView(R.id.img_bt_right)
    AppCompatImageView img_bt_right;
    @BindView(R.id.stl)
    SegmentTabLayout stl;
    @BindView(R.id.linear_date)
    LinearLayout linear_date;
    @BindView(R.id.linear_data)
    LinearLayout linear_data;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.bt_right)
    AppCompatImageView bt_right;
    //数据类型 0为天，1为周，2为月，3为年
    int position = 0;
    /**
     * True only during the first, day-level sync phase. initSync sets it, and it is cleared when a
     * day reply reaches syncStopDay or when today is already the newest stored day. It decides
     * which branch of the 2/8 reply handling runs.
     */
    private boolean syncFlag;
    /**
     * Read again from the first signed-in user before each connect attempt; a null address means
     * no attempt is made.
     */
    String mac = null;
    /**
     * Set to 1, 2 or 3 by the segment tabs and back to 0 half a second after a connection.
     */
    private int index = 0;
    /**
     * homeFragment is created in initParams. The other three are created on the first click of
     * their tab and reused after that, so each keeps its instance across tab switches.
     */
    private Fragment homeFragment, recordFragment, settingsFragment, meFragment;
    private ProgressDialog progressDialog;
    /**
     * Live-data timer. It is null whenever it is not running, and the null checks in bleConnect
     * rely on that to avoid starting a second one.
     */
    private Timer timer;
    /**
     * RSSI polling timer. Like timer, it is set back to null by cancelTimers so that a later
     * connect or Bluetooth-on can start it again.
     */
    private Timer rssiTimer;
    /**
     * Date shown in the date bar. bt_left and bt_right step it one day at a time; reSetDate and
     * the segment tabs reset it to now.
     */
    private DateTime dateTime;
    /**
     * Fixed in onCreate as yyyyMMdd text; bt_right compares against it to stop at today.
     */
    private String today;
    /**
     * Time of the previous back press, used by doExit. It starts at 0, so the very first press
     * always counts as a fresh press.
     */
    private long mLastOnKeyBackTime = 0;
    /**
     * Number of hour entries requested in the second sync phase; used as the total in the progress
     * broadcasts.
     */
    private int historySize = 0;
    /**
     * True until the first day record in phase one whose byte 5 is not 0xFF. Only that first
     * record sets syncStartTime. It is reset to true when the phase ends.
     */
    private boolean syncFF = true;
    /**
     * Created with the activity, so it runs on the main thread. getRssi, which runs on an EventBus
     * background thread, hands RSSI values here because views may only be touched on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Key "Ressi" must match the one getRssi writes.
            int rssi = msg.getData().getInt("Ressi");
            switch (msg.what) {
                case 0:
                    // The bands, from strongest, are: -45 and above gives signal5, -65 to -46
                    // gives signal4, -68 to -66 gives signal3, -75 to -69 gives signal2, -80 to
                    // -76 gives signal1, and below -80 gives signal0. For example, -70 fails the
                    // first three tests and lands in the signal2 branch. The same icon goes to
                    // img_signal and to the toolbar navigation icon.
                    if (rssi >= -45) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal5));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal5));
                    } else if (rssi < -45 && rssi >= -65) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal4));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal4));
                    } else if (rssi < -65 && rssi >= -68) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal3));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal3));
                    } else if (rssi < -68 && rssi >= -75) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal2));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal2));
                    } else if (rssi < -75 && rssi >= -80) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal1));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal1));
                    } else if (rssi < -80) {
                        img_signal.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.signal0));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.signal0));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static handle to the newest instance of this activity.
        Instance = this;
        if (savedInstanceState != null) {
            AppHelper.handleRestoredState();
        }
        // Clears the flag that bleConnect checks, so reconnects after a drop are allowed again
        // from a fresh start.
        PrefsUtil.put("start_ota", false);
        // Registered before any connect is started, so the ConnectEvent and byte packets reach
        // bleConnect and getByte.
        EventBus.getDefault().register(this);
        //设置沉浸式状态栏 半透明效果
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
        dateTime = new DateTime();
        today = dateTime.toString("yyyyMMdd");
        ViseBle.getInstance().init(this);
        // If BLE is off, only an enable request is made; no connect is tried here. Turning
        // Bluetooth on later starts only the RSSI timer.
        if (!BleUtil.isBleEnable(this)) {
            BleUtil.enableBluetooth(this);
        } else {
            // Assumes signedInUsers has at least one entry. get(0) throws on an empty list.
            mac = UserDataCache.signedInUsers.get(0).getSP_KEY_DEVICE_ADDRESS();
            // A null address means no bracelet is stored for the user, so nothing is connected. An
            // already connected bracelet is left as it is.
            if (mac != null)
                if (!Bracelet.isConnected()) {
                    Bracelet.instance.connect(mac);
                }
        }
        //注册广播接收器
        registerbluetoothReceiver();
        //检测版本更新
        Map params = new HashMap();
        // The local version code is sent as decimal text.
        params.put("version", DeviceInfoUtil.getVersionCode(mContext) + "");
        params.put("uid", PrefsUtil.get("uid", ""));
        HttpApi.checkVersion(mContext, params, new ResultCallback<VersionResp>() {
            @Override
            public void onSucc(VersionResp response) {
                //获取服务器端的版本信息
                String versionName = response.getVersionName();
                // Dots are stripped from the server's version name and the result is compared as
                // an integer with the local versionCode. For example, "1.2.3" becomes 123, which
                // beats a local code of 120 and opens CheckUpdateActivity. A name with non-digit
                // characters makes parseInt throw NumberFormatException.
                String newestServerVersion = versionName.replace(".", "");
                String versionInfo = response.getVersionInfo();
                String versionUrl = response.getVersionUrl();
                //获取本地的版本信息
                String localVersion = String.valueOf(DeviceInfoUtil.getVersionCode(MainActivity.this));
                if (Integer.parseInt(newestServerVersion) > Integer.parseInt(localVersion)) {
                    //有新版本，弹出Dialog
                    Intent intent = new Intent(MainActivity.this, CheckUpdateActivity.class);
                    intent.putExtra("versionName", versionName);
                    intent.putExtra("versionInfo", versionInfo);
                    intent.putExtra("versionUrl", versionUrl);
                    startActivity(intent);
                }
            }

            // A failed check does nothing, and the user sees no message.
            @Override
            public void onFail(String message) {

            }
        });
    }

    public static MainActivity Instance;

    /**
     * The body is empty and does not call super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Boolean.parseBoolean is true only for "true", ignoring case. While that holds and
        // notification access is off, the dialog appears on every resume.
        if (Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getPUSH_INFORMATION()))
            //判断用户是否开启通知
            if (!NeNotificationService.isEnabled()) {
                new MaterialDialog.Builder(mContext)
                        .content(R.string.activity_notif_open_permission)
                        .contentColor(getResources().getColor(R.color.green))
                        .positiveColor(getResources().getColor(R.color.green))
                        .positiveText(R.string.sure)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                NeNotificationService.openNotificationSettings();
                            }
                        })
                        .show();
            }

    }

    /**
     * The task first runs 10 minutes (600000 ms) after scheduling and then every 10 minutes. It
     * runs on the Timer's own thread, not the main thread.
     */
    private void startLiveDataTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((HomeFragment) homeFragment).refreshLiveData();
            }
        }, 600000, 600000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so that share callbacks complete.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Home is the first tab shown, so its icon starts selected and its fragment fills the
        // container.
        img_home.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.homebtn_img_selector));
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.hold_fragment, homeFragment).commit();
    }

    @Override
    @OnClick({R.id.linear_home, R.id.linear_record, R.id.linear_settings, R.id.linear_my, R.id.bt_left,
        R.id.bt_right})
    public void onClick(View view) {
        // bt_left and bt_right only move the date and leave the transaction null. The four tab ids
        // reset every icon to unselected, let their case mark one icon selected, and commit at the
        // end under the same id test.
        super.onClick(view);
        FragmentTransaction transaction = null;
        if (view.getId() != R.id.bt_left && view.getId() != R.id.bt_right) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            img_home.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.homebtn_img));
            img_record.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recordbtn_img));
            img_settings.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.settingsbtn_img));
            img_my.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.mybtn_img));
        }
        switch (view.getId()) {
            case R.id.bt_left: {
                // Going back a day always makes a later day reachable, so bt_right is enabled
                // again.
                bt_right.setClickable(true);
                dateTime = dateTime.minusDays(1);
                // yyyyMMdd text is cut into YYYY/MM/DD for display. The "minusDays" broadcast
                // tells listeners on the record-fragment action to step back one day as well.
                String shownDate = dateTime.toString("yyyyMMdd").substring(0, 8);
                tv_date.setText(shownDate.substring(0, 4) + "/"
                        + shownDate.substring(4, 6) + "/"
                        + shownDate.substring(6, 8));
                Intent intent = new Intent("com.lingyue.fragment.recordfragment");
                intent.putExtra("date", "minusDays");
                sendBroadcast(intent);
                break;
            }
            case R.id.bt_right: {
                // The broadcast is sent before the today check. Reaching today disables bt_right
                // and shows the today label, so the date never moves past today.
                dateTime = dateTime.plusDays(1);
                String shownDate = dateTime.toString("yyyyMMdd").substring(0, 8);
                Intent intent = new Intent("com.lingyue.fragment.recordfragment");
                intent.putExtra("date", "plusDays");
                sendBroadcast(intent);
                if (today.equals(shownDate)) {
                    bt_right.setClickable(false);
                    tv_date.setText(getString(R.string.frag_home_today));
                } else {
                    tv_date.setText(shownDate.substring(0, 4) + "/"
                            + shownDate.substring(4, 6) + "/"
                            + shownDate.substring(6, 8));
                }
                break;
            }
            case R.id.linear_home:
                // Leaving for a non-record tab resets the date to today and brings the
                // week/month/year tabs back. position 0 is the day view.
                reSetDate();
                showSegmentTabLayout(true);
                img_bt_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sport_img));
                position = 0;
                toolbar.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);
                img_home.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.homebtn_img_selector));
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                transaction.replace(R.id.hold_fragment, homeFragment);
                break;
            case R.id.linear_record:
                // The record tab selects the first segment tab and swaps the toolbar for
                // linear_data. Unlike the other tabs, it keeps position and dateTime.
                stl.setCurrentTab(0);
                toolbar.setVisibility(View.GONE);
                linear_data.setVisibility(View.VISIBLE);
                img_record.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recordbtn_img_selector));
                if (recordFragment == null) {
                    recordFragment = new RecordFragment();
                }
                transaction.replace(R.id.hold_fragment, recordFragment);
                break;
            case R.id.linear_settings:
                showSegmentTabLayout(true);
                reSetDate();
                img_bt_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sport_img));
                position = 0;
                toolbar.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);
                img_settings.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.settingsbtn_img_selector));
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                }
                transaction.replace(R.id.hold_fragment, settingsFragment);
                break;
            case R.id.linear_my:
                showSegmentTabLayout(true);
                reSetDate();
                img_bt_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sport_img));
                position = 0;
                toolbar.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);
                img_my.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.mybtn_img_selector));
                if (meFragment == null) {
                    meFragment = new MyFragment();
                }
                transaction.replace(R.id.hold_fragment, meFragment);
                break;
        }
        if (view.getId() != R.id.bt_left && view.getId() != R.id.bt_right) {
            transaction.commit();
        }
    }

    /**
     * Returns the date bar to today. bt_right is disabled because there is no later day to step
     * to.
     */
    final void reSetDate() {
        dateTime = new DateTime();
        tv_date.setText(getString(R.string.frag_home_today));
        bt_right.setClickable(false);
    }

    /**
     * The segment tabs and the date bar are shown one at a time. Every call in this class passes
     * true.
     */
    final void showSegmentTabLayout(boolean show) {
        if (show) {
            stl.setVisibility(View.VISIBLE);
            linear_date.setVisibility(View.GONE);
        } else {
            stl.setVisibility(View.GONE);
            linear_date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        //信号强度
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.signal0));
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(this);
        // The screen starts on today, so stepping forward is disabled.
        bt_right.setClickable(false);
        String[] tabTitles = {mContext.getString(R.string.week), mContext.getString(R.string.month),
                mContext.getString(R.string.year)};
        stl.setTabData(tabTitles);
        //SegmentTabLayout点击监听
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 maps to position 1 (week), tab 1 to 2 (month) and tab 2 to 3 (year), which
                // matches the position field's codes. Each tab resets dateTime to now before
                // HomeFragment reloads data for that position.
                switch (position) {
                    case 0:
                        dateTime = new DateTime();
                        index = 1;
                        MainActivity.this.position = 1;
                        break;
                    case 1:
                        dateTime = new DateTime();
                        index = 2;
                        MainActivity.this.position = 2;
                        break;
                    case 2:
                        dateTime = new DateTime();
                        index = 3;
                        MainActivity.this.position = 3;
                        break;
                }
                String shownDate = dateTime.toString("yyyyMMdd").substring(0, 8);
                tv_date.setText(shownDate.substring(0, 4) + "/"
                        + shownDate.substring(4, 6) + "/"
                        + shownDate.substring(6, 8));
                ((HomeFragment) homeFragment).querySportsData(MainActivity.this.position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        img_bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar image opens RunActivity.
                startActivity(new Intent(MainActivity.this, RunActivity.class));
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts. Returning false without calling super
        // means the back key never finishes the activity directly; doExit decides.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            doExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    private void doExit() {
        // Two presses within 2000 ms exit the app. For example, a press shows the toast, and a
        // second press 1500 ms later gives a diff of 1500, which is not above 2000, so
        // ActivityStack.exitApp runs. A second press 2500 ms later only shows the toast again.
        long mNowTime = System.currentTimeMillis();
        long diff = mNowTime - mLastOnKeyBackTime;
        mLastOnKeyBackTime = mNowTime;
        if (diff > 2000) {
            Toast.makeText(this, R.string.base_quit_toast_msg, Toast.LENGTH_SHORT).show();
        } else {
            ActivityStack.exitApp(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup drops the bracelet link, stops EventBus delivery, cancels HTTP calls tagged with
        // mContext, stops both timers and removes the Bluetooth receiver.
        Bracelet.instance.disconnect();
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(mContext);
        BleLogger.debug("destroy");
        cancelTimers();
        //取消注册蓝牙广播接收器
        unregisterbluetoothReceiver();
    }

    private void cancelTimers() {
        // Each timer is set back to null after cancel, so the null checks elsewhere can start a
        // fresh one.
        if (rssiTimer != null) {
            rssiTimer.cancel();
            rssiTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnect(ConnectEvent data) {
        // On connect, index and position go back to 0 after 500 ms, and each timer starts only if
        // it is not already running.
        int state = data.getState();
        if (state == ConnectEvent.State.CONNECTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    index = 0;
                    position = 0;
                }
            }, 500);
            //获取重连信号强度
            if (rssiTimer == null)
                startRssiTimer();
            //获取直播数据定时器
            if (timer == null)
                startLiveDataTimer();
        }
        // A drop or a failed connect tears down the link and timers and shows signal0. Unless
        // "start_ota" is true, connectAgain runs 1 second later.
        if ((state == ConnectEvent.State.DISCONNECTED) || (state == ConnectEvent.State.CONNECT_FAILED)) {
            Bracelet.instance.disconnect();
            cancelTimers();
            img_signal.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal0));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.signal0));
            if (!PrefsUtil.get("start_ota", false))//OTA升级中不需要自己重连
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectAgain();
                    }
                }, 1000);
        }
    }

    final void connectAgain() {
        // Does nothing while BLE is off. Otherwise it rereads the stored address, so a changed
        // device is picked up.
        if (BleUtil.isBleEnable(this)) {
            mac = UserDataCache.signedInUsers.get(0).getSP_KEY_DEVICE_ADDRESS();
            if (mac != null)
                Bracelet.instance.connect(mac);
        }
    }


    /**
     * Both flags are first set to true, and then the key clears some: 0 clears none, 1 clears
     * sos_show, 2 clears music_show, 3 clears both. Any other value leaves both true.
     */
    public void setMusicBoolean(int key) {
        PrefsUtil.put("music_show", true);
        PrefsUtil.put("sos_show", true);
        switch (key) {
            case 0:
                break;
            case 1:
                PrefsUtil.put("sos_show", false);
                break;
            case 2:
                PrefsUtil.put("music_show", false);
                break;
            case 3:
                PrefsUtil.put("music_show", false);
                PrefsUtil.put("sos_show", false);
                break;
        }
    }

    /**
     * Count of hour records received in the second sync phase. It is reset on a 2/7 packet, at the
     * end of the phase and by cancelSync.
     */
    private int syncProgress;
    /**
     * Digit string whose characters 2 to 9 are read as yyMMddHH by sync. It is set either from the
     * first non-0xFF day record or from initSync's maxDay.
     */
    private String syncStartTime;
    /**
     * Day of month at which a sync phase stops; initSync and sync both set it from the current
     * time.
     */
    private int syncStopDay;
    /**
     * Hour that, together with syncStopDay, marks the last record of the second phase; sync sets
     * it.
     */
    private int syncStopHour;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] data) {
        // Packets shorter than 2 bytes are dropped. The checks below are separate ifs, not
        // else-ifs, so each packet goes through all of them, and each check reads later bytes only
        // after its own length test.
        if (data == null || data.length < 2) {
            return;
        }
        if (data[0] == 2 && data[1] == 3 && data.length >= 7) {
            // A 2/3 packet carries the bracelet clock in bytes 2 to 6 as year minus 2000, month,
            // day, hour and minute. If all five match the phone, user info is sent; otherwise the
            // phone's time is written, with seconds included but not compared.
            Calendar myCal = Calendar.getInstance();
            int days = myCal.get(Calendar.DAY_OF_MONTH);
            int hour = myCal.get(Calendar.HOUR_OF_DAY);
            int month = myCal.get(Calendar.MONTH) + 1;
            int minute = myCal.get(Calendar.MINUTE);
            int seconds = myCal.get(Calendar.SECOND);
            int year = myCal.get(Calendar.YEAR) - 2000;
            // Calendar gives Sunday as 1 and Monday as 2, so Monday becomes 0 and Saturday 5.
            // Sunday gives -1 and is mapped to 6.
            int weekDay = myCal.get(Calendar.DAY_OF_WEEK) - 2;
            if (weekDay == -1)
                weekDay = 6;
            if (year == data[2] && month == data[3] && days == data[4] && hour == data[5] && minute == data[6]) {
                setUserInfo();
            } else {
                //设置时间
                Bracelet.instance.setTime(year, month, days, hour, minute, seconds, weekDay);
            }
        }
        if (data[0] == 3 && data[1] == 1) {
            setUserInfo();
        }

        if (data[0] == 3 && data[1] == 0x10) {
            //设置公英制
            int unitType = 0;
            // unitType is 0 when the user's UNIT_IS_METRIC text parses as true and 1 otherwise.
            // The distance and time types come from the phone's own settings.
            if (Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getUNIT_IS_METRIC()))
                unitType = 0;
            else unitType = 1;
            int distanceType = DeviceInfoUtil.isMetricDistance(this) ? 0 : 1;
            int timeType = DeviceInfoUtil.is24HourTime(this) ? 0 : 1;
            Bracelet.instance.setUnits(unitType, distanceType, timeType);
        }

        //设置多功能开关
        if (data[0] == 3 && data[1] == 0x11) {
            //获取功能键开关
            Bracelet.instance.readFeatures();
        }

        //取得全部信息
        if (data[0] == 2 && data[1] == 1 && data.length >= 14) {
            // A 2/1 packet of at least 14 bytes first asks for live data. Then bytes 2 to 13 are
            // read as 12 ASCII characters to decide how the feature flags are set.
            Bracelet.instance.readLiveData();
            //处理用户数据
            byte[] shortInfo = new byte[12];
            System.arraycopy(data, 2, shortInfo, 0, 12);
            String shortText = null;
            try {
                shortText = new String(shortInfo, "ASCII");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Without "CZJK" in those 12 characters, the packet needs at least 18 bytes. Bytes 2
            // to 17 become 16 characters: character 9 being "1" hides heart data, and character 3
            // is a digit passed to setMusicBoolean. For example, "2" there clears music_show and
            // keeps sos_show. A non-digit makes Integer.valueOf throw.
            if (shortText.indexOf("CZJK") == -1) {
                if (data.length < 18) {
                    return;
                }
                byte[] info = new byte[16];
                System.arraycopy(data, 2, info, 0, 16);
                String infoText = null;
                try {
                    infoText = new String(info, "ASCII");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                //处理心率功能
                if (infoText.substring(9, 10).equals("1"))

                    PrefsUtil.put("heart_show", false);
                else PrefsUtil.put("heart_show", true);
                BleLogger.debug("setMusicBoolean" + infoText.substring(3, 4));
                setMusicBoolean(Integer.valueOf(infoText.substring(3, 4)));
            } else {
                // With "CZJK" present, all three features are shown.
                PrefsUtil.put("heart_show", true);
                PrefsUtil.put("music_show", true);
                PrefsUtil.put("sos_show", true);
            }
        }

        //取得实时每日详细数据
        if (data[0] == 2 && data[1] == 7) {
            ((HomeFragment) homeFragment).showRealTimeData(data);
            // Each 2/7 packet shows live data and then starts a new history sync from phase one.
            syncProgress = 0;
            initSync();
        }

        //取得每日的数据并处理
        if (data[0] == 2 && data[1] == 8 && data.length >= 6) {
            if (syncFlag) {
                // Byte 5 equal to 0xFF encodes as "ff" and is skipped. Days are requested oldest
                // first, so the first other record is the oldest day with data. Month and day are
                // zero-padded, so month 3 becomes "03". Year byte plus 2000 is summed as an int
                // before the strings are joined.
                if (!HexUtil.encodeHexStr(new byte[]{data[5]}).equals("ff") && syncFF) {
                    String month = data[3] < 10 ? 0 + "" + data[3] : data[3] + "";
                    String day = data[4] < 10 ? 0 + "" + data[4] : data[4] + "";
                    syncStartTime = data[2] + 2000 + month + day + "0000";
                    syncFF = false;
                    BleLogger.debug(syncStartTime);
                }
                // The first phase ends at the first record whose data[4] equals syncStopDay, which
                // initSync set. That resets syncFF for the next run and starts the hour-by-hour
                // request in sync(), unless syncFF was still set: every day was "ff", so no start
                // time was found and there is nothing to sync.
                if (syncStopDay == data[4]) {
                    BleLogger.debug("end");
                    boolean noData = syncFF;
                    syncFF = true;
                    syncFlag = false;
                    if (!noData) {
                        sync();
                    }
                }
            } else {
                // Each hour record in the second phase advances the progress shown by the dialog.
                // The date text is not padded, so month 3, day 7 and hour 9 give "-3-7 9:00" after
                // the year.
                syncProgress++;
                int years = data[2] + 2000;
                byte month = data[3];
                byte day = data[4];
                byte hour = data[5];
                Intent intent = new Intent("com.lingyue.activity.dialog");
                intent.putExtra("isShow", "sync");
                intent.putExtra("progress", syncProgress);
                intent.putExtra("size", historySize);
                intent.putExtra("date", years + "-" + month + "-" + day + " " + hour + ":00");
                sendBroadcast(intent);
                // The record matching the stop day and hour saved by sync ends the phase. The
                // dialog is dismissed, and 1 second later HomeFragment reloads the view for the
                // current position: 0 shows today, 1 first clears the bar chart, and 2 or 3 only
                // query.
                if (syncStopDay == data[4] && syncStopHour == data[5]) {
                    syncProgress = 0;
                    sendBroadcast(new Intent("com.lingyue.activity.dialog").putExtra("isShow", "dismiss"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (position == 0) {
                                ((HomeFragment) homeFragment).showToday();
                                ((HomeFragment) homeFragment).querySportsData(0);
                            }
                            if (position == 1) {
                                ((HomeFragment) homeFragment).clearBarChart();
                                ((HomeFragment) homeFragment).querySportsData(1);
                            }
                            if (position == 2 || position == 3) {
                                ((HomeFragment) homeFragment).querySportsData(position);
                            }


                        }
                    }, 1000);
                    BleLogger.debug("同步结束");
                }

                // Every second-phase record, including the last one, is passed to SyncDataService
                // under "data".
                Intent serviceIntent = new Intent(mContext, SyncDataService.class);
                serviceIntent.putExtra("data", data);
                mContext.startService(serviceIntent);

            }
        }

        //拍照控制
        if (data[0] == 7 && data.length >= 3 && data[2] == 7) {
            //打开照相机
            startActivity(new Intent(this, CameraActivity.class));
        }

        //手机查找设备响铃
        if (data[0] == 7 && data[1] == 2) {
            // isPlaying is set before the thread starts, so repeated 7/2 packets while ringing are
            // ignored. The alarm runs off the main thread because startAlarm sleeps for 1910 ms;
            // it clears the flag itself.
            if (!isPlaying) {
                isPlaying = true;
                new Thread() {
                    @Override
                    public void run() {
                        startAlarm(1910);
                    }
                }.start();
            }
        }
        //音乐控制
        if (data[0] == 7 && data[1] == 1 && data.length >= 3) {

            // Works only when the user's CONTROL_MUSIC text parses as true. Byte 2 values 1, 2, 4
            // and 5 map to play, pause, previous and next; any other value, such as 3, does
            // nothing.
            if (Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getCONTROL_MUSIC())) {
                if (data[2] == 0x01)
                    //播放音乐
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PLAY);
                if (data[2] == 0x02)
                    //暂停音乐
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PAUSE);
                if (data[2] == 0x04)
                    //上一首
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                if (data[2] == 0x05)
                    //下一首
                    controlMusic(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
        //SOS呼救
        if (data[0] == 7 && data[1] == 3) {
            // An empty contact string skips the SOS. Otherwise a single high-accuracy fix with
            // address is requested, and the listener sends the text once the fix arrives.
            final String contacts = UserDataCache.signedInUsers.get(0).getUSER_CONTACT();
            if (contacts.length() != 0) {
                final AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位监听
                mLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // One answer is all this client gives, so it is released here.
                        mLocationClient.onDestroy();
                        if (aMapLocation != null) {
                            if (aMapLocation.getErrorCode() == 0) {
                                //利用短信发送位置
                                if (contacts.indexOf(",") != -1) {
                                    // Contacts are comma-separated. "a,b" sends the same text to a
                                    // and to b. The body is the latitude label and value, a comma,
                                    // the longitude label and value, a comma, and the address
                                    // label and address.
                                    String[] phones = contacts.split(",");
                                    for (String phone : phones) {
                                        sendMsg(getString(R.string.lat) + aMapLocation.getLatitude() + "," + getString(R.string.lon) + aMapLocation.getLongitude() + "," + getString(R.string.add) + aMapLocation.getAddress(), phone);
                                    }
                                } else {
                                    sendMsg(getString(R.string.lat) + aMapLocation.getLatitude() + "," + getString(R.string.lon) + aMapLocation.getLongitude() + "," + getString(R.string.add) + aMapLocation.getAddress(), contacts);
                                }
                            } else {
                                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表
                                BleLogger.debug("AmapError:" + "location Error,ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                            }
                        }
                    }
                });
                // Options are applied before startLocation. The once-only setting matches the
                // listener releasing the client after its first answer.
                mLocationOption.setOnceLocation(true);
                mLocationOption.setNeedAddress(true);
                mLocationClient.setLocationOption(mLocationOption);  //给定位客户端对象设置定位参数
                mLocationClient.startLocation();
            }
        }
    }

    //设置用户信息
    private void setUserInfo() {
        // Height, weight and sex are stored as text on the first user and parsed as ints;
        // non-numeric text throws NumberFormatException.
        int height = Integer.parseInt(UserDataCache.signedInUsers.get(0).getUSER_INFO_HEIGHT());
        int weight = Integer.parseInt(UserDataCache.signedInUsers.get(0).getUSER_INFO_WEIGHT());
        int sex = Integer.parseInt(UserDataCache.signedInUsers.get(0).getUSER_INFO_SEX());
        Bracelet.instance.setUserInfo(height, weight, sex);
    }

    /**
     * Bodies over 70 characters are split with divideMessage, and the same sent intent is reused
     * for every part. Multipart sends pass no delivery intents; single sends pass both.
     */
    final void sendMsg(String smsBody, String phoneNumber) {
        // Request code 0 with action SENT_SMS_ACTION; the receiver registered below listens for
        // the same action.
        PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), 0);
        // register the Broadcast Receivers
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each message's receivers answer once and are then removed.
                unregisterReceiver(this);
                // The SMS result code comes from the broadcast; anything but RESULT_OK shows the
                // failure toast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        // 短信发送成功
                        Toast.makeText(MainActivity.this, R.string.send_message_successful, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        // 短信发送失败
                        Toast.makeText(MainActivity.this, R.string.send_message_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter("SENT_SMS_ACTION"));
        //create the deliverIntent parameter
        Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
        PendingIntent deliveredIntent = PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removed after the first delivery report, like the sent receiver.
                unregisterReceiver(this);
                Toast.makeText(MainActivity.this, R.string.successful_delivered_message, Toast.LENGTH_SHORT).show();
            }
        }, new IntentFilter("DELIVERED_SMS_ACTION"));
        SmsManager sms = SmsManager.getDefault();
        if (smsBody.length() > 70) {
            ArrayList<String> texts = sms.divideMessage(smsBody);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < texts.size(); i++) {
                sentIntents.add(sentIntent);
            }
            sms.sendMultipartTextMessage(phoneNumber, null, texts, sentIntents, null);
        } else {
            sms.sendTextMessage(phoneNumber, null, smsBody, sentIntent, deliveredIntent);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the share item has an action, but true is returned for any item.
        switch (item.getItemId()) {
            case R.id.share:
                share(findViewById(R.id.share));
                break;
        }
        return true;
    }

    final void call(String phoneNumber) {
        // The call starts only when CALL_PHONE is already granted. Otherwise nothing happens, and
        // no permission request is made.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        //检查是否获得了权限（Android6.0运行时权限）
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void cancelSync() {
        // Adds a progress reset to the base class's cancel handling.
        super.cancelSync();
        syncProgress = 0;
    }

    private void initSync() {
        // Phase one. maxDay starts as six days ago at midnight, "yyyyMMdd" plus "0000". If the
        // uid's newest stored record is not older, its date is used instead, so the stored date
        // must be digits laid out the same way, with at least 10 characters.
        syncFlag = true;
        String uid = UserDataCache.signedInUsers.get(0).getUID();
        BraceletData braceletData = DataStore.instance.getLatestData(uid);
        DateTime now = DateTime.now();
        syncStopDay = now.getDayOfMonth();
        String maxDay = now.minusDays(6).toString("yyyyMMdd") + "0000";
        if (braceletData != null) {
            String startTimeDB = braceletData.getDate();
            if (Long.parseLong(startTimeDB) >= Long.parseLong(maxDay)) {
                maxDay = startTimeDB;
            }
        }
        BleLogger.debug("--" + maxDay.substring(0, 8)
                + "  --" + now.toString("yyyyMMdd") + "--" + maxDay);
        // If the newest data is already from today, the day-level phase is skipped and sync runs
        // at once from maxDay.
        if (Long.parseLong(maxDay.substring(0, 8)) == Long.parseLong(now.toString("yyyyMMdd"))) {
            syncFlag = false;
            syncStartTime = maxDay;
            BleLogger.debug("---" + syncStartTime);
            sync();
        } else {
            List<String> timeList = new ArrayList<String>();
            // Days are compared as yyMMdd integers and prepended, so the list runs oldest first.
            // From six days ago, i goes from 0 to 6 and gives 7 entries of the form yyMMdd plus
            // "00". If the stored data is from two days ago, the list has 3 entries.
            int day = Integer.parseInt(maxDay.substring(2, 8));
            for (int i = 0; day <= Integer.parseInt(now.minusDays(i).toString("yyyyMMdd").substring(2, 8)); i++) {
                String time = now.minusDays(i).toString("yyyyMMdd").substring(2, 8);
                timeList.add(0, time + "00");
                BleLogger.debug(time);
            }
            Bracelet.instance.readHours(timeList);
        }
    }

    private void sync() {
        // Phase two. The current day and hour become the stop marker that getByte waits for in the
        // hour replies.
        DateTime now = DateTime.now();
        //获取当前的时间点，将此时间点设置为同步停止标志
        syncStopDay = now.getDayOfMonth();
        syncStopHour = now.getHourOfDay();
        BleLogger.debug("startTime" + syncStartTime);
        List<String> timeList = new ArrayList<String>();
        //获取最大时间的数组
        int hour = Integer.parseInt(syncStartTime.substring(2, 10));
        for (int i = 0; hour <= Integer.parseInt(now.minusHours(i).toString("yyyyMMddHH").substring(2, 10)); i++) {
            timeList.add(0, now.minusHours(i).toString("yyyyMMddHH").substring(2, 10));
        }
        Bracelet.instance.readHours(timeList);
        // historySize is the total used in every progress broadcast of the second phase. It must be
        // set before any reply arrives.
        historySize = timeList.size();
        BleLogger.debug("size" + historySize);
        // The progress dialog is opened only while the app is in the foreground and at least one
        // hour is requested.
        if (!DeviceInfoUtil.isBackground(this)) {
            if (historySize > 0) {
                Intent intent = new Intent("com.lingyue.activity.dialog");
                intent.putExtra("isShow", "show");
                intent.putExtra("size", historySize);
                sendBroadcast(intent);
            }
        }
    }

    private void controlMusic(int keycode) {
        // A down and an up event share one timestamp and go to AudioManager, which passes them to
        // the current media session.
        long eventtime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
                KeyEvent.ACTION_DOWN, keycode, 0);
        dispatchMediaKeyToAudioService(downEvent);
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKeyToAudioService(upEvent);
    }

    private void dispatchMediaKeyToAudioService(KeyEvent event) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (am != null) {
            try {
                am.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void share(View v) {
        // Captures the whole window through the root view's drawing cache. The PNG at quality 100
        // overwrites share.png in the external cache dir on every share, and the chooser offers
        // the file URI.
        View rootView = v.getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bmp = rootView.getDrawingCache();
        if (bmp != null) {
            try {
                File file = new File(getExternalCacheDir(), "share.png");
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(intent, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重试连接的信号强度
     *
     * @param rssi
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void getRssi(Integer rssi) {
        // EventBus delivers Integer events on a background thread here, so the value is passed to
        // the main-thread handler with what 0, the only case the handler handles.
        Bundle data = new Bundle();
        data.putInt("Ressi", rssi);
        Message message = Message.obtain();
        message.what = 0;
        message.setData(data);
        handler.sendMessage(message);

    }

    /**
     * 开始提示音
     */
    final void startAlarm(int durationMillis) {
        // Blocks the calling thread for durationMillis. If setup throws, the error is logged and
        // the sleep still runs.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(durationMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The default ringtone does not loop, so it may already have ended before the sleep is
        // over; in that case it is not stopped.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            BleLogger.debug("stop");
        }
        // Released and cleared even when the ringtone already ended or never started, so the
        // next alarm rings.
        mMediaPlayer.release();

        isPlaying = false;
    }


    /**
     * Guard against overlapping alarms; set in getByte and cleared at the end of startAlarm.
     */
    private boolean isPlaying = false;

    //动态注册蓝牙广播接收器
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for ACTION_STATE_CHANGED, so this test matches every
            // broadcast it gets.
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra reads as 0, which matches none of the cases.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Turning Bluetooth on restarts only RSSI polling; no reconnect is started
                        // here.
                        if (rssiTimer == null)
                            startRssiTimer();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Same cleanup as a disconnect event, but no reconnect is scheduled while
                        // Bluetooth is off.
                        Bracelet.instance.disconnect();
                        cancelTimers();
                        img_signal.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.signal0));
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.signal0));
                        break;
                }
            }
        }
    };

    /**
     * 定时获取信号强度
     */
    private void startRssiTimer() {
        // The first poll runs at once, and then every 10000 ms on the Timer thread.
        rssiTimer = new Timer();
        rssiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Bracelet.instance.readRssi();
            }
        }, 0, 10000);
    }

    /**
     * 注册蓝牙广播接收器
     */
    private void registerbluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered in onCreate and removed in onDestroy, so it covers the activity's whole
        // lifetime.
        MainActivity.this.registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 取消注册蓝牙广播接收器
     */
    private void unregisterbluetoothReceiver() {
        if (bluetoothReceiver != null)
            MainActivity.this.unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Both callbacks have empty bodies, so a found device or a timeout triggers no action.
     */
    BraceletScanCallback periodScanCallback = new BraceletScanCallback() {
        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void onScanTimeout() {

        }
    };
}
