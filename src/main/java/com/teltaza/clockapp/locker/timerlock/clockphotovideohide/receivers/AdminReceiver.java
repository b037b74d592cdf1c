package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * Makes the app a device admin, which keeps it from being uninstalled until the user turns
 * uninstall protection off.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
