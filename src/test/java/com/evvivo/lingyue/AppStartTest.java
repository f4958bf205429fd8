package com.evvivo.lingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.ui.activity.LoginActivity;
import com.evvivo.lingyue.ui.activity.MainActivity;
import com.evvivo.lingyue.ui.activity.SplashActivity;
import com.vise.baseble.e.e;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void reset() {
        TestReset.all();
    }

    /** Starts the launcher screen with its permissions granted and returns where it routes. */
    private static Intent routeFromSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesToLoginUntilAUserIsSignedInThenToMain() {
        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());

        DbManager.instance.addUser("u1", "Ann", "ann@example.com");
        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());

        e.a("uid", "u1");
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }
}
