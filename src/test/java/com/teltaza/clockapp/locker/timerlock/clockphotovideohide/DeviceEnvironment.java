package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Public folders as a device names them: under /mnt/sdcard, and not made on the way, as
 * Robolectric's own shadow does (it would make a folder of each file path the app asks for).
 */
@Implements(Environment.class)
public class DeviceEnvironment extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File("/mnt/sdcard", type);
    }
}
