/*
 * Polls the usage-stats event log every half second on the main thread to learn which app is in
 * front, and puts a full-screen pattern lock over that app when its package is locked in shared
 * preferences. checkForegroundApp drives the state. cover and coveredPackage are set together by
 * showCover and cleared together by removeCover, while unlockedPackage remembers the one app let
 * through. Polling starts in onCreate and stops in onDestroy, which also removes any cover that is
 * showing.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.HomeWatcher;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnHomePressedListener;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern.MyPatternLayout;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern.UnlockScreenListener;

/**
 * The app lock. It watches which app comes to the front, and covers a locked one (its package name
 * stored as true) with the pattern lock in an overlay window. The saved pattern removes the cover
 * until that app leaves the front; a wrong one leaves it, and the home key takes it away with the
 * app.
 */
public class OverlayService extends Service implements UnlockScreenListener, OnHomePressedListener {
    static final long CHECK_INTERVAL_MILLIS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself after each check, so the single post in onCreate keeps polling going until
     * removeCallbacks stops it.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
        }
    };
    private View cover;
    private HomeWatcher homeWatcher;
    private String coveredPackage;
    private String unlockedPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(check);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(check);
        removeCover();
    }

    /** The package of the last app that came to the front in the past minute, or null. */
    private String foregroundPackage() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Looks back one minute, with the end set one millisecond past now so that events stamped
        // at the current millisecond are read too.
        UsageEvents events = usageStats.queryEvents(now - 60000, now + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        // Events come oldest first, so the last foreground move wins. If none happened within the
        // minute the result is null, and the check leaves everything as it is.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    void checkForegroundApp() {
        String top = foregroundPackage();
        if (top == null) {
            return;
        }
        // Once another app is in front the unlock is forgotten, so returning to the locked app
        // asks for the pattern again.
        if (!top.equals(unlockedPackage)) {
            unlockedPackage = null;
        }
        // A cover belongs to one package, and it goes away as soon as a different app reaches the
        // front.
        if (cover != null && !top.equals(coveredPackage)) {
            removeCover();
        }
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String pattern = preferences.getString("SHARED_PREF_PATTERN", "");
        // All of these must hold: no cover showing yet, this app not just unlocked, a pattern
        // saved, the package stored as true, and overlay permission granted.
        if (cover == null && unlockedPackage == null && pattern.length() > 0 && preferences.getBoolean(top, false)
                && Settings.canDrawOverlays(this)) {
            showCover(top, pattern);
        }
    }

    private void showCover(String packageName, String pattern) {
        // Reuses the pattern-setting layout with its notice text replaced, and puts the pattern
        // view into unlock mode against the saved pattern.
        cover = LayoutInflater.from(this).inflate(R.layout.activity_set_pattern, null);
        ((TextView) cover.findViewById(R.id.txtNotify)).setText(getString(R.string.draw_pattern_to_unlock));
        MyPatternLayout patternLayout = cover.findViewById(R.id.my_pattern_lock);
        patternLayout.setListener(this);
        patternLayout.startUnlockMode();
        patternLayout.setPassword(pattern);
        // Uses TYPE_APPLICATION_OVERLAY from Android 8.0 on, and TYPE_PHONE on older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.OPAQUE);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(cover, params);
        coveredPackage = packageName;
        // A new watcher is made for each cover and is unregistered again in removeCover.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.register();
    }

    private void removeCover() {
        if (cover != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(cover);
            homeWatcher.unregister();
            cover = null;
            coveredPackage = null;
        }
    }

    @Override
    public void onUnlockSuccess() {
        // This is read before removeCover, which clears coveredPackage.
        unlockedPackage = coveredPackage;
        removeCover();
    }

    @Override
    public void onUnlockFailure() {
    }

    @Override
    public void onPasswordSet(String password) {
    }

    /**
     * unlockedPackage stays unset here, so the app is covered again whenever a check finds it in
     * front.
     */
    @Override
    public void onHomePressed() {
        removeCover();
    }

    @Override
    public void onHomeLongPressed() {
        removeCover();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
