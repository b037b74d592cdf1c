/*
 * Shows the vault's main screen: six buttons that each open another screen, and a list of vault
 * items read from VaultItemsHelper. The helper's folder-name list works as a path stack. Tapping
 * an item of media type 4 pushes its path, Back pops one name, and loadFolder joins the stack with
 * the file separator and reloads the list. Each item's popup can share, rename, delete or unhide
 * the item, and every change that alters the list is followed by loadFolder. onCreate starts the
 * overlay and accelerometer services, and onDestroy stops the accelerometer service.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.VaultAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogFileActions;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.VaultItem;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.VaultItemsHelper;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.AdapterClickInterface;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.AccelerometerService;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.OverlayService;

import java.io.File;
import java.io.IOException;

/**
 * The vault, opened by the right time on the clock: the galleries, app lock, settings and the
 * change-icon screen, and the list of the vault's items in the app's cache folder.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, AdapterClickInterface {
    /**
     * Created in onCreate and notified by loadFolder after each reload; onBackPressed also asks it
     * whether a selection is active.
     */
    VaultAdapter vaultAdapter;

    /**
     * Closes this screen when a local broadcast with the action registered in onResume arrives; it
     * is unregistered again in onDestroy.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Every one of these buttons routes to onClick, which picks the screen to open by the view
        // id.
        for (int id : new int[]{R.id.btnPhotos, R.id.btnAudios, R.id.btnFiles, R.id.btnLockApps, R.id.btnSettings, R.id.btnChangeIcon}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView vaultList = findViewById(R.id.recyclerVault);
        vaultList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its click interface, so row taps and taps on a row's
        // icon come back to onItemClick with the row position.
        vaultAdapter = new VaultAdapter(this, this, false, false);
        vaultList.setAdapter(vaultAdapter);
        // Empties the folder-name stack before the first load, so loadFolder lists the top level
        // rather than any folder the helper still holds.
        VaultItemsHelper.getInstance().getFolderNames().clear();
        loadFolder();
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The flag is only read here and never reset, so the toast appears on every creation of
        // this screen while the flag stays true.
        if (preferences.getBoolean("SHARED_PREF_HAS_NEW_INTRUDER_PICTURES", false)) {
            Toast.makeText(this, getString(R.string.new_intruder_pictures), Toast.LENGTH_LONG).show();
        }
        // Asks for camera permission only when it is not yet granted; 7 is the request code passed
        // with the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 7);
        }
        startService(new Intent(this, OverlayService.class));
        startService(new Intent(this, AccelerometerService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered only in onDestroy, so the receiver still
        // hears the broadcast while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOCAL_BROADCAST_MANAGER_INTENT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        stopService(new Intent(this, AccelerometerService.class));
    }

    @Override
    public void onClick(View view) {
        // An id not listed below does nothing; only the lock-apps screen receives an extra.
        switch (view.getId()) {
            case R.id.btnPhotos:
                startActivity(new Intent(this, ImageGallaryPiker.class));
                break;
            case R.id.btnAudios:
                startActivity(new Intent(this, AudioGallaryPiker.class));
                break;
            case R.id.btnFiles:
                startActivity(new Intent(this, FileGallaryPiker.class));
                break;
            case R.id.btnLockApps:
                startActivity(new Intent(this, LockAppsActivity.class).putExtra("INTENT_OPEN_LOCK_APPS", true));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.btnChangeIcon:
                startActivity(new Intent(this, Chnage_icon_activity.class));
                break;
        }
    }

    /** Lists the folder the user is in: the folder names kept by the helper, joined. */
    private void loadFolder() {
        VaultItemsHelper helper = VaultItemsHelper.getInstance();
        // The stack is joined into one relative path, for example ["Trips", "Beach"] becomes
        // "Trips/Beach". The last argument is passed as true.
        helper.loadItems(this, TextUtils.join(File.separator, helper.getFolderNames()), null, true);
        vaultAdapter.notifyDataSetChanged();
        // The empty-state text is shown exactly when the reloaded item list has no entries.
        findViewById(R.id.txtVaultEmpty).setVisibility(helper.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int viewId, int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored before they are
        // used to index the list.
        if (position < 0) {
            return;
        }
        // The position indexes the helper's item list directly, so the adapter's rows must be in
        // the same order as that list.
        VaultItem item = VaultItemsHelper.getInstance().getItems().get(position);
        // The File used for the menu and for opening is built from the item's thumbnail path, not
        // from getPath.
        File file = new File(item.getThumbnail());
        if (viewId == R.id.imgSeparatorSettings) {
            // The popup is anchored to the settings icon inside the tapped row, which is looked up
            // through that row's view holder.
            RecyclerView.ViewHolder row = ((RecyclerView) findViewById(R.id.recyclerVault)).findViewHolderForAdapterPosition(position);
            // Items of media type 4 pass the marker string to the menu; every other item passes an
            // empty marker.
            showItemMenu(row.itemView.findViewById(R.id.imgSeparatorSettings), file, item.getMediaType() == 4 ? "1_4_3_2" : "");
        } else if (item.getMediaType() == 4) {
            // Pushes the item's path onto the stack, so the reload lists that folder;
            // onBackPressed pops it again.
            VaultItemsHelper.getInstance().getFolderNames().add(item.getPath());
            loadFolder();
        } else {
            // Any item that is not type 4 and was not tapped on its settings icon opens in another
            // app.
            UtilsMAIN.openFile(this, file);
        }
    }

    @Override
    public void onItemLongClick(int viewId, int position) {
    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order: first it clears a selection, then it climbs one
        // folder, and only at the top level does it leave the screen.
        if (vaultAdapter.isSelectionMode()) {
            vaultAdapter.clearSelection();
        } else if (!VaultItemsHelper.getInstance().getFolderNames().isEmpty()) {
            // Removes the last name, for example ["Trips", "Beach"] becomes ["Trips"], so the list
            // moves up one level.
            VaultItemsHelper.getInstance().getFolderNames().remove(VaultItemsHelper.getInstance().getFolderNames().size() - 1);
            loadFolder();
        } else {
            super.onBackPressed();
        }
    }

    /** The galleries' options_menu for one vault item; a folder's name starts with its marker. */
    @SuppressLint("RestrictedApi")
    private void showItemMenu(View anchor, File file, String marker) {
        // MenuBuilder and MenuPopupHelper are restricted AppCompat classes, hence the SuppressLint
        // on this method; force-showing icons puts the menu's icons beside its titles.
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.options_menu, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, anchor);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, android.view.MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ic_share:
                        UtilsMAIN.shareFile(DashboardActivity.this, file);
                        break;
                    case R.id.ic_Rename:
                        // The rename dialog receives loadFolder as its callback, so the list is
                        // reloaded after a rename.
                        DialogFileActions.rename(DashboardActivity.this, file, marker, DashboardActivity.this::loadFolder);
                        break;
                    case R.id.ic_Delete:
                        // UtilsMAIN.delete removes folders recursively, so deleting a folder entry
                        // also removes everything inside it.
                        DialogFileActions.confirm(DashboardActivity.this, "Delete entry", "Are you sure you want to delete this entry?", () -> {
                            UtilsMAIN.delete(file);
                            loadFolder();
                        });
                        break;
                    case R.id.ic_Unhide:
                        DialogFileActions.confirm(DashboardActivity.this, "Unhide entry", "Are you sure you want to Unhide this entry?", () -> {
                            // The list is reloaded after the unhide, whether or not the copy
                            // succeeded.
                            unhide(file);
                            loadFolder();
                        });
                        break;
                }
                // Returns false for every item, including the ones that were handled.
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /** Moves the item to the public folder of other files. */
    private void unhide(File file) {
        try {
            // The copy goes into the public Others folder. copyFile creates missing folders and
            // media-scans the copy. The original is deleted only if no IOException was thrown.
            UtilsMAIN.copyFile(this, file, Environment.getExternalStoragePublicDirectory(UtilsMAIN.publicFolder + "/" + UtilsMAIN.otherFolder));
            file.delete();
        } catch (IOException e) {
            // On failure the original file stays in the vault and only a short toast is shown.
            Toast.makeText(this, "FAILE", Toast.LENGTH_SHORT).show();
        }
    }
}
