/*
 * Shows and changes the bracelet's lift-to-wake setting. On create, the screen registers on
 * EventBus and, if a bracelet is connected, asks it for the current setting. Replies arrive as
 * byte arrays in getByte, which sets the switch and the picture. Tapping the row sends a command
 * built from the switch's current state, but only when connected.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.vise.baseble.Bracelet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiftTheWristActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.img_lift)
    AppCompatImageView img_lift;
    @BindView(R.id.switch1)
    SwitchCompat liftSwitch;
    @BindView(R.id.rl)
    RelativeLayout rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_the_wrist);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (Bracelet.isConnected()){
            Bracelet.instance.readLiftToWake();
        }

    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.frag_play_gesture);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green),112);
    }

    @OnClick(R.id.rl)
    @Override
    public void onClick(View v) {
        if (isConnDevice()) {
            // The value sent is the inverse of the switch: a checked switch sends 0 and an
            // unchecked one sends 1.
            int open = liftSwitch.isChecked() ? 0 : 1;
            Bracelet.instance.setLiftToWake(open);
        }
    }


    // Device reply carrying the lift-to-wake state in the third byte
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(final byte[] bytes) {
        // Only two reply kinds are handled: those starting 3, 40 and those starting 2, 23. Any
        // other array is ignored. Every posted byte array must have at least two entries, and a
        // matching one at least three.
        if ((bytes[0] == 3 && bytes[1] == 40) || ((bytes[0] == 2 && bytes[1] == 23))) {
            // Any nonzero third byte counts as on and shows the bright image. Zero shows the unlit
            // image.
            liftSwitch.setChecked(bytes[2] != 0);
            if (bytes[2] != 0) {
                img_lift.setBackground(ContextCompat.getDrawable(this,R.drawable.bright_img));
            } else {
                img_lift.setBackground(ContextCompat.getDrawable(this,R.drawable.no_bright_img));
            }
        }
    }

    /**
     * Returns the result of Bracelet.isConnected(). When that is false, it also shows a not-connected toast,
     * and the tap sends nothing.
     */
    private boolean isConnDevice() {
        boolean isConnected = false;
        if (Bracelet.isConnected()) {
            isConnected = true;
        } else {
            Toast.makeText(mContext, R.string.activity_setting_not_connected, Toast.LENGTH_SHORT).show();
        }
        return isConnected;
    }
}
