/*
 * Each settings row acts at once rather than waiting for a confirm button. onClick reads the first
 * signed-in user's uid up front and then, depending on the row, writes a user field through
 * DbManager and redraws the unit and contact rows with show(), or asks the server through HttpApi
 * and answers with a toast or the update screen. Other rows push downloaded firmware to the
 * bracelet, open the about screen, or sign out. The "start_ota" preference is raised before the
 * firmware download and lowered when it ends.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.api.ResultCallback;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.model.VersionResp;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.ItemLinearLayout;
import com.evvivo.lingyue.util.ActivityStack;
import com.evvivo.lingyue.util.DeviceInfoUtil;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.vise.baseble.Bracelet;
import com.vise.baseble.ViseBle;
import com.vise.baseble.utils.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings: unit, SOS contacts, update check, bracelet firmware update, about and sign out.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.item_unit)
    ItemLinearLayout itemUnit;
    @BindView(R.id.item_contact)
    ItemLinearLayout itemContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
        itemUnit.setLabel(R.string.person_unit);
        itemContact.setLabel(R.string.setting_contact);
        show();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_setting);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
    }

    private void show() {
        // Only a case-insensitive "true" shows metric; any other value, null included, shows
        // imperial.
        itemUnit.setValue(getString(Boolean.parseBoolean(UserDataCache.signedInUsers.get(0).getUNIT_IS_METRIC())
                ? R.string.unit_metric : R.string.unit_imperial));
        itemContact.setValue(UserDataCache.signedInUsers.get(0).getUSER_CONTACT());
    }

    @OnClick({R.id.item_unit, R.id.item_contact, R.id.item_update, R.id.item_ota, R.id.item_about, R.id.item_quit})
    @Override
    public void onClick(View v) {
        // The uid is read once and made final so the dialog and callback listeners below can use
        // it after onClick returns; every row needs a signed-in user at index 0.
        final String uid = UserDataCache.signedInUsers.get(0).getUID();
        switch (v.getId()) {
            case R.id.item_unit:
                // setItems closes the dialog on a pick, so there is no confirm button; item 0 is
                // metric.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.person_unit)
                        .setItems(new String[]{getString(R.string.unit_metric), getString(R.string.unit_imperial)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 stores "true" and item 1 stores "false".
                                        DbManager.instance.updateUserField(uid, "metric", String.valueOf(which == 0));
                                        show();
                                        // Same unit frame as MainActivity sends after the user info.
                                        if (Bracelet.isConnected()) {
                                            // The first argument is which itself, 0 for metric and
                                            // 1 for imperial. The distance and time flags come
                                            // from the phone's settings: 0 for metric or 24-hour,
                                            // 1 otherwise.
                                            Bracelet.instance.setUnits(which, DeviceInfoUtil.isMetricDistance(mContext) ? 0 : 1,
                                                    DeviceInfoUtil.is24HourTime(mContext) ? 0 : 1);
                                        }
                                    }
                                })
                        .show();
                break;
            case R.id.item_contact:
                final EditText editText = new EditText(this);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setHint(R.string.setting_contact_hint);
                // The field opens on the stored contact, so an edit starts from the saved list.
                editText.setText(UserDataCache.signedInUsers.get(0).getUSER_CONTACT());
                new AlertDialog.Builder(this)
                        .setTitle(R.string.setting_contact)
                        .setView(editText)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Comma-separated numbers, as MainActivity's SOS splits them.
                                DbManager.instance.updateUserField(uid, "contact",
                                        editText.getText().toString().replace(" ", ""));
                                show();
                            }
                        })
                        .show();
                break;
            case R.id.item_update:
                // The server gets the installed version code and the uid kept in preferences, or
                // an empty string if none is kept.
                Map<String, String> params = new HashMap<>();
                params.put("version", DeviceInfoUtil.getVersionCode(mContext) + "");
                params.put("uid", PrefsUtil.get("uid", ""));
                HttpApi.checkVersion(mContext, params, new ResultCallback<VersionResp>() {
                    @Override
                    public void onSucc(VersionResp response) {
                        // The rule of MainActivity: the name without dots against the version code.
                        String versionName = response.getVersionName();
                        // Dots are dropped and the rest parsed as an integer. Name 1.2.3 becomes
                        // 123, so with a version code of 122 the update screen opens, and with 123
                        // the latest-version toast shows.
                        if (Integer.parseInt(versionName.replace(".", "")) > DeviceInfoUtil.getVersionCode(mContext)) {
                            // The update screen gets the server's version name, info and URL under
                            // these extra keys.
                            Intent intent = new Intent(mContext, CheckUpdateActivity.class);
                            intent.putExtra("versionName", versionName);
                            intent.putExtra("versionInfo", response.getVersionInfo());
                            intent.putExtra("versionUrl", response.getVersionUrl());
                            startActivity(intent);
                        } else {
                            toast(getString(R.string.setting_latest_version));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                });
                break;
            case R.id.item_ota:
                // Firmware goes out over the live connection, so without one this row only shows a
                // toast.
                if (!Bracelet.isConnected()) {
                    toast(getString(R.string.activity_setting_not_connected));
                    break;
                }
                // While "start_ota" is true a dropped connection is not re-opened.
                PrefsUtil.put("start_ota", true);
                HttpApi.downloadFirmware(mContext, new ResultCallback<byte[]>() {
                    @Override
                    public void onSucc(byte[] firmware) {
                        // The whole image goes out in a single send call on the shared connection.
                        ViseBle.getInstance().connection.send(firmware);
                        // The flag is cleared here and in onFail, so reconnects resume however the
                        // download ends.
                        PrefsUtil.put("start_ota", false);
                        toast(getString(R.string.setting_ota_sent));
                    }

                    @Override
                    public void onFail(String message) {
                        PrefsUtil.put("start_ota", false);
                        toast(message);
                    }
                });
                break;
            case R.id.item_about:
                startActivity(new Intent(mContext, ProtocolActivity.class));
                break;
            case R.id.item_quit:
                // Sign-out clears the stored uid and the signed-in list before closing the app's
                // activities, then opens login.
                PrefsUtil.put("uid", (String) null);
                UserDataCache.signedInUsers.clear();
                ActivityStack.exitApp(mContext);
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
