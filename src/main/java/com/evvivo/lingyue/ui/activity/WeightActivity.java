/*
 * Every change is saved at once: moving the ruler writes the weight and turning the unit wheel
 * writes the metric flag, both through DbManager for the first signed-in user. The Next button
 * therefore only moves on to the main screen. The wheel's index picks the ruler's range and the
 * conversion used when storing.
 */
package com.evvivo.lingyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.base.BaseActivity;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.ui.widget.CommonTopBar;
import com.evvivo.lingyue.ui.widget.RulerView;
import com.evvivo.lingyue.util.StatusBarHelper;

import java.util.ArrayList;

/**
 * Last registration step: the signed-in user's weight on a ruler in kilograms or pounds, stored in
 * kilograms. Next opens the main screen.
 */
public class WeightActivity extends BaseActivity implements OnItemSelectedListener, RulerView.OnValueChangeListener {

    CommonTopBar mCommonTopBar;
    TextView weight;
    WheelView unit;
    RulerView ruler;

    /**
     * 0 is kg and 1 is lb, in the order of the wheel list.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_weight);
        StatusBarHelper.setColor(this, getResources().getColor(R.color.dark_green), 112);
        mCommonTopBar = findViewById(R.id.common_top_bar);
        weight = findViewById(R.id.weight);
        unit = findViewById(R.id.unit);
        ruler = findViewById(R.id.ruler);

        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.activity_person_weight);
        mCommonTopBar.setUpTextOption(getString(R.string.next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next starts the main screen and finishes this one, so Back does not return to
                // this step.
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });

        ruler.setOnValueChangeListener(this);
        showRange();

        ArrayList<String> units = new ArrayList<String>();
        units.add("kg");
        units.add("lb");
        unit.setCyclic(false);
        unit.setAdapter(new ArrayWheelAdapter<String>(units, 2));
        unit.setOnItemSelectedListener(this);
    }

    /**
     * 20 to 200 kg starting at 60, or 44 to 440 lb starting at 132.
     */
    private void showRange() {
        // The 440 and 44 lb bounds are 200 and 20 kg times 2.2, and 132 lb matches 60 kg.
        ruler.setMaxValue(index == 0 ? 200f : 440f);
        ruler.setMinValue(index == 0 ? 20f : 44f);
        ruler.setSelectedValue(index == 0 ? 60f : 132f);
    }

    @Override
    public void onChange(RulerView rulerView, float value) {
        // The label shows the ruler value truncated, in the chosen unit. Storage converts pounds
        // by 0.45359237 and rounds, so 132 lb gives 59.87 and is stored as 60.
        weight.setText("" + (int) value);
        // Weight is always stored in whole kilograms.
        DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(), "weight",
                String.valueOf(Math.round(index == 0 ? value : value * 0.45359237f)));
    }

    @Override
    public void onItemSelected(int index) {
        // The wheel index replaces the unit before showRange runs, so the ruler gets the new
        // unit's bounds; the ruler value is not converted but restarts at that unit's default.
        this.index = index;
        showRange();
        // kg, index 0, stores "true"; lb stores "false".
        DbManager.instance.updateUserField(UserDataCache.signedInUsers.get(0).getUID(), "metric", String.valueOf(index == 0));
    }
}
