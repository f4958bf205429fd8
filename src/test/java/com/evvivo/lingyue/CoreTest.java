package com.evvivo.lingyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.evvivo.lingyue.api.HttpApi;
import com.evvivo.lingyue.api.ResultCallback;
import com.evvivo.lingyue.base.CrashHandler;
import com.evvivo.lingyue.base.UserDataCache;
import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.helper.AppHelper;
import com.evvivo.lingyue.host.BackendServer;
import com.evvivo.lingyue.model.UserData;
import com.evvivo.lingyue.model.VersionResp;
import com.evvivo.lingyue.ui.activity.CheckUpdateActivity;
import com.evvivo.lingyue.util.DateUtils;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.utils.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        HttpApi.baseUrl = null;
        TestReset.all();
    }

    @Test
    public void appStartDoesTheSetUp() {
        assertNotNull(AppHelper.instance);
        assertNotNull(DbManager.instance);
        assertNotNull(DataStore.instance);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(10000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
    }

    @Test
    public void fieldWrittenThroughDbManagerSurvivesRestart() {
        DbManager.instance.addUser("u1", "Ann", "ann@example.com");
        PrefsUtil.put("uid", "u1");
        DbManager.init();
        DbManager.instance.updateUserField("u1", "height", "181");
        assertEquals("181", UserDataCache.signedInUsers.get(0).getUSER_INFO_HEIGHT());

        DbManager.instance.close();
        TestReset.all();
        AppHelper.instance = new AppHelper(RuntimeEnvironment.getApplication());
        DbManager.init();
        assertEquals(1, UserDataCache.users.size());
        assertEquals("181", UserDataCache.signedInUsers.get(0).getUSER_INFO_HEIGHT());
    }

    @Test
    public void newUserHasValuesTheScreensParseAndIsNotReset() {
        UserData user = DbManager.instance.addUser("u2", "Bo", "bo@example.com");
        assertEquals(160, Integer.parseInt(user.getUSER_INFO_HEIGHT()));
        assertEquals(60, Integer.parseInt(user.getUSER_INFO_WEIGHT()));
        assertEquals(0, Integer.parseInt(user.getUSER_INFO_SEX()));
        assertTrue(Boolean.parseBoolean(user.getUNIT_IS_METRIC()));
        assertTrue(Boolean.parseBoolean(user.getPUSH_INFORMATION()));
        assertTrue(Boolean.parseBoolean(user.getCONTROL_MUSIC()));
        assertFalse(Boolean.parseBoolean(user.getSMS_NOTIFICATION()));
        assertEquals("", user.getUSER_CONTACT());
        assertEquals(10000, Integer.parseInt(user.getUSER_INFO_GOAL()));
        assertNull(user.getSP_KEY_DEVICE_ADDRESS());
        // Adding a known uid again keeps what was stored.
        DbManager.instance.updateUserField("u2", "contact", "123");
        assertEquals("123", DbManager.instance.addUser("u2", "Bo", "bo@example.com").getUSER_CONTACT());
    }

    @Test
    public void uncaughtExceptionWritesCrashFileShowsToastCleansUpAndEndsProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "crash");
        dir.mkdirs();
        File yearOld = new File(dir, "crash-" + DateUtils.getDate(-365) + ".log");
        File monthOld = new File(dir, "crash-" + DateUtils.getDate(-31) + ".log");
        File recent = new File(dir, "crash-" + DateUtils.getDate(-29) + ".log");
        for (File file : new File[]{yearOld, monthOld, recent}) {
            assertTrue(file.createNewFile());
        }

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("sensor went away");
        });
        thread.start();
        thread.join();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("Mi dispiace, il Programma è anormale, sta per ripartire", ShadowToast.getTextOfLatestToast());
        assertFalse(yearOld.exists());
        assertFalse(monthOld.exists());
        assertTrue(recent.exists());
        File[] files = dir.listFiles((d, name) -> !name.equals(recent.getName()));
        assertEquals(1, files.length);
        String trace = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(trace.contains("IllegalStateException: sensor went away"));
    }

    @Test
    public void httpApiTalksToTheBackend() throws Exception {
        server = new BackendServer(0);
        server.start();
        server.setVersion("1.2.3", "Faster sync", "http://127.0.0.1/lingyue.apk");
        server.setFirmware(new byte[]{1, 2, 3, 4});
        HttpApi.baseUrl = server.url();
        Application ctx = RuntimeEnvironment.getApplication();

        Result<VersionResp> version = new Result<>();
        HttpApi.checkVersion(ctx, params("version", "100"), version);
        assertEquals("1.2.3", version.await().getVersionName());
        assertEquals("Faster sync", version.value.getVersionInfo());
        assertEquals("http://127.0.0.1/lingyue.apk", version.value.getVersionUrl());

        Result<String> registered = new Result<>();
        HttpApi.register(ctx, params("email", "ann@example.com", "password", "secret"), registered);
        String uid = registered.await();
        assertNotNull(uid);
        Result<String> login = new Result<>();
        HttpApi.login(ctx, params("email", "ann@example.com", "password", "secret"), login);
        assertEquals(uid, login.await());
        Result<String> wrong = new Result<>();
        HttpApi.login(ctx, params("email", "ann@example.com", "password", "guess"), wrong);
        assertNull(wrong.await());
        assertEquals("Wrong password", wrong.error);

        Result<String> reset = new Result<>();
        HttpApi.resetPassword(ctx, params("email", "ann@example.com"), reset);
        assertTrue(reset.await().contains("ann@example.com"));
        Result<String> unknown = new Result<>();
        HttpApi.resetPassword(ctx, params("email", "nobody@example.com"), unknown);
        assertNull(unknown.await());
        assertNotNull(unknown.error);

        Result<byte[]> firmware = new Result<>();
        HttpApi.downloadFirmware(ctx, firmware);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, firmware.await());
    }

    @Test
    public void checkUpdateShowsVersionAndOpensItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckUpdateActivity.class)
                .putExtra("versionName", "1.2.3")
                .putExtra("versionInfo", "Faster sync")
                .putExtra("versionUrl", "http://127.0.0.1/lingyue.apk");
        CheckUpdateActivity activity = Robolectric.buildActivity(CheckUpdateActivity.class, intent).setup().get();
        assertEquals("1.2.3", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Faster sync", ((TextView) activity.findViewById(R.id.tv_version_info)).getText().toString());

        activity.findViewById(R.id.bt_update).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/lingyue.apk"), opened.getData());
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Records the answer; await() runs the main looper until it came (results arrive there). */
    private static final class Result<T> implements ResultCallback<T> {
        T value;
        String error;
        boolean done;

        @Override
        public void onSucc(T result) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            value = result;
            done = true;
        }

        @Override
        public void onFail(String message) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            error = message;
            done = true;
        }

        T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
            return value;
        }
    }
}
