/*
 * Covers the intruder feature under Robolectric with a simulated /mnt/sdcard and preferences that
 * store the password 02:10. One test enters a wrong time with a front camera present and checks
 * the JPEG and flag left behind, then checks that the dashboard shows its notice and the gallery
 * clears the flag. The others seed files into the vault's Intruders folder and drive
 * `IntruderSelfiePiker` through preview, rename, delete, unhide, share and the empty state. The
 * sdcard folders are cleared after every test.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.DashboardActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.IntruderSelfiePiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.MiniAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The hidden camera's picture of an intruder, and the intruder gallery. */
@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // Must run before any activity is built, so that storage points at the simulated root and
        // the app's folders start empty.
        Device.useSdcard();
        Context app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // 5:10, entered later, differs from this stored 02:10, so it counts as a wrong attempt.
        preferences.edit().putBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", false)
                .putString("SHARED_PREF_PASSWORD_HOUR", "02").putString("SHARED_PREF_PASSWORD_MIN", "10").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Device.clearSdcard();
    }

    @Test
    public void wrongTimeTakesAPictureThatTheIntruderGalleryLists() {
        // Camera permission plus one front-facing camera registered at index 0 let a wrong entry
        // take a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        View mask = clock.findViewById(R.id.imageMask);
        Gestures.tap(mask, Gestures.BUTTON);
        Gestures.setTime(mask, 5, 10);
        Gestures.tap(mask, Gestures.BUTTON);
        // Exactly one JPEG is written to the vault per wrong attempt.
        assertEquals(1, new File(Device.VAULT + "Intruders").list((dir, name) -> name.endsWith(".jpg")).length);
        assertTrue(preferences.getBoolean("SHARED_PREF_HAS_NEW_INTRUDER_PICTURES", false));

        // The dashboard sees the new-picture flag and shows a notice; only opening the gallery
        // clears the flag.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_intruder_pictures), ShadowToast.getTextOfLatestToast());
        IntruderSelfiePiker picker = Robolectric.buildActivity(IntruderSelfiePiker.class).setup().get();
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.rv_audio_pick)).getAdapter().getItemCount());
        assertFalse(preferences.getBoolean("SHARED_PREF_HAS_NEW_INTRUDER_PICTURES", true));
    }

    @Test
    public void galleryPreviewsRenamesDeletesUnhidesAndShares() throws Exception {
        // Each seeded file holds its own path as content, so no file is empty.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            Device.file(Device.VAULT + "Intruders/" + name);
        }
        IntruderSelfiePiker picker = Robolectric.buildActivity(IntruderSelfiePiker.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_audio_pick);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("d.jpg", ((TextView) Device.row(list, "d.jpg").findViewById(R.id.tv_audio_title)).getText().toString());
        // The last of the four names is the first row.
        assertEquals(Device.row(list, "d.jpg"), list.getChildAt(0));

        Device.row(list, "d.jpg").performClick();
        Dialog preview = Device.dialog();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_image).getVisibility());
        preview.findViewById(R.id.b_back_Cancle).performClick();
        assertFalse(preview.isShowing());

        // The rename dialog stays open on an empty name. A valid name renames the vault file, and
        // the list refreshes; `Device.row` throws if e.jpg were missing.
        Device.choose(list, "d.jpg", R.id.ic_Rename);
        Dialog rename = Device.dialog();
        ((EditText) rename.findViewById(R.id.name_edit_text)).setText("");
        rename.findViewById(R.id.btn_no).performClick();
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.name_edit_text)).setText("e.jpg");
        rename.findViewById(R.id.btn_no).performClick();
        assertTrue(new File(Device.VAULT + "Intruders/e.jpg").exists());
        assertFalse(new File(Device.VAULT + "Intruders/d.jpg").exists());
        Device.row(list, "e.jpg");

        Device.choose(list, "c.jpg", R.id.ic_Delete);
        Device.confirm();
        assertFalse(new File(Device.VAULT + "Intruders/c.jpg").exists());

        // A plain file at the public Intruders path stops the folder from being created, so the
        // unhide fails and b.jpg stays hidden. Deleting the blocker lets the second try move it.
        File blocker = Device.file(Device.PUBLIC + "Intruders");
        Device.choose(list, "b.jpg", R.id.ic_Unhide);
        Device.confirm();
        assertTrue(new File(Device.VAULT + "Intruders/b.jpg").exists());
        blocker.delete();
        Device.choose(list, "b.jpg", R.id.ic_Unhide);
        Device.confirm();
        assertTrue(new File(Device.PUBLIC + "Intruders/b.jpg").exists());
        assertFalse(new File(Device.VAULT + "Intruders/b.jpg").exists());
        // Only a.jpg and e.jpg remain, after one delete and one unhide.
        assertEquals(2, list.getAdapter().getItemCount());

        Device.choose(list, "e.jpg", R.id.ic_share);
        // Sharing goes through a chooser, so the send intent sits inside it as EXTRA_INTENT and
        // the stream points at the renamed file.
        Intent share = shadowOf(picker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Intruders/e.jpg"));
        // Draining the looper runs any work queued by the share before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        IntruderSelfiePiker picker = Robolectric.buildActivity(IntruderSelfiePiker.class).setup().get();
        // With no pictures, the placeholder is shown and the list is hidden.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rv_audio_pick).getVisibility());
    }
}
