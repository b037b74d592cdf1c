/*
 * Lists media paths with each row's file name and a Glide thumbnail, opens the activity's player
 * when a row is tapped, and offers share, rename, delete and unhide through a popup on each row.
 * ImageGallaryPiker owns the path list and performs every action; the adapter only builds a File
 * for the position and passes it on. Delete and unhide wait for a yes on a confirmation dialog,
 * while share, rename and the row tap act at once.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.ImageGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import java.io.File;
import java.util.ArrayList;

public class ImageGallaryPickAdapter extends RecyclerView.Adapter<ImageGallaryPickAdapter.MyViewHolder> {

    /**
     * Replaced by the caller's list in the constructor; its size is the row count and
     * get(position) gives the row's path.
     */
    ArrayList<String> paths = new ArrayList<>();
    ImageGallaryPiker activity;

    public ImageGallaryPickAdapter(ImageGallaryPiker activity, ArrayList<String> paths) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The File is captured by both listeners below, which are set again on every bind, so a
        // recycled holder always acts on its current path.
        final File file = new File(paths.get(position));
        holder.title.setText(file.getName());
        // Every row, whatever its extension, is handed to showVideoPlayer on tap.
        holder.itemView.setOnClickListener(view -> activity.showVideoPlayer(activity, file));
        // No extension check is made here: Glide loads every path into the icon, so no fixed
        // drawable is ever set.
        Glide.with(activity).load(paths.get(position)).into(holder.icon);

        holder.popupButton.setOnClickListener(v -> {

            // The popup menu is rebuilt from options_menu on each tap; MenuBuilder and
            // MenuPopupHelper are restricted appcompat classes, hence the lint suppressions.
            @SuppressLint("RestrictedApi") MenuBuilder menuBuilder = new MenuBuilder(activity);
            MenuInflater menuInflater = new MenuInflater(activity);
            menuInflater.inflate(R.menu.options_menu, menuBuilder);
            @SuppressLint("RestrictedApi")
            MenuPopupHelper optionsMenu = new MenuPopupHelper(activity, menuBuilder, v);
            // Makes the popup draw the menu items' icons.
            optionsMenu.setForceShowIcon(true);

            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.ic_share:
                            UtilsMAIN.shareFile(activity, file);
                            break;

                        case R.id.ic_Rename:
                            ImageGallaryPiker.showRenameDialog(activity, file);
                            break;

                        case R.id.ic_Delete:
                            new AlertDialog.Builder(activity)
                                    .setTitle("Delete entry")
                                    .setMessage("Are you sure you want to delete this entry?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reached only through the positive button; the
                                            // negative one has a null listener and just closes the
                                            // dialog.
                                            ImageGallaryPiker.deleteFile(activity, file);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(R.drawable.img_warning).show();
                            break;
                        case R.id.ic_Unhide:
                            new AlertDialog.Builder(activity)
                                    .setTitle("Unhide entry")
                                    .setMessage("Are you sure you want to Unhide this entry?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Unhide goes through the instance method exportFile
                                            // here, where the file adapter calls copyFile.
                                            activity.exportFile(activity, file);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(R.drawable.img_warning).show();
                            break;
                    }
                    // Every branch reports false to MenuBuilder, so the item is never marked as
                    // handled.
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
            // The callback is attached before show, so no selection can arrive without it.
            optionsMenu.show();
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout as the file adapter; attachToRoot is false because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_audio_pick, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the title, thumbnail and popup-button views once per created row.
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
