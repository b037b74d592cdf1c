/*
 * Robolectric tests of the dashboard, the photo, audio and file galleries, and the change-icon
 * screen, run against files made on the test storage. setUp prepares that storage, grants read
 * access and empties the VaultItemsHelper singleton's folder names, since that list would
 * otherwise carry names from earlier tests. titles forces a layout so the RecyclerView binds its
 * rows, then reads each row's title in order; tests call it again after any change to refresh the
 * bound views. Actions on a row go through Device.choose and Device.confirm, and what the action
 * did is checked on disk under Device.VAULT and Device.PUBLIC or in the intents started.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.AudioGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.Chnage_icon_activity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.DashboardActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.FileGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.ImageGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.IntruderSelfiePiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.LockAppsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SettingsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.VaultItemsHelper;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.AccelerometerService;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.OverlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The vault's dashboard, the three galleries and the change-icon screen. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    @Before
    public void setUp() {
        Device.useSdcard();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        VaultItemsHelper.getInstance().getFolderNames().clear();
    }

    @After
    public void tearDown() {
        Device.clearSdcard();
    }

    /**
     * Class name of the next started activity; throws if the click started nothing.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A RecyclerView has no child views until measured and laid out; 320 by 2000 is tall enough to
     * bind every row these tests create.
     */
    private static String[] titles(RecyclerView list, int titleId) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        String[] titles = new String[list.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString();
        }
        return titles;
    }

    /**
     * Renames through the row's menu; btn_no is the button that applies the new name here, as the
     * later checks on disk show.
     */
    private static void rename(RecyclerView list, String from, String to) {
        Device.choose(list, from, R.id.ic_Rename);
        Dialog dialog = Device.dialog();
        ((EditText) dialog.findViewById(R.id.name_edit_text)).setText(to);
        dialog.findViewById(R.id.btn_no).performClick();
    }

    @Test
    public void dashboardOpensEveryScreenAndStartsTheServices() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The two services start in this order on setup: overlay first, then accelerometer.
        assertEquals(OverlayService.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
        assertEquals(AccelerometerService.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
        // CAMERA is the only permission in the last request made at setup.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        Object[][] buttons = {{R.id.btnPhotos, ImageGallaryPiker.class}, {R.id.btnAudios, AudioGallaryPiker.class},
                {R.id.btnFiles, FileGallaryPiker.class}, {R.id.btnSettings, SettingsActivity.class},
                {R.id.btnChangeIcon, Chnage_icon_activity.class}};
        for (Object[] button : buttons) {
            dashboard.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), started(dashboard));
        }
        dashboard.findViewById(R.id.btnLockApps).performClick();
        Intent lockApps = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LockAppsActivity.class.getName(), lockApps.getComponent().getClassName());
        // The dashboard sends the extra as true, the opposite of the settings screen's app picker.
        assertTrue(lockApps.getBooleanExtra("INTENT_OPEN_LOCK_APPS", false));
        // Building the change-icon screen checks only that its setup completes without throwing.
        Robolectric.buildActivity(Chnage_icon_activity.class).setup();
    }

    @Test
    public void vaultListsFoldersFirstThenFilesByNameAndOpensThem() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Six entries go into the cache folder, one of them a directory holding x.png.
        for (String name : new String[]{"b.jpg", "A.mp3", "notes.txt", "README", "0_0_0_0intruder_1.jpg", "1_4_3_2Trips/x.png"}) {
            Device.file(cache + "/" + name);
        }
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView vault = dashboard.findViewById(R.id.recyclerVault);
        // Only four show: the folder first, under its name without the prefix, then files by name;
        // README and the intruder file are left out.
        assertArrayEquals(new String[]{"Trips", "A.mp3", "b.jpg", "notes.txt"}, titles(vault, R.id.txtName));
        // Outside selection mode the third row shows its settings icon.
        assertEquals(View.VISIBLE, vault.getChildAt(2).findViewById(R.id.imgSeparatorSettings).getVisibility());

        // Tapping the folder replaces the list with its contents.
        vault.getChildAt(0).findViewById(R.id.constrainHolder).performClick();
        assertArrayEquals(new String[]{"x.png"}, titles(vault, R.id.txtName));
        vault.getChildAt(0).findViewById(R.id.constrainHolder).performClick();
        // Tapping a file views it with a type from its extension, png giving image/png, and data
        // pointing at the real prefixed path.
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertTrue(view.getData().toString().endsWith("1_4_3_2Trips/x.png"));
        // Back inside a folder returns to the root list instead of finishing the activity.
        dashboard.onBackPressed();
        assertEquals(4, titles(vault, R.id.txtName).length);
        assertFalse(dashboard.isFinishing());

        // A long press switches the rows into a mode that hides the settings icons; the titles
        // call rebinds them before the check.
        vault.getChildAt(1).findViewById(R.id.constrainHolder).performLongClick();
        titles(vault, R.id.txtName);
        assertEquals(View.GONE, vault.getChildAt(2).findViewById(R.id.imgSeparatorSettings).getVisibility());
        // A plain click on the same row leaves that mode and brings the icons back.
        vault.getChildAt(1).findViewById(R.id.constrainHolder).performClick();
        titles(vault, R.id.txtName);
        assertEquals(View.VISIBLE, vault.getChildAt(2).findViewById(R.id.imgSeparatorSettings).getVisibility());

        vault.getChildAt(3).findViewById(R.id.imgSeparatorSettings).performClick();
        Device.choose(R.id.ic_Delete);
        Device.confirm();
        // Deleting notes.txt through its settings icon removes only that row.
        assertArrayEquals(new String[]{"Trips", "A.mp3", "b.jpg"}, titles(vault, R.id.txtName));

        vault.getChildAt(0).findViewById(R.id.imgSeparatorSettings).performClick();
        Device.choose(R.id.ic_Rename);
        EditText name = Device.dialog().findViewById(R.id.name_edit_text);
        // The rename box is filled with the shown name, without the folder's prefix.
        assertEquals("Trips", name.getText().toString());
        name.setText("Holidays");
        Device.dialog().findViewById(R.id.btn_no).performClick();
        assertArrayEquals(new String[]{"Holidays", "A.mp3", "b.jpg"}, titles(vault, R.id.txtName));
        vault.getChildAt(0).findViewById(R.id.constrainHolder).performClick();
        // The renamed folder still opens and still holds x.png.
        assertArrayEquals(new String[]{"x.png"}, titles(vault, R.id.txtName));

        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        vault = again.findViewById(R.id.recyclerVault);
        // A new dashboard shows the new name, so the rename reached disk and not only the list.
        assertArrayEquals(new String[]{"Holidays", "A.mp3", "b.jpg"}, titles(vault, R.id.txtName));
        vault.getChildAt(0).findViewById(R.id.imgSeparatorSettings).performClick();
        Device.choose(R.id.ic_Delete);
        Device.confirm();
        assertArrayEquals(new String[]{"A.mp3", "b.jpg"}, titles(vault, R.id.txtName));
        // The prefix is kept through a rename, so the folder on disk is 1_4_3_2Holidays, and
        // deleting removes it.
        assertFalse(new File(cache, "1_4_3_2Holidays").exists());
        again.onBackPressed();
        // Back on the root list finishes the activity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void photoGalleryListsPhotosAndVideosAndActsOnThem() throws Exception {
        Device.file(Device.VAULT + "Photos/a.jpg");
        Device.file(Device.VAULT + "Photos/b.png");
        Device.file(Device.VAULT + "Videos/c.mp4");
        ImageGallaryPiker gallery = Robolectric.buildActivity(ImageGallaryPiker.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rv_audio_pick);
        // Photos and Videos share one list; for these three files the order is the reverse of name
        // order.
        assertArrayEquals(new String[]{"c.mp4", "b.png", "a.jpg"}, titles(list, R.id.tv_audio_title));

        Device.row(list, "c.mp4").performClick();
        // A video opens the preview dialog with the video view shown and the image view hidden.
        assertEquals(View.VISIBLE, Device.dialog().findViewById(R.id.videoView3).getVisibility());
        assertEquals(View.GONE, Device.dialog().findViewById(R.id.iv_image).getVisibility());
        Device.dialog().findViewById(R.id.b_back_Cancle).performClick();
        Device.row(list, "a.jpg").performClick();
        // An image opens the same dialog with the image view shown.
        assertEquals(View.VISIBLE, Device.dialog().findViewById(R.id.iv_image).getVisibility());
        Device.dialog().findViewById(R.id.b_back_Cancle).performClick();

        rename(list, "a.jpg", "");
        // An empty name is refused with a toast and leaves the dialog open, so it must be
        // cancelled before the next rename.
        assertEquals("Please Enter File Name", ShadowToast.getTextOfLatestToast());
        Device.dialog().findViewById(R.id.bt_cancle).performClick();
        rename(list, "a.jpg", "d.jpg");
        assertTrue(new File(Device.VAULT + "Photos/d.jpg").exists());
        Device.choose(list, "c.mp4", R.id.ic_Unhide);
        Device.confirm();
        // Unhiding a video moves it to the public Videos folder, not Photos.
        assertTrue(new File(Device.PUBLIC + "Videos/c.mp4").exists());
        Device.choose(list, "b.png", R.id.ic_Delete);
        Device.confirm();
        assertArrayEquals(new String[]{"d.jpg"}, titles(list, R.id.tv_audio_title));
        Device.choose(list, "d.jpg", R.id.ic_share);
        // Share goes through a chooser; the inner intent carries the file's type, jpg giving
        // image/jpeg.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void audioGalleryPlaysRenamesUnhidesAndDeletes() throws Exception {
        Device.file(Device.VAULT + "Audios/a.mp3");
        Device.file(Device.VAULT + "Audios/b.mp3");
        AudioGallaryPiker gallery = Robolectric.buildActivity(AudioGallaryPiker.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rv_audio_pick);
        // As in the photo gallery, these names come back in reverse name order.
        assertArrayEquals(new String[]{"b.mp3", "a.mp3"}, titles(list, R.id.tv_audio_title));

        Device.row(list, "a.mp3").performClick();
        // Tapping an audio row starts a player intent typed from the extension, mp3 giving
        // audio/mpeg.
        assertEquals("audio/mpeg", shadowOf(gallery).getNextStartedActivity().getType());
        rename(list, "a.mp3", "c.mp3");
        assertTrue(new File(Device.VAULT + "Audios/c.mp3").exists());
        Device.choose(list, "c.mp3", R.id.ic_Unhide);
        Device.confirm();
        assertTrue(new File(Device.PUBLIC + "Audios/c.mp3").exists());
        Device.choose(list, "b.mp3", R.id.ic_Delete);
        Device.confirm();
        assertEquals(1, titles(list, R.id.tv_audio_title).length);
    }

    @Test
    public void fileGalleryShowsTheIconOfEachKindAndActsOnFiles() throws Exception {
        String[] names = {"a.pdf", "b.docx", "c.xls", "d.txt", "e.zip"};
        for (String name : names) {
            Device.file(Device.VAULT + "Files/" + name);
        }
        FileGallaryPiker gallery = Robolectric.buildActivity(FileGallaryPiker.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rv_audio_pick);
        // Icons match names by position: pdf, word for docx, excel for xls, txt, and the generic
        // file icon for any other extension such as zip.
        int[] icons = {R.drawable.vw_ic_pdf, R.drawable.vw_ic_word, R.drawable.vw_ic_excel, R.drawable.vw_ic_txt, R.drawable.vw_ic_file};
        for (int i = 0; i < names.length; i++) {
            ImageView icon = Device.row(list, names[i]).findViewById(R.id.ic_audio);
            // getCreatedFromResId gives the drawable resource the icon was loaded from.
            assertEquals(names[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        rename(list, "d.txt", "f.txt");
        assertTrue(new File(Device.VAULT + "Files/f.txt").exists());
        Device.choose(list, "f.txt", R.id.ic_Unhide);
        Device.confirm();
        assertTrue(new File(Device.PUBLIC + "Files/f.txt").exists());
        Device.choose(list, "e.zip", R.id.ic_Delete);
        Device.confirm();
        // Of five files only e.zip is deleted; the renamed and unhidden f.txt no longer counts,
        // leaving four rows.
        assertEquals(4, titles(list, R.id.tv_audio_title).length);
    }

    @Test
    public void emptyGalleriesShowTheEmptyState() {
        for (Class<? extends Activity> gallery : new Class[]{ImageGallaryPiker.class, AudioGallaryPiker.class, FileGallaryPiker.class}) {
            Activity activity = Robolectric.buildActivity(gallery).setup().get();
            // With no files on storage each gallery shows its empty-state view.
            assertEquals(gallery.getName(), View.VISIBLE, activity.findViewById(R.id.novideoimg).getVisibility());
        }
    }

    @Test
    public void galleriesListTheirFilesOnceStorageAccessIsGranted() throws Exception {
        Object[][] galleries = {{IntruderSelfiePiker.class, "Intruders/a.jpg"}, {AudioGallaryPiker.class, "Audios/b.mp3"},
                {FileGallaryPiker.class, "Files/c.txt"}};
        for (Object[] gallery : galleries) {
            // Files from earlier rounds stay on storage; each gallery reads its own folder.
            File file = Device.file(Device.VAULT + gallery[1]);
            // Access is denied during setup, so the gallery can't list files yet.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) gallery[0]).setup();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // Request code 5 with a granted result is the callback the gallery waits for before
            // listing its folder.
            controller.get().onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Runs any listing posted to the main looper before the row lookup.
            ShadowLooper.idleMainLooper();
            // Finding the file's row is the check here; nothing else is asserted.
            Device.row(controller.get().findViewById(R.id.rv_audio_pick), file.getName());
        }
    }
}
