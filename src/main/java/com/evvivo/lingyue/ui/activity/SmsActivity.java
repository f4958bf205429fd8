/*
 * Shows and toggles the SMS notification setting of the first signed-in user. initParams reads the
 * stored string, parses it as a boolean to set the switch and choose the sms or no-sms image, and
 * disables the row when the user has no device address. Tapping the row flips the switch, saves
 * "true" or "false", and swaps the image to match.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;

public class SmsActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.switch1)
    SwitchCompat smsSwitch;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.img_sms)
    AppCompatImageView img_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        // Fills the @BindView fields and must run before any code that touches rl, smsSwitch or
        // img_sms.
        ButterKnife.bind(this);
    }

    @Override
    public void initParams() {
        // get(0) needs at least one signed-in user.
        if (UserDataCache.signedInUsers.get(0).getSP_KEY_DEVICE_ADDRESS() == null) {
            // Taps on a disabled row do not reach onClick, and the switch keeps its default state.
            rl.setEnabled(false);
        } else {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so a null or
            // any other stored value shows as off.
            smsSwitch.setChecked(Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getSMS_NOTIFICATION()));
            if (Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getSMS_NOTIFICATION()))
                img_sms.setBackground(ContextCompat.getDrawable(this, R.drawable.sms_img));
            else
                img_sms.setBackground(ContextCompat.getDrawable(this, R.drawable.no_sms_img));
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.frag_play_sms);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
    }

    @OnClick(R.id.rl)
    @Override
    public void onClick(View v) {
        // The switch is flipped first, and that new state is what gets saved and shown, so the
        // switch, the database and the image agree.
        smsSwitch.setChecked(!smsSwitch.isChecked());
        DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(), "sms_notification", String.valueOf(smsSwitch.isChecked()));
        if (smsSwitch.isChecked())
            img_sms.setBackground(ContextCompat.getDrawable(this, R.drawable.sms_img));
        else
            img_sms.setBackground(ContextCompat.getDrawable(this, R.drawable.no_sms_img));
    }
}
