/*
 * Edits the signed-in user's profile in memory and writes it only on confirm. onCreate copies the
 * first signed-in user's values into six string fields. Each dialog (text input, two-item choice
 * or date picker) changes one field and calls show() to redraw every row from the fields. Nothing
 * reaches the database until OK, which writes each field through DbManager, sends height, weight
 * and sex to a connected bracelet, and closes the screen; leaving any other way drops the edits.
 */
package com.evvivo.lingyue.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.model.UserData;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.ItemLinearLayout;
import com.evvivo.lingyue.ui.widget.RunningCircle;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.vise.baseble.Bracelet;

import java.util.Locale;

/**
 * Shows the signed-in user's profile. Each row edits its value on screen; OK stores them all and
 * sends height, weight and sex to a connected bracelet.
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.img)
    RunningCircle img;
    @BindView(R.id.item_name)
    ItemLinearLayout itemName;
    @BindView(R.id.item_sex)
    ItemLinearLayout itemSex;
    @BindView(R.id.item_birth)
    ItemLinearLayout itemBirth;
    @BindView(R.id.item_height)
    ItemLinearLayout itemHeight;
    @BindView(R.id.item_weight)
    ItemLinearLayout itemWeight;
    @BindView(R.id.item_unit)
    ItemLinearLayout item_unit;
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    /**
     * The edited values, as UserData stores them: sex "0"/"1", birth yyyy-MM-dd, height in cm,
     * weight in kg, metric "true"/"false".
     */
    private String name, sex, birth, height, weight, metric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
        // Index 0 is taken as the current user, so the screen needs at least one signed-in user.
        UserData user = UserDataCache.signedInUsers.get(0);
        name = user.getUSER_NAME();
        sex = user.getUSER_INFO_SEX();
        birth = user.getUSER_INFO_BIRTH();
        height = user.getUSER_INFO_HEIGHT();
        weight = user.getUSER_INFO_WEIGHT();
        metric = user.getUNIT_IS_METRIC();
        itemName.setLabel(R.string.person_name);
        itemSex.setLabel(R.string.person_sex);
        itemBirth.setLabel(R.string.person_birth);
        itemHeight.setLabel(R.string.person_height);
        itemWeight.setLabel(R.string.person_weight);
        item_unit.setLabel(R.string.person_unit);
        // The rows are labelled once here; show() sets only their values, so it can run after
        // every edit.
        show();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_person_info);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
    }

    /**
     * Only sex "1" counts as woman, and any other value, null included, shows the man picture and
     * label. Metric goes through Boolean.parseBoolean, so only a case-insensitive "true" shows
     * metric.
     */
    private void show() {
        img.setImageResource("1".equals(sex) ? R.drawable.woman : R.drawable.man);
        itemName.setValue(name);
        itemSex.setValue(getString("1".equals(sex) ? R.string.sex_woman : R.string.sex_man));
        itemBirth.setValue(birth);
        itemHeight.setValue(height + " cm");
        itemWeight.setValue(weight + " kg");
        item_unit.setValue(getString(Boolean.parseBoolean(metric) ? R.string.unit_metric : R.string.unit_imperial));
    }

    @OnClick({R.id.img, R.id.item_name, R.id.item_sex, R.id.item_birth, R.id.item_height, R.id.item_weight,
            R.id.item_unit, R.id.bt_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                // The row's title string id also tells input() which field to write.
                input(R.string.person_name, name, InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.item_height:
                input(R.string.person_height, height, InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.item_weight:
                input(R.string.person_weight, weight, InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.item_sex:
                // The checked index follows the item order: man is 0 and woman 1, matching the
                // stored sex values.
                choose(R.string.person_sex, R.string.sex_man, R.string.sex_woman, "1".equals(sex) ? 1 : 0);
                break;
            case R.id.item_unit:
                // Metric is listed first, so "true" checks index 0 and anything else checks
                // imperial.
                choose(R.string.person_unit, R.string.unit_metric, R.string.unit_imperial, Boolean.parseBoolean(metric) ? 0 : 1);
                break;
            case R.id.item_birth:
                // birth must be yyyy-MM-dd with numeric parts for the picker to open on the stored
                // day.
                String[] ymd = birth.split("-");
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePickerDialog months count from 0: stored month 05 opens as 4, and
                        // picking month 4 writes 05 back, zero-padded to keep the yyyy-MM-dd
                        // shape.
                        birth = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        show();
                    }
                }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
                break;
            case R.id.bt_ok:
                // Each field is written under its own key for the first signed-in user, whether it
                // changed or not.
                String uid = UserDataCache.signedInUsers.get(0).getUID();
                DbManager.instance.updateUserField(uid, "name", name);
                DbManager.instance.updateUserField(uid, "sex", sex);
                DbManager.instance.updateUserField(uid, "birth", birth);
                DbManager.instance.updateUserField(uid, "height", height);
                DbManager.instance.updateUserField(uid, "weight", weight);
                DbManager.instance.updateUserField(uid, "metric", metric);
                if (Bracelet.isConnected()) {
                    // height, weight and sex must be integer strings here; sex is sent as its
                    // stored 0 or 1.
                    Bracelet.instance.setUserInfo(Integer.parseInt(height), Integer.parseInt(weight), Integer.parseInt(sex));
                }
                Toast.makeText(this, R.string.person_info_saved, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A text dialog for the row titled title; an empty answer keeps the old value.
     */
    private void input(final int title, String value, int inputType) {
        // The EditText is final so the positive-button listener can read it when the dialog
        // closes; it starts out holding the current value.
        final EditText editText = new EditText(this);
        editText.setInputType(inputType);
        editText.setText(value);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so an answer of only spaces also counts as empty.
                        String text = editText.getText().toString().trim();
                        if (text.length() == 0) {
                            return;
                        }
                        // Name and height are matched by title; any other title writes weight, so
                        // a new text row needs its own branch here.
                        if (title == R.string.person_name) {
                            name = text;
                        } else if (title == R.string.person_height) {
                            height = text;
                        } else {
                            weight = text;
                        }
                        show();
                    }
                })
                .show();
    }

    /**
     * A two-item choice for sex (man "0", woman "1") or unit (metric "true", imperial "false").
     */
    private void choose(final int title, int first, int second, int checked) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(new String[]{getString(first), getString(second)}, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (title == R.string.person_sex) {
                                    // which is the picked index, so man stores "0" and woman "1".
                                    sex = String.valueOf(which);
                                } else {
                                    // Metric is item 0: picking it stores "true", and imperial
                                    // stores "false".
                                    metric = String.valueOf(which == 0);
                                }
                                show();
                                // The dialog is dismissed by hand because picking a single-choice
                                // item leaves it open.
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
