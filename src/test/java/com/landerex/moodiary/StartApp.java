/*
 * Launches the app from its launcher intent under Robolectric and saves a PNG of the splash and of
 * each main tab. The server and services are started and a device id is set first. Then the splash
 * is shot, the looper is moved on one second so the main screen starts, and each of the four tabs
 * is tapped, waited for and shot in turn.
 */
package com.landerex.moodiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.landerex.moodiary.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would, from the launcher intent, lets the splash move on, and writes a
 * screenshot of each screen to target/screens/. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        standin.StandInServer.start();
        standin.BackupService.register();
        standin.MembershipService.register();
        // A fixed value under the ANDROID_ID key is set before the launch, so the app reads it
        // from its first screen on.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity splash = AppTest.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        screenshot(splash, "1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = (MainActivity) AppTest.next();
        int[] tabs = {R.id.mt1, R.id.mt2, R.id.mt3, R.id.mt4};
        // The file names run from 2-tab1 to 5-tab4 after 1-splash, so they sort in screen order.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppTest.waitFor(3000);
            screenshot(main, (i + 2) + "-tab" + (i + 1));
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so the activity's window must
        // already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and the mkdirs result is ignored because
        // the folder may already exist.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
