/*
 * The app's start command under Robolectric, its host here (not a test: `mvn test-compile
 * exec:java` runs main()). It starts the backend stand-in on 127.0.0.1:18080 (the address of the
 * app's api_base_url setting) and the bracelet stand-in, lets Robolectric create MyApplication and
 * start SplashActivity as Android would, with the permissions it asks for granted, then follows
 * each screen the app opens and runs each service it starts, as Android would, and prints the
 * screen it reaches, with a screenshot in target/screens/.
 * The argument "signed-in" first stores a user bound to the bracelet and signs it in.
 */
package com.evvivo.lingyue.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evvivo.lingyue.db.DbManager;
import com.evvivo.lingyue.ui.activity.SplashActivity;
import com.vise.baseble.database.DataStore;
import com.vise.baseble.utils.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    private static final String USER = "demo";

    public static void main(String[] args) {
        System.setProperty("lingyue.signedIn", String.valueOf(args.length > 0 && "signed-in".equals(args[0])));
        Result result = JUnitCore.runClasses(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(18080);
        backend.setVersion("1.0.0", "First release", "http://127.0.0.1:18080/app.apk");
        backend.setFirmware(new byte[100]);
        backend.start();
        BraceletStandIn bracelet = new BraceletStandIn("C0:FF:EE:00:00:01");
        LocalDateTime hour = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 6; i++) {
            bracelet.addHour(hour.minusHours(i), 300 + 50 * i, 0, 70 + i, 118, 76);
        }
        if (Boolean.getBoolean("lingyue.signedIn")) {
            DbManager.instance.addUser(USER, "Demo", "demo@example.com");
            DbManager.instance.updateUserField(USER, "device_address", bracelet.address);
            PrefsUtil.put("uid", USER);
        }
        grantStartPermissions();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StringBuilder path = new StringBuilder(activity.getClass().getSimpleName());
        for (Intent next; (next = settle(activity, bracelet)) != null && next.getComponent() != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            path.append(" -> ").append(activity.getClass().getSimpleName());
        }
        System.out.println("Screens: " + path);
        System.out.println("Reached: " + activity.getClass().getName() + " (screenshot "
                + screenshot(activity) + ")");
        if (Boolean.getBoolean("lingyue.signedIn")) {
            System.out.println("Bracelet connected: " + bracelet.isConnected() + ", frames it received: "
                    + bracelet.received().size() + ", hours stored today: " + DataStore.instance
                    .queryDataByDate(LocalDateTime.now().toLocalDate().toString().replace("-", ""), USER).size());
        }
        backend.stop();
    }

    /** Grants the permissions SplashActivity asks for, as the user would. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Lets the screen and the bracelet run for four seconds, running the services the app starts
     * as they start, and returns the screen it opened, if any.
     */
    private static Intent settle(Activity activity, BraceletStandIn bracelet) throws Exception {
        for (int step = 0; step < 8; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            bracelet.settle();
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
