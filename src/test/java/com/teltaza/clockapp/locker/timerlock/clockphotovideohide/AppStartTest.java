/*
 * Drives the launch path under Robolectric by resolving the package's launcher intent and building
 * SplashActivity with it. It then advances the main looper to pin down when the splash starts
 * MiniAppActivity. The clock is built from that same intent, allowed one tick, and its decor view
 * is rendered to a PNG file.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.MiniAppActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher opens SplashActivity, which opens the clock. Run alone, as the
 * README says, it saves the clock's window as target/clock.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashOpensTheClock() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling 2900 ms, then 100 ms more, brackets the splash delay: nothing may start before
        // 2.9 s and a start must be queued by 3.0 s, so moving the delay either way fails one of
        // the two checks.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), next.getComponent().getClassName());

        // The clock is built from the intent the splash queued rather than a fresh one, so it
        // starts as it would after the splash on a device.
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class, next).setup().get();
        // The hands turn to the time on the next tick, once the clock is laid out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = clock.getWindow().getDecorView();
        // The bitmap takes the size that setup() laid the window out to; a width or height of zero
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A relative path resolves against the runner's working directory, and the target folder
        // must already exist or the stream cannot be opened.
        File png = new File("target/clock.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
