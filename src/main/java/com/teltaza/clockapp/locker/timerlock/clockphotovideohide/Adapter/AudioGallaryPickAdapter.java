/*
 * Binds each path in the list it was given to one row showing the file name and a fixed audio
 * icon. Tapping the row opens the file in another app. The row's popup menu shares the file,
 * renames it through AudioGallaryPiker's static helper, or, after a confirmation dialog, deletes
 * it or copies it out through the activity.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.AudioGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogFileActions;

import java.io.File;
import java.util.ArrayList;

/**
 * The rows of the audio list: a tap plays the file, the popup menu shares, renames, deletes or
 * unhides it through AudioGallaryPiker.
 */
public class AudioGallaryPickAdapter extends RecyclerView.Adapter<AudioGallaryPickAdapter.MyViewHolder> {

    /**
     * The list is stored by reference, not copied, so changes made to it elsewhere show up after
     * the adapter is notified.
     */
    ArrayList<String> paths;
    AudioGallaryPiker activity;

    public AudioGallaryPickAdapter(AudioGallaryPiker activity, ArrayList<String> paths) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A new File is built on every bind, and the listeners below are replaced too, so a
        // recycled row always acts on its current path.
        final File file = new File(paths.get(position));
        holder.title.setText(file.getName());
        holder.icon.setImageResource(R.drawable.vw_ic_audio);
        holder.itemView.setOnClickListener(view -> UtilsMAIN.openFile(activity, file));
        holder.popupButton.setOnClickListener(v -> {
            @SuppressLint("RestrictedApi") MenuBuilder menuBuilder = new MenuBuilder(activity);
            new MenuInflater(activity).inflate(R.menu.options_menu, menuBuilder);
            @SuppressLint("RestrictedApi") MenuPopupHelper optionsMenu = new MenuPopupHelper(activity, menuBuilder, v);
            optionsMenu.setForceShowIcon(true);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.ic_share:
                            UtilsMAIN.shareFile(activity, file);
                            break;
                        case R.id.ic_Rename:
                            // Rename goes straight to its dialog without a confirmation step;
                            // delete and unhide below both ask first.
                            AudioGallaryPiker.showRenameDialog(activity, file);
                            break;
                        case R.id.ic_Delete:
                            DialogFileActions.confirm(activity, "Delete entry", "Are you sure you want to delete this entry?", () -> AudioGallaryPiker.deleteFile(activity, file));
                            break;
                        case R.id.ic_Unhide:
                            // Unhide calls copyFile on the activity that owns this adapter.
                            DialogFileActions.confirm(activity, "Unhide entry", "Are you sure you want to Unhide this entry?", () -> activity.copyFile(activity, file));
                            break;
                    }
                    // Returns false for every item, including the ones handled above.
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {
                }
            });
            optionsMenu.show();
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with its parent but not attached, since RecyclerView attaches the
        // rows itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_audio_pick, parent, false));
    }

    /**
     * Caches the row's title, icon and popup button views, so binding does not have to look them
     * up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon, popupButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_audio_title);
            popupButton = itemView.findViewById(R.id.iv_popup);
            icon = itemView.findViewById(R.id.ic_audio);
        }
    }
}
