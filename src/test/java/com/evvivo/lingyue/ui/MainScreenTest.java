package com.evvivo.lingyue.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.lingyue.R;
import com.evvivo.lingyue.TestReset;
import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.host.BackendServer;
import com.evvivo.lingyue.host.BraceletStandIn;
import com.evvivo.lingyue.service.NeNotificationService;
import com.evvivo.lingyue.service.SyncDataService;
import com.evvivo.lingyue.ui.activity.*;
import com.evvivo.lingyue.ui.fragment.*;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The main screen as a user meets it, with the bracelet stand-in in range and bound. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The id under which the user row, the uid pref and every BraceletData row in these tests are
     * written.
     */
    private static final String UID = "u1";
    private Application app;
    private BraceletStandIn bracelet;
    /**
     * Assigned by start() or by a test directly, and read by tearDown to decide whether the
     * activity still needs destroying.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        bracelet = new BraceletStandIn("C0:FF:EE:00:00:01");
        // The user row and the uid pref are written before DbManager.init, so the signed-in cache
        // it builds holds this user. The settings test below reads that user back as
        // signedInUsers.get(0).
        DbManager.instance.addUser(UID, "Ann", "ann@example.com");
        DbManager.instance.updateUserField(UID, "device_address", bracelet.address);
        PrefsUtil.put("uid", UID);
        DbManager.init();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, for example the empty-week test and the
        // version check, so the lifecycle is only run down here when that has not happened.
        if (!main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Runs after the destroy, so anything the activity left in the singletons, the user cache
        // or EventBus is cleared before the next test starts.
        TestReset.all();
    }

    private void start() {
        // setup() runs create, start and resume and makes the activity visible, so its views and
        // fragments exist when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        bracelet.settle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling runs the work the click posted, such as fragment transactions and started
        // activities, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return text(main, id);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // Compares by the drawable resource the background was inflated from, so tests can check
        // which selector or plain icon a tab shows.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private int signal() {
        return shadowOf(((ImageView) main.findViewById(R.id.img_signal)).getDrawable()).getCreatedFromResId();
    }

    private Object shown() {
        // hold_fragment is the container whose current fragment reflects the selected bottom tab.
        return main.getSupportFragmentManager().findFragmentById(R.id.hold_fragment);
    }

    private Intent nextStarted() {
        // Each call pops one intent off the started-activity queue and returns null once the queue
        // is empty, so every assertion consumes the intent it checks.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void handshakeSyncsTheHistoryIntoTheDatabaseAndTheHomeTab() {
        // One hour of history is added for the current hour: 1200 steps, heart 80, pressure
        // 120/80.
        LocalDateTime now = LocalDateTime.now();
        bracelet.addHour(now, 1200, 0, 80, 120, 80);
        start();
        // The sync progress dialog must have reached 100% and closed by the time start() returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(dialog.isShowing());
        // the test runs the services started, as Android would
        Intent sync;
        // Every started service intent is run through SyncDataService until none are left. The
        // loop ends when getNextStartedService returns null.
        while ((sync = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(SyncDataService.class, sync).create().handleIntent();
        }
        String today = DateTime.now().toString("yyyyMMdd");
        // Expects one row per hour of today from 00:00 up to the current hour, so at 14:xx there
        // are 15 rows, and only the added hour carries data.
        assertEquals(now.getHour() + 1, DataStore.instance.queryDataByDate(today, UID).size());
        BraceletData last = DataStore.instance.getLatestData(UID);
        // The latest row's date key is today's yyyyMMdd followed by the two-digit hour and "00",
        // for example "…1400" at 14:xx.
        assertEquals(Arrays.asList(String.format(Locale.US, "%s%02d00", today, now.getHour()), 1200, 80, 120, 80),
                Arrays.asList(last.getDate(), last.getStep(), last.getHeartValue(), last.getSystolicValue(),
                        last.getDiastolicValue()));
        // A one-second advance lets delayed home refreshes run before the text views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.home_live_steps, 1200), text(R.id.tv_live_steps));
        assertEquals(app.getString(R.string.home_heart, 80), text(R.id.tv_heart));
        assertEquals(app.getString(R.string.home_total, 1200), text(R.id.tv_total));
        assertTrue(text(R.id.tv_list).contains(String.format(Locale.US, "%02d:00  1200", now.getHour())));
        // bar_chart gets one child per hourly row, so it has the same count as the database rows.
        assertEquals(now.getHour() + 1, ((ViewGroup) main.findViewById(R.id.bar_chart)).getChildCount());
        // Switching to the record tab and back rebuilds the home fragment, which must show the
        // same values again, now including the pressure line.
        click(R.id.linear_record);
        click(R.id.linear_home);
        assertEquals(app.getString(R.string.home_live_steps, 1200), text(R.id.tv_live_steps));
        assertEquals(app.getString(R.string.home_pressure, 120, 80), text(R.id.tv_pressure));

        // last night (22:00-08:00): deep 23:00, light 01:00; 09:00 is outside
        String yesterday = DateTime.now().minusDays(1).toString("yyyyMMdd");
        // Each string is a 12-character date-hour key followed by one digit, and that digit
        // becomes the fourth BraceletData argument. For example, today + "01001" gives the key
        // today + "0100" with the value 1.
        for (String hour : new String[]{yesterday + "23002", today + "01001", today + "09002"}) {
            DataStore.instance.saveData(new BraceletData(hour.substring(0, 12), UID, 0, hour.charAt(12) - '0',
                    0, 0, 0, 0, 0, 0, 0));
        }
        click(R.id.linear_sleep);
        // The click only queues an intent, so SleepActivity is built from it by hand to read its
        // labels.
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class, nextStarted()).setup().get();
        // One deep hour and one light hour are formatted as 1 h 0 min each. The 09:00 row does not
        // count.
        assertEquals(app.getString(R.string.sleep_deep, 1, 0) + app.getString(R.string.sleep_light, 1, 0),
                text(sleep, R.id.tv_deep_time) + text(sleep, R.id.tv_light_time));
    }

    @Test
    public void theSyncDialogsCloseButtonStopsTheTransfer() throws Exception {
        bracelet.addHour(LocalDateTime.now().minusDays(1), 100, 0, 70, 110, 70);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs main-looper tasks one at a time, with a 1 ms real sleep between them, for up to
        // 2000 rounds until the latest dialog has a close button. The dialog is fetched again on
        // each round because a newer one can replace it.
        for (int i = 0; i < 2000 && dialog.findViewById(R.id.img_close) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
            dialog = ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(R.id.img_close).performClick();
        // Settling after the click lets any frames still in flight arrive, so the count below
        // covers the whole transfer.
        bracelet.settle();
        assertFalse(dialog.isShowing());
        long history = bracelet.received().stream().filter(f -> f[0] == 2 && f[1] == 8).count();
        assertTrue(history < 7 + 24);
    }

    @Test
    public void anEmptyWeekSyncsNothingAndEachScreenKeepsOneSyncDialogClosedWithIt() {
        start();
        int shown = ShadowDialog.getShownDialogs().size();
        DateTime today = DateTime.now();
        main.getByte(new byte[]{2, 7, 0, 0, 0, 0, 0, 0});
        // The second frame carries today's date as the year minus 2000, the month and the day of
        // the month.
        main.getByte(new byte[]{2, 8, (byte) (today.getYear() - 2000), (byte) today.getMonthOfYear(),
                (byte) today.getDayOfMonth(), (byte) 0xff});
        bracelet.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A full stop/restart cycle runs first, so the broadcast below is handled by the activity
        // after it has been restarted.
        controller.pause().stop().restart().start().resume();
        shown = ShadowDialog.getShownDialogs().size();
        // This broadcast asks the activity to show its sync dialog, with isShow set to "show" and
        // a size of 3.
        Intent show = new Intent("com.lingyue.activity.dialog").putExtra("isShow", "show").putExtra("size", 3);
        app.sendBroadcast(show);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getLatestDialog();
        // The same broadcast again must close the first dialog rather than stack a second one over
        // it. Destroying the activity then closes the dialog that replaced it.
        app.sendBroadcast(show);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(second.isShowing());
    }

    @Test
    public void bottomTabsSwitchFragmentsAndIconsAndArrowsStepTheRecordDate() {
        DateTime yesterday = DateTime.now().minusDays(1);
        // A single row at 09:00 yesterday, with 777 steps, heart 70 and pressure 115/75.
        DataStore.instance.saveData(new BraceletData(yesterday.toString("yyyyMMdd") + "0900", UID, 777, 0, 0, 0, 0,
                70, 60, 115, 75));
        start();
        click(R.id.linear_record);
        assertTrue(shown() instanceof RecordFragment);
        assertEquals(R.drawable.recordbtn_img_selector, background(R.id.img_record));
        // The record tab opens on today, which has no rows, so the empty text shows.
        assertEquals(app.getString(R.string.record_none), text(R.id.tv_records));

        click(R.id.bt_left);
        // bt_left steps back one day to yesterday's date and its 09:00 line.
        assertEquals(yesterday.toString("yyyy/MM/dd"), text(R.id.tv_date));
        assertTrue(text(R.id.tv_records).startsWith(app.getString(R.string.record_line, "09", 777, 70, 115, 75)));
        click(R.id.bt_right);
        assertEquals(app.getString(R.string.frag_home_today), text(R.id.tv_date));
        // Back on today, the right arrow is no longer clickable, so the record date cannot move
        // past today.
        assertFalse(main.findViewById(R.id.bt_right).isClickable());
        assertEquals(app.getString(R.string.record_none), text(R.id.tv_records));

        click(R.id.linear_settings);
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals(R.drawable.settingsbtn_img_selector, background(R.id.img_settings));
        click(R.id.linear_my);
        assertTrue(shown() instanceof MyFragment);
        assertEquals(R.drawable.mybtn_img_selector, background(R.id.img_my));
        int[] rows = {R.id.row_info, R.id.row_goals, R.id.row_setting, R.id.row_help};
        Class<?>[] screens = {PersonInfoActivity.class, PersonalGoalsActivity.class, SettingActivity.class, HelpActivity.class};
        // rows[i] and screens[i] pair up by index. Each click must start exactly the matching
        // activity.
        for (int i = 0; i < 4; i++) {
            click(rows[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        click(R.id.linear_home);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(R.drawable.homebtn_img_selector, background(R.id.img_home));
        // Selecting home returns the My tab to its plain, unselected icon.
        assertEquals(R.drawable.mybtn_img, background(R.id.img_my));
    }

    @Test
    public void toolbarTabsShowTheirPeriodTheSportIconOpensTheRunAndShareSendsTheScreen() {
        DateTime now = DateTime.now();
        // Rows on day 1 and day 2 of the current month, plus one dated a year ago.
        String[] days = {now.withDayOfMonth(1).toString("yyyyMMdd"), now.withDayOfMonth(2).toString("yyyyMMdd"),
                now.minusYears(1).toString("yyyyMMdd")};
        int[] steps = {300, 500, 1000};
        for (int i = 0; i < 3; i++) {
            DataStore.instance.saveData(new BraceletData(days[i] + "0900", UID, steps[i], 0, 0, 0, 0, 0, 0, 0, 0));
        }
        start();
        ViewGroup tabs = main.findViewById(R.id.stl);
        ViewGroup chart = main.findViewById(R.id.bar_chart);
        tabs.getChildAt(1).performClick();
        assertEquals(now.toString("yyyy/MM/dd"), text(R.id.tv_date));
        // The second toolbar tab totals this month, 300 + 500 = 800, and shows one bar per day
        // with data.
        assertEquals(app.getString(R.string.home_total, 800), text(R.id.tv_total));
        assertEquals(2, chart.getChildCount());
        // Bars are scaled against the largest value. The 300-step bar is 300/500 of the chart
        // height, so a 500 px chart gives a 300 px bar.
        assertEquals(chart.getLayoutParams().height * 300 / 500, chart.getChildAt(0).getLayoutParams().height);
        tabs.getChildAt(2).performClick();
        // The third tab still totals 800 but draws a single bar, so the row from a year ago is not
        // counted.
        assertEquals(app.getString(R.string.home_total, 800), text(R.id.tv_total));
        assertEquals(1, chart.getChildCount());
        click(R.id.img_bt_right);
        assertEquals(RunActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND, and the file behind its
        // stream must be non-empty.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void smsSwitchAndLiftToWakeRowWorkFromTheSettingsTab() {
        start();
        click(R.id.linear_settings);
        // Settings rows only queue intents, so each target screen is built from the next started
        // intent.
        click(R.id.row_sms);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, nextStarted()).setup().get();
        sms.findViewById(R.id.rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchCompat) sms.findViewById(R.id.switch1)).isChecked());
        // Toggling the SMS switch writes "true" into the signed-in user's SMS_NOTIFICATION.
        assertEquals("true", UserDataCache.signedInUsers.get(0).getSMS_NOTIFICATION());

        click(R.id.row_gesture);
        LiftTheWristActivity lift = Robolectric.buildActivity(LiftTheWristActivity.class, nextStarted()).setup().get();
        bracelet.settle();
        lift.findViewById(R.id.rl).performClick();
        bracelet.settle();
        assertEquals(1, bracelet.liftToWake());
        assertTrue(((SwitchCompat) lift.findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void braceletKeysReachMusicRingtoneSmsAndCamera() throws Exception {
        start();
        bracelet.pressMusic(5);
        bracelet.settle();
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getDispatchedMediaKeyEvents();
        // The music press must arrive as exactly two media key events: a MEDIA_NEXT event followed
        // by an ACTION_UP.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());

        // Registers a 5000 ms duration for the default ringtone, so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        bracelet.pressFindPhone();
        bracelet.settle();
        // the ring plays on its own thread for 1.9 s; it is released only if it was playing
        for (int i = 0; i < 250 && (players.isEmpty() || !players.get(0).getState().equals(END)); i++) {
            Thread.sleep(20);
        }
        assertEquals(END, players.get(0).getState());

        // Two SOS contacts are stored, so two SMS messages are expected.
        DbManager.instance.updateUserField(UID, "contact", "111,222");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        bracelet.pressSos();
        bracelet.settle();
        // The SMS is sent only after a location fix arrives, so the fix is simulated after the SOS
        // press and the looper is idled.
        shadowOf(location).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // One SENT_SMS_ACTION receiver is registered per contact, and the last message goes to
        // "222".
        assertEquals(2, shadowOf(app).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).size());
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("222", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("Latitude:52.5,Longitude:13.25,Address:"));
        sms.clearLastSentTextMessageParams();
        // With the contact list empty, the same SOS press and fix must send nothing.
        DbManager.instance.updateUserField(UID, "contact", "");
        bracelet.pressSos();
        bracelet.settle();
        shadowOf(location).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sms.getLastSentTextMessageParams());

        bracelet.pressCamera();
        bracelet.settle();
        Intent camera = nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Only create() is run. That alone starts the image-capture intent and finishes
        // CameraActivity.
        CameraActivity opened = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void signalIconFollowsRssiAndBluetoothOffClearsIt() {
        bracelet.setRssi(-70);
        start();
        // An RSSI of -70 maps to the signal2 icon.
        assertEquals(R.drawable.signal2, signal());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.signal0, signal());
        assertFalse(bracelet.isConnected());
    }

    @Test
    public void aDroppedLinkReconnectsAfterOneSecondButNotDuringOta() {
        start();
        bracelet.disconnect();
        // 900 ms after the drop the link is still down; by 1100 ms it has come back. This places
        // the reconnect delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(bracelet.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        bracelet.settle();
        assertTrue(bracelet.isConnected());
        // With start_ota set, the same drop is not followed by a reconnect, even after 2 s.
        PrefsUtil.put("start_ota", true);
        bracelet.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bracelet.isConnected());
    }

    @Test
    public void backOnceShowsTheMessageTwiceWithinTwoSecondsExits() {
        start();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.base_quit_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Both presses come without advancing the clock, so the second falls inside the two-second
        // window and finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckOpensTheUpdateScreenOnlyForANewerServerVersion() throws Exception {
        // Clears device_address, so this run has no bound bracelet to connect to.
        DbManager.instance.updateUserField(UID, "device_address", null);
        BackendServer server = new BackendServer(0);
        server.start();
        HttpApi.baseUrl = server.url();
        // When the server reports the same version, no activity may be started.
        server.setVersion("1.0.0", "same", "http://127.0.0.1/a");
        startAndAwaitHttp();
        assertNull(nextStarted());
        // The first activity is destroyed before the second start, so the second version check
        // runs on a fresh activity.
        controller.pause().stop().destroy();
        server.setVersion("1.0.1", "fixes", "http://127.0.0.1/b");
        startAndAwaitHttp();
        server.stop();
        Intent update = nextStarted();
        assertEquals(CheckUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("fixes", update.getStringExtra("versionInfo"));
    }

    private void startAndAwaitHttp() throws InterruptedException {
        start();
        // Polls OkHttp's dispatcher for up to 5 s of real time until no calls are running or
        // queued. The main looper is then idled so the response callbacks posted to it run.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationPromptOpensTheListenerSettingsUntilAllowed() {
        start();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());

        // Enables NeNotificationService as a listener, so the prompt's condition is met on the
        // next resume.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NeNotificationService.class).flattenToString());
        int shown = ShadowDialog.getShownDialogs().size();
        // Pausing and resuming re-checks the setting. No new dialog may appear.
        controller.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
