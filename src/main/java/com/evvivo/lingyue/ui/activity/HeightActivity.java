/*
 * Lets the user set their height on a ruler, with a two-entry wheel choosing centimetres or
 * inches. Each ruler change updates the label and writes the height to the user record through
 * DbManager. Picking a unit resets the ruler's range and starting value and stores a metric flag.
 * Both write paths read the first entry of UserDataCache.signedInUsers, so that list must not be
 * empty. The Next option in the title bar opens WeightActivity.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.util.StatusBarHelper;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.RulerView;

import java.util.ArrayList;

/**
 * Collects the signed-in user's height on a ruler in either centimetres or inches, and writes it
 * through DbManager in centimetres.
 */
public class HeightActivity extends BaseActivity implements OnItemSelectedListener,RulerView.OnValueChangeListener {



    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.height)
    TextView height;

    @BindView(R.id.unit)
    WheelView unit;
    @BindView(R.id.ruler)
    RulerView ruler;

    /**
     * Wheel position of the current unit: 0 for centimetres, 1 for inches, matching the order the
     * entries are added in onCreate. It starts at 0 until the wheel reports a selection, and
     * onChange uses it to decide whether to multiply by 2.54.
     */
    private int unitIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_height);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green),112);

        ruler.setOnValueChangeListener(this);

        ArrayList<String> units = new     ArrayList<String>();
        // The order matters: index 0 must be "cm" and index 1 "in", because onItemSelected and
        // onChange treat index 0 as metric.
        units.add("cm");
        units.add("in");
        unit.setCyclic(false);
        unit.setAdapter(new ArrayWheelAdapter<String>(units, 2));
        unit.setOnItemSelectedListener(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_person_height);
        mCommonTopBar.setUpTextOption(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen from the back stack, so going back from the weight
                // screen does not return here.
                startActivity(new Intent(mContext,WeightActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onChange(RulerView rulerView, float value) {
        // Shows the ruler value in the current unit, truncated. The stored value is inches times
        // 2.54, truncated, so 70 in gives 177.8 and stores 177. This needs at least one entry in
        // signedInUsers.
        height.setText("" + (int) value);
        // Height is always stored in centimetres
        DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),"height", String.valueOf((int) (unitIndex==0?value:value*2.54)));
    }

    @Override
    public void onItemSelected(int index) {
        unitIndex = index;
        // Centimetres use a range of 40 to 230 starting at 160. Inches use 15 to 90 starting at
        // 70, which stores as 177 cm.
        ruler.setMaxValue(index == 0 ? 230f : 90f);
        ruler.setMinValue(index == 0 ? 40f : 15f);
        ruler.setSelectedValue(index == 0 ? 160f : 70f);
        // Stored as the string "true" when centimetres is picked and "false" when inches is
        // picked.
        DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(),"metric", String.valueOf(index == 0));
    }

}
