/*
 * Drives the app-lock screens and service in Robolectric, with two fake apps installed before each
 * test. Usage access is switched through the app-ops shadow, and patterns are drawn as touch
 * events on MyPatternLayout. The lock overlay is seen through the window manager shadow's list of
 * added views. The tests read results from the same shared preferences file the app writes, so
 * package names, SHARED_PREF_PATTERN and the lock flags double as checks.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.LockAppsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SetPatternActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SettingsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.HomeWatcher;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnHomePressedListener;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern.MyPatternLayout;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.OverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The list of apps to lock, the pattern, and the lock that covers a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private Context app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // AsyncTasks run on the calling thread, so work started by the screens finishes before the
        // next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two launchable apps are installed, so the lock list has exactly two rows.
        Device.installApp("com.example.camera", "Camera");
        Device.installApp("com.example.notes", "Notes");
    }

    /**
     * Sets the GET_USAGE_STATS app-op for this app's uid to the given mode.
     */
    private void allowUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Draws a pattern through the dots, numbered 1 to 9 row by row, of an 80 px grid. */
    private static void draw(MyPatternLayout pattern, int... dots) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Column and row come from the dot number. Dot 6 gives (6-1)%3 = 2 and (6-1)/3 = 1, so
            // x = 200 and y = 120, the centre of its 80 px cell.
            float x = 40 + 80 * ((dots[i] - 1) % 3);
            float y = 40 + 80 * ((dots[i] - 1) / 3);
            // The first dot sends a press and the rest send moves, all with one timestamp; a
            // release at the last dot ends the gesture.
            pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Returns every view added to the window manager, which in the lock test is the cover.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void lockAppsListsAppsAsksForUsageAccessFiltersAndLocks() throws Exception {
        // MODE_DEFAULT with PACKAGE_USAGE_STATS granted counts as having usage access, so no
        // dialog opens.
        allowUsageAccess(AppOpsManager.MODE_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        Robolectric.buildActivity(LockAppsActivity.class).setup();
        assertNull(Device.dialog());

        allowUsageAccess(AppOpsManager.MODE_IGNORED);
        // With access ignored, the list still shows both apps and the usage-access dialog opens at
        // once.
        LockAppsActivity lockApps = Robolectric.buildActivity(LockAppsActivity.class).setup().get();
        RecyclerView list = lockApps.findViewById(R.id.recyclerLockApps);
        assertEquals(2, count(list));
        Dialog usageAccess = Device.dialog();
        usageAccess.findViewById(R.id.btnCancel).performClick();
        assertFalse(usageAccess.isShowing());
        // Measuring and laying out the list makes the RecyclerView create the row views that
        // getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // Locking without access is refused: the dialog asks again, btnOk leads to the
        // usage-access settings, and nothing is stored.
        list.getChildAt(0).findViewById(R.id.imgLock).performClick();
        Device.dialog().findViewById(R.id.btnOk).performClick();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(lockApps).getNextStartedActivity().getAction());
        assertFalse(preferences.contains("com.example.camera"));

        // With access allowed, each tap toggles the package's flag, and the toast names the app by
        // its label.
        allowUsageAccess(AppOpsManager.MODE_ALLOWED);
        list.getChildAt(0).findViewById(R.id.imgLock).performClick();
        list.getChildAt(1).findViewById(R.id.imgLock).performClick();
        assertTrue(preferences.getBoolean("com.example.camera", false));
        assertTrue(preferences.getBoolean("com.example.notes", false));
        assertEquals("Notes is protected!", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.imgLock).performClick();
        assertFalse(preferences.getBoolean("com.example.notes", true));

        SearchView search = (SearchView) LockAppsActivity.toolbar.getMenu().findItem(R.id.ic_searchView).getActionView();
        // "cAM" matches Camera regardless of case. Each loop waits up to a second, 100 turns of 10
        // ms, idling the main looper until the row count settles.
        search.setQuery("cAM", false);
        for (int wait = 0; wait < 100 && count(list) != 1; wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, count(list));
        search.setQuery("", false);
        for (int wait = 0; wait < 100 && count(list) != 2; wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, count(list));

        // The settings menu item opens SettingsActivity, whose change-password button starts
        // SetPatternActivity.
        lockApps.onOptionsItemSelected(LockAppsActivity.toolbar.getMenu().findItem(R.id.action_settings));
        Intent settings = shadowOf(lockApps).getNextStartedActivity();
        SettingsActivity patternSettings = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        patternSettings.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(SetPatternActivity.class.getName(), shadowOf(patternSettings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWatcherTellsTheHomeKeyFromTheRecentAppsKey() {
        List<String> pressed = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomeLongPressed() {
                pressed.add("long");
            }

            @Override
            public void onHomePressed() {
                pressed.add("home");
            }
        });
        watcher.register();
        // "homekey" is reported as a press and "recentapps" as a long press, in the order they
        // were sent.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("home", "long"), pressed);
    }

    @Test
    public void patternNeedsFourDotsDrawnTwice() {
        // The window gets focus before any pattern is drawn.
        ActivityController<SetPatternActivity> controller = Robolectric.buildActivity(SetPatternActivity.class).setup().windowFocusChanged(true);
        MyPatternLayout pattern = controller.get().findViewById(R.id.my_pattern_lock);
        draw(pattern, 1, 2, 3);
        assertEquals("PLEASE CONNECT AL LEAST 4 DOTS", ShadowToast.getTextOfLatestToast());
        // A second short pattern, then 1596 and a non-matching 1598, leave nothing saved.
        draw(pattern, 1, 2, 3);
        draw(pattern, 1, 5, 9, 6);
        draw(pattern, 1, 5, 9, 8);
        assertFalse(preferences.contains("SHARED_PREF_PATTERN"));
        // The same four dots drawn twice save the dot numbers as a string, and the screen then
        // finishes within a second.
        draw(pattern, 7, 5, 3, 6);
        draw(pattern, 7, 5, 3, 6);
        assertEquals("7536", preferences.getString("SHARED_PREF_PATTERN", ""));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lockCoversALockedAppUntilItsPatternIsDrawn() {
        // Pattern 1478 and the camera's lock flag are committed before the service starts, so its
        // first checks already see them.
        preferences.edit().putString("SHARED_PREF_PATTERN", "1478").putBoolean("com.example.camera", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupService(OverlayService.class);
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);

        shadowOf(usageStats).addEvent("com.example.notes", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // A second of idling runs two checks; notes is not locked, so no window appears.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows().isEmpty());

        shadowOf(usageStats).addEvent("com.example.camera", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Camera is locked, so exactly one cover window is added.
        assertEquals(1, windows().size());
        View cover = windows().get(0);
        // The cover is given focus before anything is drawn on it.
        cover.dispatchWindowFocusChanged(true);
        MyPatternLayout pattern = cover.findViewById(R.id.my_pattern_lock);
        // 1-4-7-9 is wrong, so the cover stays. 1-4-7-8 matches and removes it at once, and later
        // checks keep it off while the camera stays in front.
        draw(pattern, 1, 4, 7, 9);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, windows().size());
        draw(pattern, 1, 4, 7, 8);
        assertTrue(windows().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows().isEmpty());

        // Bringing notes to the front clears the unlock, so when the camera comes back it is
        // covered again.
        shadowOf(usageStats).addEvent("com.example.notes", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(usageStats).addEvent("com.example.camera", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, windows().size());
    }
}
