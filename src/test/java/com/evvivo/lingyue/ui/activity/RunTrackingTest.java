/*
 * Drives the run screens end to end under Robolectric. setUp signs a user in, turns GPS on and
 * builds RunActivity; each test clicks its buttons, builds BackService from the intent the click
 * produced, and feeds GPS fixes through the shadowed LocationManager. It then checks the labels,
 * the stored SportData and LocationItem rows, and the line MapChangeActivity draws. The main
 * looper is idled after every click and fix so posted work has run before an assertion, and
 * idleFor moves the clock forward to produce the elapsed times shown.
 */
package com.evvivo.lingyue.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.lingyue.R;
import com.evvivo.lingyue.TestReset;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.service.BackService;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.model.LocationItem;
import com.vise.baseble.model.SportData;
import com.vise.baseble.utils.PrefsUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs as a user would: GPS fixes fed to Robolectric's LocationManager, the service RunActivity
 * starts built from the intent it sent, the screens driven by clicks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunTrackingTest {
    /**
     * The uid put into PrefsUtil as signed in; stored runs are read back under it, and the history
     * test expects only the runs stored under it to be listed.
     */
    private static final String UID = "runner";
    private Application app;
    private LocationManager locationManager;
    private ActivityController<RunActivity> run;
    /**
     * Set only by startRun, so only tests that start a run can destroy the service.
     */
    private ServiceController<BackService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // another user on this phone, stored first: runs belong to the signed-in one
        DbManager.instance.addUser("earlier", "Earlier", "earlier@example.com");
        DbManager.instance.addUser(UID, "Runner", "runner@example.com");
        PrefsUtil.put("uid", UID);
        DbManager.init();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts enabled so the run button takes the tracking path; the first test turns it
        // off to take the settings path instead.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        run = Robolectric.buildActivity(RunActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The activity is torn down in lifecycle order before TestReset.all runs.
        run.pause().stop().destroy();
        TestReset.all();
    }

    @Test
    public void runButtonWithGpsOffOpensLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.tv_run);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(run.get()).getNextStartedActivity().getAction());
        // No service was started, so with GPS off the click only sends the user to the location
        // settings.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void firstFixClosesWaitDialogAndShowsSpeedDistanceTime() {
        startRun();
        // Taken right after the click, the latest dialog is the wait dialog, which the first fix
        // must close.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Five seconds pass before the first fix, and the time label shows 00:00:05, so the clock
        // counts from the click, not from the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fix(30.0, 120.0, 2.5f);
        assertFalse(wait.isShowing());
        // Speed is the fix's own speed with two decimals: 2.5f shows as "2.50"; with a single
        // point the distance is still 0.00.
        assertEquals("2.50", text(R.id.tv_speed));
        assertEquals("0.00", text(R.id.tv_dis));
        assertEquals("00:00:05", text(R.id.tv_time));
        // A second fix 65 s in, about 1.2 km east.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        fix(30.0, 120.0125, 3f);
        // The expected label uses the same Location.distanceBetween, in metres divided by 1000 and
        // formatted with two decimals, so the screen shows kilometres.
        assertEquals(String.format("%.2f", distance(30.0, 120.0, 30.0, 120.0125) / 1000f), text(R.id.tv_dis));
        // 5 s before the first fix plus 60 s more gives 65 s, shown as 00:01:05.
        assertEquals("00:01:05", text(R.id.tv_time));
    }

    @Test
    public void locationButtonOpensLiveTrack() {
        startRun();
        fix(30.0, 120.0, 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Both fixes share a latitude, so assertShowsTrack expects a horizontal line.
        fix(30.0, 120.001, 2f);
        click(R.id.tv_location);
        assertShowsTrack(shadowOf(run.get()).getNextStartedActivity(), 30.0, 120.0, 30.0, 120.001);
    }

    @Test
    public void longPressStopsAndStoresRecordWithTrack() throws InterruptedException {
        // before and after bracket the whole run in wall-clock time, which the stored start and
        // end dates must fall inside.
        long before = System.currentTimeMillis();
        startRun();
        fix(30.0, 120.0, 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(30.0002, 120.0, 2f);
        // A real sleep, because idleFor does not move System.currentTimeMillis forward; it makes
        // end minus start at least one second.
        Thread.sleep(1100);
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(run.get().findViewById(R.id.tv_run).performLongClick());
        long after = System.currentTimeMillis();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BackService.class.getName(), stopped.getComponent().getClassName());
        // The record is read only after the service is destroyed.
        service.destroy();

        List<SportData> records = DataStore.instance.getSportData(UID);
        assertEquals(1, records.size());
        SportData record = records.get(0);
        // Stored distance must match distanceBetween for the two fixes to within 0.01 m.
        assertEquals(distance(30.0, 120.0, 30.0002, 120.0), record.getDistance(), 0.01f);
        assertTrue(record.getStart().getTime() >= before && record.getEnd().getTime() <= after);
        // Integer division drops the milliseconds: 1100 ms gives 1 s, and the stored seconds and
        // speed must use that whole number.
        long seconds = (record.getEnd().getTime() - record.getStart().getTime()) / 1000;
        assertTrue(seconds >= 1);
        assertEquals(seconds, record.getSeconds(), 0f);
        assertEquals(record.getDistance() / seconds, record.getSpeed(), 1e-4f);
        // The track is fetched by the record's num; its second item is the later fix.
        List<LocationItem> track = DataStore.instance.getLocationData(record.getNum());
        assertEquals(2, track.size());
        assertEquals(30.0002, track.get(1).getLatitude(), 1e-9);
    }

    @Test
    public void longPressBeforeTheFirstFixStoresTheRunWithNoDistance() {
        startRun();
        assertTrue(run.get().findViewById(R.id.tv_run).performLongClick());
        service.destroy();
        List<SportData> records = DataStore.instance.getSportData(UID);
        assertEquals(1, records.size());
        // No fix arrived, so the run is kept with distance 0.
        assertEquals(0f, records.get(0).getDistance(), 0f);
    }

    @Test
    public void historyListsRunsNewestFirstAndOpensTrack() {
        // Two runs belong to UID and one to another user, so the list must show 2; the 3400 m run
        // is stored last and must come first, as "3.40 km".
        store(UID, 1200, 30.0, 120.0, 30.0, 120.01);
        store("someone-else", 2300, 31.0, 121.0, 31.0, 121.01);
        store(UID, 3400, 30.0, 120.0, 30.01, 120.0);
        click(R.id.tv_his);
        Intent history = shadowOf(run.get()).getNextStartedActivity();
        // The history screen is built from the exact intent the button sent.
        SportRecordActivity records = Robolectric.buildActivity(SportRecordActivity.class, history).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("3.40 km"));
        shadowOf(list).performItemClick(0);
        // Item 0 is the 3400 m run, which runs north (only latitude changes), so a vertical line
        // is expected.
        assertShowsTrack(shadowOf(records).getNextStartedActivity(), 30.0, 120.0, 30.01, 120.0);
    }

    /**
     * Clicks run, checks that the next started service is BackService, and builds it from that
     * same intent, calling onCreate and then onStartCommand with flags 0 and startId 1.
     */
    private void startRun() {
        click(R.id.tv_run);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
    }

    private void click(int id) {
        run.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) run.get().findViewById(id)).getText().toString();
    }

    /**
     * Builds a GPS fix with 5 m accuracy, stamped with the wall clock and SystemClock's elapsed
     * time, which follows idleFor; simulateLocation hands it to registered listeners and idle runs
     * their posted work.
     */
    private void fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same formula the app-side expectations are checked against, returning metres.
     */
    private static float distance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    private static void store(String uid, float distance, double lat1, double lon1, double lat2, double lon2) {
        long start = System.currentTimeMillis();
        // Each stored run lasts 600 s (600000 ms), and its speed is distance / 600: 1200 m gives 2
        // m/s.
        DataStore.instance.saveSportData(new SportData(uid, new Date(start), new Date(start + 600000), 600, distance / 600, distance));
        DataStore.instance.saveLocationData(Arrays.asList(new LocationItem(lat1, lon1, start),
                new LocationItem(lat2, lon2, start + 600000)));
    }

    /**
     * The intent opens MapChangeActivity with the two points, and its view draws them as one red
     * line that spans most of the view in the direction of the track.
     */
    @SuppressWarnings("unchecked")
    private void assertShowsTrack(Intent intent, double lat1, double lon1, double lat2, double lon2) {
        // Only the first latitude and second longitude are compared; the pixel check below covers
        // the direction.
        assertEquals(MapChangeActivity.class.getName(), intent.getComponent().getClassName());
        List<LocationItem> list = (List<LocationItem>) intent.getSerializableExtra("list");
        assertEquals(2, list.size());
        assertEquals(lat1, list.get(0).getLatitude(), 1e-9);
        assertEquals(lon2, list.get(1).getLongitude(), 1e-9);
        View view = Robolectric.buildActivity(MapChangeActivity.class, intent).setup().get()
                .findViewById(R.id.track_view);
        // The bitmap matches the view's size after setup's layout, so every drawn pixel lands in
        // it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Bounding box of pixels exactly Color.RED, begun empty (minimum at Integer.MAX_VALUE,
        // maximum at -1).
        int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        // For an east-west track the box must be longer along x than 80% of the shorter side and
        // under 20 px tall; the reverse for north-south. On a 300 px side the line must exceed 240
        // px.
        int size = Math.min(view.getWidth(), view.getHeight());
        boolean eastward = lat1 == lat2;
        assertTrue((eastward ? maxX - minX : maxY - minY) > size * 0.8);
        assertTrue((eastward ? maxY - minY : maxX - minX) < 20);
    }
}
