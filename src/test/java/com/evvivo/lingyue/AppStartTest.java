package com.evvivo.lingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.host.AppRunner;
import com.evvivo.lingyue.ui.activity.LoginActivity;
import com.evvivo.lingyue.ui.activity.MainActivity;
import com.evvivo.lingyue.ui.activity.SplashActivity;
import com.vise.baseble.utils.PrefsUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void reset() {
        TestReset.all();
    }

    /** Starts the launcher screen with its permissions granted and returns where it routes. */
    private static Intent routeFromSplash() {
        AppRunner.grantStartPermissions();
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

        PrefsUtil.put("uid", "u1");
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void splashAsksAgainAfterTheSettingsPageAndOpensNothingOnceLeft() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        splash.get().onRequestPermissionsResult(SplashActivity.APPLY_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppRunner.grantStartPermissions();
        splash.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(splash.get().isFinishing());

        // left while the logo still fades in
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().destroy();
        assertFalse(left.get().isFinishing());
    }
}
