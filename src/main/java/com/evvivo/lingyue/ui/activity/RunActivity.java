/*
 * Runs a single exercise session. With GPS on, tapping the run button starts BackService, records
 * the start time and shows a blocking progress dialog. Each MySportRealData event posted on
 * EventBus refreshes the speed, distance and time views, and the first such event closes the
 * dialog. A long press, or a "stop" string event, stops the service, works out the average speed
 * and saves a SportData record through DataStore. The running flag is static, and EventBus
 * delivery lasts only from onCreate to onDestroy.
 */
package com.evvivo.lingyue.ui.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.model.MySportRealData;
import com.evvivo.lingyue.service.BackService;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.RoundButton;
import com.evvivo.lingyue.ui.widget.WaveView;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.utils.BleLogger;
import com.vise.baseble.model.SportData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunActivity extends BaseActivity {
    static {
        // Runs once when the class loads and turns on AppCompat's loading of vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.wv)
    WaveView mWaveView;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.tv_dis)
    TextView tvDis;
    @BindView(R.id.tv_run)
    RoundButton tvRun;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;


    private Intent serviceIntent;
    /**
     * This flag is static, so it outlives this instance and is shared by every RunActivity.
     * onClick starts a session only while it is false, and stopAndSave acts only while it is true.
     */
    private static boolean isSport = false;
    private ProgressDialog progressDialog;
    private Date startTime;
    private Date endTime;
    /**
     * Holds the latest event from the service. It stays null until the first event arrives after a
     * start.
     */
    private MySportRealData mySportRealData;

    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        // Formats elapsed milliseconds, not a clock time. In GMT the epoch falls at hour zero, so
        // 3725000 ms prints 01:02:05, while a local zone would add its offset. Spans of a day or
        // more wrap around, so 90000 s prints 01:00:00.
        format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // getSportData and onEvent receive events only between this registration and the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.trajectorys);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
        StatusBarHelper.setColor(this, getResources().getColor(R.color.green), 112);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initialize：WaveView
        mWaveView.setDuration(2000);
        mWaveView.setInitialRadius(10);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#ff0000"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
        // Checked again on every resume, so the label and icon show a GPS change made in the
        // settings screen that this activity opens.
        if (isOpenGPS()) {
            tvGps.setText(getString(R.string.frag_run_gps2));
            Drawable gpsIcon = getResources().getDrawable(R.drawable.ic_location_on_black_24dp);
            gpsIcon.setBounds(0, 0, gpsIcon.getMinimumWidth(), gpsIcon.getMinimumHeight());//必须设置图片大小，否则不显示
            tvGps.setCompoundDrawables(gpsIcon, null, null, null);
        } else {
            tvGps.setText(getString(R.string.frag_run_gps));
            Drawable gpsIcon = getResources().getDrawable(R.drawable.ic_location_off_black_24dp);
            gpsIcon.setBounds(0, 0, gpsIcon.getMinimumWidth(), gpsIcon.getMinimumHeight());//必须设置图片大小，否则不显示
            tvGps.setCompoundDrawables(gpsIcon, null, null, null);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWaveView.stop();
    }

    @Override
    @OnClick({R.id.tv_gps, R.id.tv_run, R.id.tv_his, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gps:
                if (!isOpenGPS())
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.tv_run:
                // Without GPS, a tap only opens the location settings and no session starts.
                if (!isOpenGPS()) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                } else if (!isSport) {
                    if (serviceIntent == null) {
                        serviceIntent = new Intent(mContext, BackService.class);
                    }
                    tvRun.setText(getString(R.string.frag_run_stop));
                    startTime = new Date();
                    mContext.startService(serviceIntent);
                    // This branch runs only when the flag was false, so it always flips to true
                    // here.
                    isSport = isSport ? false : true;
                    // The dialog cannot be cancelled and stays up until getSportData receives the
                    // first data event.
                    showProgressDialog();
                }
                break;
            case R.id.tv_his:
                startActivity(new Intent(mContext, SportRecordActivity.class));
                break;
            case R.id.tv_location:
                if (!isOpenGPS()) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                }
                if (isSport) {
                    Intent mapIntent = new Intent(mContext, MapChangeActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the latest point list to the map screen. The cast means the list's
                    // runtime type must implement Serializable.
                    bundle.putSerializable("list", (Serializable) mySportRealData.getList());
                    mapIntent.putExtras(bundle);
                    startActivity(mapIntent);
                } else {
                    Toast.makeText(mContext, R.string.frag_run_not_start, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @OnLongClick(R.id.tv_run)
    public boolean onLongClick(View view) {
        BleLogger.debug("onLongClick:" + view.getId());
        // Returning true consumes the long press, so no click follows it.
        stopAndSave();
        return true;
    }

    private void stopAndSave() {
        // Only a running session is stopped and saved, so a later call, such as onDestroy after a
        // long press, saves nothing.
        if (isSport) {
            tvRun.setText(getString(R.string.frag_run_start));
            endTime = new Date();
            mContext.stopService(serviceIntent);
            isSport = isSport ? false : true;
            // A session stopped before its first data event has covered no distance.
            float distance = mySportRealData == null ? 0 : mySportRealData.getDistance();
            // Counts whole seconds only: the millisecond difference is divided as a long before it
            // becomes a float, so 2500 ms gives 2.
            float useTime = (endTime.getTime() - startTime.getTime()) / 1000;
            tvTime.setText(format.format((long) (useTime * 1000f)));
            // Under a second counts as speed 0, not a division by zero.
            SportData record = new SportData(UserDataCache.signedInUsers.get(0).getUID(), startTime, endTime, useTime, useTime > 0 ? distance / useTime : 0, distance);
            // Average speed is distance divided by whole seconds, so 1200 over 600 gives 2.0. The
            // record is stored under the first signed-in user's UID.
            BleLogger.debug(record.toString());
            DataStore.instance.saveSportData(record);
        }
    }

    private boolean isOpenGPS() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; the network location provider is not checked.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves a session that is still running when the screen is destroyed. It then stops
        // BackService if the system still lists it, matching on the full class name.
        stopAndSave();
        if (isServiceWork(mContext, "com.evvivo.lingyue.service.BackService")) {
            mContext.stopService(serviceIntent);
        }
        // Dismisses a dialog still waiting for the first event so it does not outlive the activity
        // window.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSportData(MySportRealData mySportRealData) {
        this.mySportRealData = mySportRealData;
        BleLogger.debug("Speed:" + mySportRealData.getSpeed());
        // Runs on the main thread, so it updates views directly. Values show two decimals, and
        // distance is divided by 1000 first, so 1534 displays as 1.53.
        tvSpeed.setText(String.format("%.2f", mySportRealData.getSpeed()));
        tvDis.setText(String.format("%.2f", mySportRealData.getDistance() / 1000f));
        tvTime.setText(format.format((long) (this.mySportRealData.getUseTime() * 1000f)));
        // The first event ends the wait begun by showProgressDialog. Nulling the field makes later
        // events skip this block.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String command) {
        // "start" takes the same path as tapping the run button, including the GPS check, and
        // "stop" takes the long-press path.
        if (command.equals("start")) {
            onClick(tvRun);
            BleLogger.debug("state:" + command);
        }
        if (command.equals("stop")) {
            onLongClick(tvRun);
            BleLogger.debug("stop:" + command);
        }
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(R.string.progress_dialog_location);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 判断服务是否开启
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 40 running services, so a service beyond that count is reported as not
        // running.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String className = myList.get(i).service.getClassName();
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
