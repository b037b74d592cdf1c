/*
 * Detects home and recent-apps presses by listening for the system's close-system-dialogs
 * broadcast and reading its "reason" extra. setOnHomePressedListener must run before register,
 * because it creates the receiver; until then register and unregister do nothing. Each register
 * needs a matching unregister on the same context.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnHomePressedListener;

public class HomeWatcher {

    static final String TAG = "hg";

    private Context context;
    private IntentFilter filter;
    public OnHomePressedListener listener;
    private InnerReceiver receiver;

    public HomeWatcher(Context context) {
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.context = context;
    }

    public void register() {
        if (receiver != null)
            context.registerReceiver(receiver, filter);
    }

    /**
     * Call this before register: each call creates a fresh receiver, and unregister acts only on
     * the latest one.
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        this.receiver = new InnerReceiver();
    }

    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    /**
     * Holds the extra key and the reason values the broadcast carries.
     */
    class InnerReceiver extends BroadcastReceiver {
        final String keyGlobalActions;
        final String keyHomeKey;
        final String keyReason;
        final String keyRecentApps;

        InnerReceiver() {
            keyGlobalActions = "globalactions";
            keyHomeKey = "homekey";
            keyReason = "reason";
            keyRecentApps = "recentapps";
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(keyReason);
                // Broadcasts without a reason extra are ignored.
                if (reason != null) {
                    Log.e(HomeWatcher.TAG, "action:" + action + ",reason:" + reason);
                    if (listener == null) {
                        return;
                    }
                    // "homekey" goes to onHomePressed and "recentapps", a long home press, to
                    // onHomeLongPressed. Other reasons, such as "globalactions", are ignored.
                    if (reason.equals(keyHomeKey)) {
                        listener.onHomePressed();
                    } else if (reason.equals(keyRecentApps)) {
                        listener.onHomeLongPressed();
                    }
                }
            }
        }
    }
}
