/*
 * Robolectric tests of the UtilsMAIN helpers that build the app's folders, list a folder's files,
 * copy files and check the network. setUp and tearDown wrap every test with Device.useSdcard and
 * Device.clearSdcard, so files made in one test stay out of the next. Paths are built from the
 * Device.VAULT and Device.PUBLIC prefixes, which the helpers' results are compared against.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.MiniAppActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** The app's folders and file helpers that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsMAINTest {
    @Before
    public void setUp() {
        Device.useSdcard();
    }

    @After
    public void tearDown() {
        Device.clearSdcard();
    }

    @Test
    public void clockMakesTheVaultFoldersTheGalleriesScanAndThePublicOnes() {
        // Setting up MiniAppActivity is all it takes to create the folders checked below.
        Robolectric.buildActivity(MiniAppActivity.class).setup();
        for (String kind : new String[]{"Photos", "Videos", "Audios", "Files", "Others"}) {
            assertTrue(kind, new File(Device.VAULT + kind).isDirectory());
        }
        // A .nomedia file is Android's marker that keeps media scanners from indexing a folder;
        // only the vault root gets one, not the public folders.
        assertTrue(new File(Device.VAULT + ".nomedia").exists());
        assertTrue(new File(Device.PUBLIC + "Photos").isDirectory());
        assertFalse(new File(Device.PUBLIC + "Photos/.nomedia").exists());
        assertFalse(new File(Device.PUBLIC + ".nomedia").exists());
    }

    @Test
    public void scanListsOnlyTheVisibleFilesOfTheFolder() throws Exception {
        Device.file(Device.VAULT + "Files/a.txt");
        Device.file(Device.VAULT + "Files/.nomedia");
        Device.file(Device.VAULT + "Files/inner/b.txt");
        // fileList is static and shared across calls and tests, so it is emptied first or earlier
        // entries would be counted.
        UtilsMAIN.fileList.clear();
        // scanFolder appends to fileList; scanning a folder that doesn't exist adds nothing and
        // throws nothing.
        UtilsMAIN.scanFolder(new File(Device.VAULT + "Files"));
        UtilsMAIN.scanFolder(new File(Device.VAULT + "Missing"));
        // Of three files only a.txt is listed: the hidden .nomedia is skipped and b.txt inside the
        // subfolder is not reached.
        assertEquals(1, UtilsMAIN.fileList.size());
        assertEquals(Device.VAULT + "Files/a.txt", UtilsMAIN.fileList.get(0));
    }

    @Test
    public void bothCopiesMakeTheFolderAndCopyTheBytes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File source = Device.file(Device.VAULT + "Files/a.txt");
        // Path form: copies to an explicit target path, creating the missing Files folder on the
        // way.
        UtilsMAIN.copyFile(source.getPath(), Device.PUBLIC + "Files/b.txt", "b.txt", app);
        // Folder form: copies into the given folder under the source's own name, so a.txt lands as
        // Other/a.txt.
        UtilsMAIN.copyFile(app, source, new File(Device.PUBLIC + "Other"));
        byte[] bytes = Files.readAllBytes(source.toPath());
        assertArrayEquals(bytes, Files.readAllBytes(new File(Device.PUBLIC + "Files/b.txt").toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(Device.PUBLIC + "Other/a.txt").toPath()));
    }

    @Test
    public void networkCheckFollowsTheConnection() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, so the check passes before any
        // change.
        assertTrue(UtilsMAIN.isNetworkAvailable(app));
        // A network that is present but disconnected counts as unavailable.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(UtilsMAIN.isNetworkAvailable(app));
        // No active network at all also counts as unavailable rather than throwing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(UtilsMAIN.isNetworkAvailable(app));
    }
}
