package com.evvivo.lingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.host.AppRunner;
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

        e.a("uid", "u1");
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }
}
