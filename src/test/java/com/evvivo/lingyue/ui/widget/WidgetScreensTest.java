/*
 * Drives the height and goal screens with synthetic touches and checks both the labels and the
 * stored user data. drag sends a down, two moves and an up, converting dp offsets to pixels; pick
 * taps a row, turns each wheel in the dialog that opens, then taps every text that reads
 * R.string.sure. After each gesture the main looper is idled so posted handlers run first. stored
 * runs DbManager.init again before reading the signed-in user, and the user u1 is stored before
 * every test and cleared by TestReset.all after it.
 */
package com.evvivo.lingyue.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.TestReset;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.model.UserData;
import com.evvivo.lingyue.ui.activity.HeightActivity;
import com.evvivo.lingyue.ui.activity.PersonalGoalsActivity;
import com.vise.baseble.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {

    @Before
    public void signIn() {
        DbManager.instance.addUser("u1", "Ann", "ann@example.com");
        PrefsUtil.put("uid", "u1");
        DbManager.init();
    }

    @After
    public void reset() {
        TestReset.all();
    }

    /** The signed-in user as stored. */
    private static UserData stored() {
        DbManager.init();
        // signIn adds only u1, so the first signed-in user is that one.
        return UserDataCache.signedInUsers.get(0);
    }

    /** A finger put down on view, moved by dx/dy dp and lifted. */
    private static void drag(View view, float dxDp, float dyDp) {
        // Offsets are given in dp and multiplied by density; the finger starts at 500 dp on both
        // axes.
        float d = view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = 500 * d, y = 500 * d;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A halfway move, then the full move, all sharing down time t and spaced 10 ms apart; the
        // up is at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dxDp * d / 2, y + dyDp * d / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dxDp * d, y + dyDp * d, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dxDp * d, y + dyDp * d, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws root and everything in it, as the screen would be drawn. */
    private static void draw(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Depth-first, each view before its children, so views are collected in layout order into out,
     * which is also returned.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Opens the picker behind row, turns its wheels by the given rows (up is positive), OK. */
    private static void pick(Activity activity, int row, int... rows) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelView> wheels = find(picker, WheelView.class, new ArrayList<WheelView>());
        // One wheel is expected per rows value: the step picker takes one, the sleep picker two.
        assertEquals(rows.length, wheels.size());
        for (int i = 0; i < rows.length; i++) {
            // Each row is taken as 40 dp of drag, negative dy for a positive count: rows of -2
            // drags 80 dp down.
            drag(wheels.get(i), 0, -40 * rows[i]);
        }
        draw(picker);
        for (TextView tv : find(picker, TextView.class, new ArrayList<TextView>())) {
            // Every TextView whose text equals the sure string is clicked.
            if (tv.getText().toString().equals(activity.getString(R.string.sure))) {
                tv.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heightUnitWheelSwitchesRulerRangeAndHeightIsStoredInCentimetres() {
        HeightActivity activity = Robolectric.buildActivity(HeightActivity.class).setup().get();
        RulerView ruler = activity.findViewById(R.id.ruler);
        View unit = activity.findViewById(R.id.unit);
        TextView height = activity.findViewById(R.id.height);

        // Far to the left stops at 230 cm; then three ticks back to the right.
        drag(ruler, -5000, 0);
        // The ruler stops at 230 cm whatever the overshoot.
        assertEquals("230", height.getText().toString());
        // One RulerView.UNIT_DP of drag moves one tick: three ticks right take 230 to 227, which
        // is also stored.
        drag(ruler, 3 * RulerView.UNIT_DP, 0);
        assertEquals("227", height.getText().toString());
        assertEquals("227", stored().getUSER_INFO_HEIGHT());

        // Turning the wheel far up stops at its last item, inches: the ruler restarts at 70 in.
        drag(unit, 0, -2000);
        assertEquals("70", height.getText().toString());
        // Height stays stored in centimetres: 70 in is 177.8 cm, kept as 177; likewise 90 in as
        // 228 and 15 in as 38, the fraction dropped.
        assertEquals("177", stored().getUSER_INFO_HEIGHT());
        assertEquals("false", stored().getUNIT_IS_METRIC());
        drag(ruler, -5000, 0);
        assertEquals("90", height.getText().toString());
        assertEquals("228", stored().getUSER_INFO_HEIGHT());
        drag(ruler, 5000, 0);
        assertEquals("15", height.getText().toString());
        assertEquals("38", stored().getUSER_INFO_HEIGHT());

        // Back to centimetres: 40 to 230, starting at 160.
        drag(unit, 0, 2000);
        // Switching back stores 160 cm rather than the converted inch value.
        assertEquals("160", stored().getUSER_INFO_HEIGHT());
        assertEquals("true", stored().getUNIT_IS_METRIC());
        drag(ruler, 5000, 0);
        assertEquals("40", stored().getUSER_INFO_HEIGHT());
        draw(activity.getWindow().getDecorView());
    }

    @Test
    public void goalPickersSetTheLabelsAndOkStoresBoth() {
        PersonalGoalsActivity activity = Robolectric.buildActivity(PersonalGoalsActivity.class).setup().get();
        TextView steps = activity.findViewById(R.id.tv_step_goals);
        TextView sleep = activity.findViewById(R.id.tv_sleep_goals);
        assertEquals("10000", steps.getText().toString());

        // The step wheel wraps round: two rows down from 5000 is 48000.
        pick(activity, R.id.linear_step, -2);
        assertEquals("48000", steps.getText().toString());
        pick(activity, R.id.linear_sleep, 7, 30);
        assertEquals("7h 30min", sleep.getText().toString());
        // The pickers change only the labels; the stored step goal stays 10000 until OK.
        assertEquals("10000", stored().getUSER_INFO_GOAL());

        activity.findViewById(R.id.bt_ok).performClick();
        assertEquals("48000", stored().getUSER_INFO_GOAL());
        // The sleep goal goes into PrefsUtil under goal_sleep as its label text, while the step
        // goal goes into the user data.
        assertEquals("7h 30min", PrefsUtil.get("goal_sleep", null));
        assertEquals(activity.getString(R.string.frag_me_set_goal), ShadowToast.getTextOfLatestToast());
    }
}
