package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Paths;

/**
 * The device's storage and the popups a user answers. As on a device, /mnt/sdcard is the external
 * storage root; the app's folders there are removed after each test.
 */
final class Device {
    static final String VAULT = "/mnt/sdcard/ClockVault/Data/";
    static final String PUBLIC = "/mnt/sdcard/ClockVault Unhidden/";

    private Device() {
    }

    static void useSdcard() {
        // Glide decodes on several threads at once. Native graphics set up their buffer classes on
        // first use, and two threads doing that together abort the JVM: do it here, on the main
        // thread, first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        clearSdcard();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
    }

    static void clearSdcard() {
        UtilsMAIN.delete(new File("/mnt/sdcard/ClockVault"));
        UtilsMAIN.delete(new File("/mnt/sdcard/ClockVault Unhidden"));
    }

    static File file(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file;
    }

    /** Installs an app that the launcher can open. */
    static void installApp(String packageName, String label) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        android.content.pm.PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, launcher);
    }

    /** The row of a gallery list that shows the file name, laid out as on a tall screen. */
    static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_audio_title);
            if (title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens a row's popup menu and chooses an item. */
    static void choose(RecyclerView list, String name, int itemId) {
        row(list, name).findViewById(R.id.iv_popup).performClick();
        choose(itemId);
    }

    /** Chooses an item of the popup menu shown last. */
    static void choose(int itemId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Answers yes to the confirmation shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
