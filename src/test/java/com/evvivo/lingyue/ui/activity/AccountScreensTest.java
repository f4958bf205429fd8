/*
 * Runs the login, registration, profile and settings screens against a BackendServer and, where
 * needed, a BraceletStandIn connected through Bracelet.instance. await polls in real time while
 * idling the main looper, so results that background HTTP threads post to the main thread become
 * visible. account() registers a user through the screen and then clears the uid pref, leaving the
 * account on the backend but signed out. signIn() instead seeds a local user directly. reset stops
 * the server, clears the base URL and calls TestReset.all after each test.
 */
package com.evvivo.lingyue.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.TestReset;
import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.host.BackendServer;
import com.evvivo.lingyue.host.BraceletStandIn;
import com.evvivo.lingyue.model.UserData;
import com.vise.baseble.Bracelet;
import com.vise.baseble.utils.PrefsUtil;

import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account and settings screens, used as a user would, with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Set only by backend(). Tests that never call it leave it null, and reset skips stopping it.
     */
    private BackendServer server;

    @After
    public void reset() {
        if (server != null) {
            server.stop();
        }
        HttpApi.baseUrl = null;
        TestReset.all();
    }

    /** Waits (bounded, in real time) for a result. */
    private static <T> T await(Supplier<T> result) {
        // Checks once before idling, so a result that is already available returns at once.
        // Otherwise there are at most 200 rounds of 25 ms, about 5 s, after which null is
        // returned.
        T value = result.get();
        for (int i = 0; i < 200 && value == null; i++) {
            idle();
            LockSupport.parkNanos(25000000);
            value = result.get();
        }
        return value;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String started() {
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The short name is relative to the package, for example ".ui.activity.MainActivity". It
        // is null when nothing was started within the wait.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static String toast() {
        // A toast left over from earlier would satisfy this at once, so tests call
        // ShadowToast.reset before checking a new one.
        return await(ShadowToast::getTextOfLatestToast);
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static LoginActivity login(String email, String password) {
        LoginActivity activity = start(LoginActivity.class);
        activity.mEmailView.setText(email);
        activity.mPasswordView.setText(password);
        return activity;
    }

    private void backend() throws Exception {
        server = new BackendServer(0);
        server.start();
        HttpApi.baseUrl = server.url();
    }

    /** The backend with ann@example.com / secret, registered on the screen, signed out. */
    private String account() throws Exception {
        backend();
        click(login("ann@example.com", "secret"), R.id.tv_register);
        // Registering starts SexActivity, the first profile step. The uid is then read and
        // cleared, so the account exists but no one is signed in.
        assertEquals(".ui.activity.SexActivity", started());
        String uid = PrefsUtil.get("uid", null);
        PrefsUtil.put("uid", (String) null);
        return uid;
    }

    private static UserData signIn() {
        DbManager.instance.addUser("u1", "Ann", "ann@example.com");
        PrefsUtil.put("uid", "u1");
        DbManager.init();
        // DbManager.init loads the user named by the uid pref, so that user is the first signed-in
        // entry.
        return UserDataCache.signedInUsers.get(0);
    }

    private static BraceletStandIn connect() {
        BraceletStandIn bracelet = new BraceletStandIn("00:11:22:33:44:66");
        // Connects by address directly, not through a stored device_address, and requires the link
        // to be up after settling.
        Bracelet.instance.connect(bracelet.address);
        bracelet.settle();
        assertTrue(Bracelet.isConnected());
        return bracelet;
    }

    /** What the bracelet got, a char per byte. */
    private static String received(BraceletStandIn bracelet) throws Exception {
        bracelet.settle();
        StringBuilder all = new StringBuilder();
        for (byte[] frame : bracelet.received()) {
            // ISO-8859-1 turns each byte into exactly one char, so a byte sequence can be searched
            // with contains, even across frame boundaries.
            all.append(new String(frame, "ISO-8859-1"));
        }
        return all.toString();
    }

    /** Taps row, types text into its dialog, OK. */
    private static void type(Activity activity, int row, String text) {
        click(activity, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps row, then item index of its choice dialog. */
    private static void choose(Activity activity, int row, int index) {
        click(activity, row);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passing the item's adapter view fires the dialog's item listener, just as a tap on that
        // row would.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static String value(Activity activity, int row) {
        // The row's second child is the text view showing its current value.
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    @Test
    public void registerSignsInAndStartsTheProfileSteps() throws Exception {
        String uid = account();
        assertEquals("ann@example.com", UserDataCache.signedInUsers.get(0).getUSER_EMAIL());
        assertEquals(uid, UserDataCache.signedInUsers.get(0).getUID());
        // the height screen's ruler starts at the height a new user is stored with
        HeightActivity height = Robolectric.buildActivity(HeightActivity.class).setup().get();
        assertEquals(((TextView) height.findViewById(R.id.height)).getText().toString(),
                UserDataCache.signedInUsers.get(0).getUSER_INFO_HEIGHT());
    }

    @Test
    public void loginSignsInAndOpensMain() throws Exception {
        String uid = account();
        click(login("ann@example.com", "secret"), R.id.bt_go);
        assertEquals(".ui.activity.MainActivity", started());
        assertEquals(uid, PrefsUtil.get("uid", null));
        assertEquals(uid, UserDataCache.signedInUsers.get(0).getUID());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        account();
        LoginActivity activity = login("", "secret");
        String required = activity.getString(R.string.login_field_required);
        click(activity, R.id.bt_go);
        assertEquals(required, activity.mEmailView.getError());
        activity.mEmailView.setText("ann@example.com");
        activity.mPasswordView.setText("");
        click(activity, R.id.bt_go);
        assertEquals(required, activity.mPasswordView.getError());
        activity.mPasswordView.setText("guess");
        click(activity, R.id.bt_go);
        // A wrong password shows the backend's message, starts nothing and leaves the uid unset.
        assertEquals("Wrong password", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(PrefsUtil.get("uid", null));
    }

    @Test
    public void forgottenPasswordAsksTheBackendForAReset() throws Exception {
        account();
        click(login("ann@example.com", ""), R.id.tv_forget);
        assertEquals("A password reset link was sent to ann@example.com", toast());
        ShadowToast.reset();
        click(login("bob@example.com", ""), R.id.tv_forget);
        assertEquals("No account with this email", toast());
    }

    @Test
    public void socialButtonsShowTheRefusal() {
        LoginActivity activity = login("", "");
        // The toast is reset before each button, so each button's own message is checked.
        for (int id : new int[]{R.id.wechat, R.id.qq, R.id.weibo, R.id.facebook, R.id.other, R.id.btn_twitter}) {
            ShadowToast.reset();
            click(activity, id);
            assertTrue(toast().endsWith("sign-in is not available"));
        }
        assertNull(PrefsUtil.get("uid", null));
    }

    @Test
    public void skipSignsInALocalUser() {
        click(login("", ""), R.id.skip);
        assertEquals(".ui.activity.MainActivity", started());
        // Skipping creates a local uid starting with "local" and signs that user in.
        assertTrue(PrefsUtil.get("uid", "").startsWith("local"));
        assertEquals(PrefsUtil.get("uid", null), UserDataCache.signedInUsers.get(0).getUID());
    }

    /** A finger dragged over view by dx/dy dp. */
    private static void drag(View view, float dx, float dy) {
        float d = view.getResources().getDisplayMetrics().density;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at (500, 500). MOVE and UP add dx and dy scaled by density, so offsets
            // are in dp: at density 2, a dx of -5000 moves 10000 px.
            float f = action == MotionEvent.ACTION_DOWN ? 0 : d;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500 + dx * f, 500 + dy * f, 0));
        }
    }

    @Test
    public void weightIsStoredInKilogramsAndNextOpensMain() {
        UserData user = signIn();
        WeightActivity activity = start(WeightActivity.class);
        // A far drag pins the ruler at its end, and the stored weight becomes 200.
        drag(activity.ruler, -5000, 0);
        assertEquals("200", user.getUSER_INFO_WEIGHT());
        drag(activity.unit, 0, -2000);
        assertEquals("false", user.getUNIT_IS_METRIC());
        // After switching to imperial, dragging to the end and then back 20 dp shows 438 while
        // storing 199, so the display is in pounds and the stored value stays in kilograms.
        drag(activity.ruler, -5000, 0);
        drag(activity.ruler, 20, 0);
        assertEquals("438", activity.weight.getText().toString());
        assertEquals("199", user.getUSER_INFO_WEIGHT());
        // The top bar's third child acts as the Next button.
        activity.mCommonTopBar.getChildAt(2).performClick();
        assertEquals(".ui.activity.MainActivity", started());
    }

    @Test
    public void personInfoRowsEditAndOkStoresAndSendsToTheBracelet() throws Exception {
        signIn();
        BraceletStandIn bracelet = connect();
        PersonInfoActivity activity = start(PersonInfoActivity.class);
        assertEquals("Ann", value(activity, R.id.item_name));
        type(activity, R.id.item_name, "Bea");
        choose(activity, R.id.item_sex, 1);
        click(activity, R.id.item_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 means May and the stored birth date is
        // "1985-05-20".
        picker.updateDate(1985, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        type(activity, R.id.item_height, "165");
        type(activity, R.id.item_weight, "55");
        choose(activity, R.id.item_unit, 1);

        click(activity, R.id.bt_ok);
        assertTrue(received(bracelet).contains("\3\20\245\67\1"));
        // Reloading from the database checks the persisted values rather than the in-memory object
        // the screen edited.
        DbManager.init();
        UserData u = UserDataCache.signedInUsers.get(0);
        assertEquals("Bea 1 1985-05-20 165 55 false", String.join(" ", u.getUSER_NAME(), u.getUSER_INFO_SEX(),
                u.getUSER_INFO_BIRTH(), u.getUSER_INFO_HEIGHT(), u.getUSER_INFO_WEIGHT(), u.getUNIT_IS_METRIC()));
    }

    @Test
    public void unitIsStoredAndSentToTheBracelet() throws Exception {
        UserData user = signIn();
        BraceletStandIn bracelet = connect();
        SettingActivity activity = start(SettingActivity.class);
        choose(activity, R.id.item_unit, 1);
        assertEquals("false", user.getUNIT_IS_METRIC());
        assertTrue(received(bracelet).contains("\3\21\1"));
    }

    @Test
    public void sosContactsAreStored() {
        signIn();
        // Spaces are stripped from the typed text, so "123 456, 789" is stored as "123456,789".
        type(start(SettingActivity.class), R.id.item_contact, "123 456, 789");
        DbManager.init();
        assertEquals("123456,789", UserDataCache.signedInUsers.get(0).getUSER_CONTACT());
    }

    @Test
    public void checkUpdateOpensTheUpdateScreenOnlyForANewerVersion() throws Exception {
        backend();
        signIn();
        SettingActivity activity = start(SettingActivity.class);
        server.setVersion("1.0.0", "Same", "http://127.0.0.1/a.apk");
        click(activity, R.id.item_update);
        // When the server reports the same version, a toast shows and no activity is started.
        assertEquals(activity.getString(R.string.setting_latest_version), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.setVersion("1.0.1", "Faster sync", "http://127.0.0.1/b.apk");
        click(activity, R.id.item_update);
        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(CheckUpdateActivity.class, shadowOf(intent).getIntentClass());
        // For a newer version, all three server values are passed to CheckUpdateActivity as
        // extras.
        assertEquals("1.0.1 Faster sync http://127.0.0.1/b.apk", intent.getStringExtra("versionName") + " "
                + intent.getStringExtra("versionInfo") + " " + intent.getStringExtra("versionUrl"));
    }

    @Test
    public void otaWritesTheFirmwareToAConnectedBraceletOrSaysNotConnected() throws Exception {
        backend();
        signIn();
        String firmware = "Firmware V2.00, an image longer than one frame";
        server.setFirmware(firmware.getBytes("ISO-8859-1"));
        SettingActivity activity = start(SettingActivity.class);
        click(activity, R.id.item_ota);
        // Without a bracelet connection, OTA only shows a toast.
        assertEquals(activity.getString(R.string.activity_setting_not_connected), toast());

        BraceletStandIn bracelet = connect();
        ShadowToast.reset();
        click(activity, R.id.item_ota);
        // start_ota is already true right after the click, while the transfer runs. The read with
        // a true default proves it is later written false, not just missing.
        assertTrue(PrefsUtil.get("start_ota", false));
        assertEquals(activity.getString(R.string.setting_ota_sent), toast());
        assertFalse(PrefsUtil.get("start_ota", true));
        // received() joins all frames before searching, so the whole image is found even when the
        // transfer split it.
        assertTrue(received(bracelet).contains(firmware));
    }

    @Test
    public void aboutOpensTheProtocol() {
        signIn();
        click(start(SettingActivity.class), R.id.item_about);
        assertEquals(".ui.activity.ProtocolActivity", started());
    }

    @Test
    public void quitSignsOutAndClosesTheOtherScreens() {
        signIn();
        PersonInfoActivity info = start(PersonInfoActivity.class);
        SettingActivity activity = start(SettingActivity.class);
        // Quit clears the uid pref, empties the signed-in cache, starts LoginActivity and finishes
        // the other screen that was already open.
        click(activity, R.id.item_quit);
        assertNull(PrefsUtil.get("uid", null));
        assertTrue(UserDataCache.signedInUsers.isEmpty());
        assertEquals(".ui.activity.LoginActivity", started());
        assertTrue(info.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
