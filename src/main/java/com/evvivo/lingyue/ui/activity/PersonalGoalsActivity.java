/*
 * Lets the user pick a daily step goal and a sleep-duration goal with wheel pickers, then save
 * them. onCreate fills the option lists through initData and shows the current goals: the step
 * goal from the first cached signed-in user and the sleep goal from preferences, each with a
 * default. Tapping a row builds a fresh picker through initOptionPicker, which replaces pvOptions,
 * and then gives it the matching lists. Choosing a value only rewrites the label, and the OK
 * button saves whatever the two labels read, so the stored goals are label texts.
 */
package com.evvivo.lingyue.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.vise.baseble.utils.PrefsUtil;

import java.util.ArrayList;

public class PersonalGoalsActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.tv_step_goals)
    TextView tv_step_goals;
    @BindView(R.id.tv_sleep_goals)
    TextView tv_sleep_goals;

    /**
     * Step options, filled by initData: the loop runs from 5000 while below 50000 in steps of
     * 1000, giving 45 values from 5000 through 49000.
     */
    ArrayList<Integer> mSteps = new ArrayList<>();
    ArrayList<Integer> mSleeph = new ArrayList<>();
    /**
     * Indexed by hour first, then minute, which matches the two-list form of setPicker used for
     * sleep.
     */
    ArrayList<ArrayList<Integer>> mSleepmin = new ArrayList<>();

    /**
     * Replaced on every row tap by initOptionPicker; only the most recent instance is configured
     * and shown.
     */
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_goals);
        initData();
        // Assumes signedInUsers has at least one entry, because get(0) throws on an empty list. A
        // null goal shows 10000.
        tv_step_goals.setText(UserDataCache.signedInUsers.get(0).getUSER_INFO_GOAL() ==null ? "10000":UserDataCache.signedInUsers.get(0).getUSER_INFO_GOAL());
        // A missing preference shows 8h 30min; otherwise it shows the label text that the OK
        // button stored under goal_sleep.
        tv_sleep_goals.setText(PrefsUtil.get("goal_sleep",null) == null ? "8h 30min": PrefsUtil.get("goal_sleep",null));
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.personal_goals);
        mCommonTopBar.setBackground(getResources().getColor(R.color.dark_green));
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green),112);
    }

    private void initData(){
        // Cleared before refilling, so the step list always holds exactly the 45 values built
        // below.
        mSteps.clear();
        for (int i = 5000;i<50000;i+=1000){
            mSteps.add(i);
        }
        // 25 hour rows (0 to 24). Each has its own 60-entry minute list (0 to 59), so the second
        // column's index is read within the chosen hour.
        for (int i = 0; i<25;i++){
            mSleeph.add(i);
            ArrayList<Integer> minutes = new ArrayList<>();
            for (int j = 0; j < 60; j++){
                minutes.add(j);
            }
            mSleepmin.add(minutes);
        }
    }

    @OnClick({R.id.linear_step,R.id.linear_sleep,R.id.bt_ok})
    @Override
    public void onClick(View v) {
        // The base class handler runs first, then the switch handles the three ids listed in
        // @OnClick.
        super.onClick(v);
        switch (v.getId()){
            case R.id.linear_step:
                // Both column labels are empty because the step picker has only one column.
                initOptionPicker(getResources().getString(R.string.step_his_unit),"","",new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes mSteps directly; for example, index 5 gives 5000 + 5 ×
                        // 1000 = 10000.
                        String stepText = mSteps.get(options1).toString();
                        tv_step_goals.setText(stepText);
                    }
                });
                // The lists must be set after initOptionPicker, because that call replaces
                // pvOptions with a new picker that has no data.
                pvOptions.setPicker(mSteps);
                pvOptions.show();
                break;
            case R.id.linear_sleep:

                initOptionPicker(getResources().getString(R.string.frag_home_sleep),"h","min",new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The minute index is read inside the chosen hour's list; for example,
                        // options1 7 and option2 30 produce "7h 30min".
                        String sleepText = mSleeph.get(options1).toString() + "h " + mSleepmin.get(options1).get(option2).toString()+"min";
                        tv_sleep_goals.setText(sleepText);
                    }
                });
                pvOptions.setPicker(mSleeph,mSleepmin);
                pvOptions.show();

                break;
            case R.id.bt_ok:
                // The stored goals are the on-screen label texts. The step goal is sent as field
                // "goal" for the first signed-in user's UID.
                DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),"goal",tv_step_goals.getText().toString());
                // The sleep goal is kept only in preferences, and onCreate reads the text back
                // unchanged.
                PrefsUtil.put("goal_sleep",tv_sleep_goals.getText().toString());
                Toast.makeText(this, getResources().getString(R.string.frag_me_set_goal),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Builds a cyclic, centered picker with the given title and column labels and stores it in
     * pvOptions; the caller must then supply data and call show.
     */
    private void initOptionPicker(String title,String label1,String label2, OptionsPickerView.OnOptionsSelectListener listener) {
        final OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, listener)
                .setTitleText(title)
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.sure))
                .setDividersShown()
                .setDividerColor(ContextCompat.getColor(this, R.color.light_green))
                .setLabelOnCenterOnly()
                .setSubmitColor(ContextCompat.getColor(this, R.color.green))
                .setCancelColor(ContextCompat.getColor(this, R.color.dark_green))
                .setTitleColor(ContextCompat.getColor(this, R.color.light_green))
                .setOutSideCancelable()
                .setCyclic()
                .setCenterBold()
                .setTextColorCenter(ContextCompat.getColor(this, R.color.light_green))
                .setCentered()
                .setLabels(label1,label2,"")
                .setDimBackground();
        pvOptions = new OptionsPickerView<>(builder);
        // Lets the back key dismiss the picker, as a tap outside it already does.
        pvOptions.setKeyBackCancelable();
    }

}
