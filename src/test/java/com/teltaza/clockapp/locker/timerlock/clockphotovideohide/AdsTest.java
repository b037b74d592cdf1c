/*
 * Opens each listed screen in Robolectric, one after another, and checks that it survives
 * start-up. Device storage is set up for the run and cleared afterwards. For the four picker
 * screens it also reads the adView visibility once the main looper has run its queued work.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.AudioGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.FileGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.ImageGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.IntruderSelfiePiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.LockAppsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.MiniAppActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SettingsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SplashActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.TutorialInfoActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.UninstallProtectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** With a network every screen with ads opens, and a banner with no ad is hidden. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void tearDown() {
        // Runs after each test so that the state from Device.useSdcard does not carry into other
        // tests.
        Device.clearSdcard();
    }

    @Test
    public void screensWithAdsOpenWithANetwork() {
        Device.useSdcard();
        Class<?>[] screens = {SplashActivity.class, MiniAppActivity.class, SettingsActivity.class, TutorialInfoActivity.class,
                UninstallProtectionActivity.class, LockAppsActivity.class, IntruderSelfiePiker.class, AudioGallaryPiker.class,
                FileGallaryPiker.class, ImageGallaryPiker.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            // Runs everything queued on the main looper during start-up, so that later finish
            // calls or visibility changes are seen.
            ShadowLooper.idleMainLooper();
            // SplashActivity is allowed to finish, but every other screen must still be open; the
            // class name labels any failure.
            assertFalse(screen.getName(), activity.isFinishing() && screen != SplashActivity.class);
            // The Piker suffix selects the four picker screens.
            if (screen.getSimpleName().endsWith("Piker")) {
                assertEquals(screen.getName(), View.GONE, activity.findViewById(R.id.adView).getVisibility());
            }
        }
    }
}
