/*
 * Shows a list of file paths, each row giving the file's name, an icon picked from the path's
 * extension, and a button that opens a popup of share, rename, delete and unhide actions. The host
 * FileGallaryPiker owns the path list and carries out every action; this adapter only reads the
 * path for a position and passes that row's File to the activity. Delete and unhide first wait for
 * a yes on a confirmation dialog, while share and rename are passed on at once.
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
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.FileGallaryPiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import java.io.File;
import java.util.ArrayList;

public class FileGallaryPickAdapter extends RecyclerView.Adapter<FileGallaryPickAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list object, so its size is
     * the row count and later changes the activity makes to it show up once the adapter is
     * notified.
     */
    ArrayList<String> paths = new ArrayList<>();
    FileGallaryPiker activity;

    public FileGallaryPickAdapter(FileGallaryPiker activity, ArrayList<String> paths) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // A new File is built on each bind and captured by the listeners below, so popup actions
        // use the path bound at this position, not whatever the recycled holder showed before.
        final File file = new File(paths.get(position));
        holder.title.setText(file.getName());
        // Extension tests are suffix checks on the lower-cased path, with no dot, so "a.JPEG" and
        // "a.jpeg" both get a thumbnail. Every branch sets the icon because a recycled row would
        // otherwise keep its previous one.
        String path = file.getPath().toLowerCase();
        if (path.endsWith("xls") || path.endsWith("xlsx")) {
            holder.icon.setImageResource(R.drawable.vw_ic_excel);
        } else if (path.endsWith("doc") || path.endsWith("docx")) {
            holder.icon.setImageResource(R.drawable.vw_ic_word);
        } else if (path.endsWith("ppt") || path.endsWith("pptx")) {
            holder.icon.setImageResource(R.drawable.vw_ic_ppt);
        } else if (path.endsWith("pdf")) {
            holder.icon.setImageResource(R.drawable.vw_ic_pdf);
        } else if (path.endsWith("txt")) {
            holder.icon.setImageResource(R.drawable.vw_ic_txt);
        } else if (path.endsWith("mp3")) {
            holder.icon.setImageResource(R.drawable.vw_ic_audio);
        } else if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")
                || path.endsWith("mp4") || path.endsWith("3gp") || path.endsWith("avi")) {


            // Only these image and video suffixes get a preview: Glide loads the path itself into
            // the icon, tied to the activity's lifecycle. For example "/x/Clip.MP4" lowercases to
            // "/x/clip.mp4" and lands here.
            Glide.with(activity).load(paths.get(position)).into(holder.icon);
        } else {
            // Anything unmatched, such as "archive.zip", gets the generic file icon.
            holder.icon.setImageResource(R.drawable.vw_ic_file);
        }

        // The listener is set again on every bind, replacing the one left from the holder's
        // previous position.
        holder.popupButton.setOnClickListener(v -> {

            // MenuBuilder and MenuPopupHelper are restricted appcompat classes, hence the lint
            // suppressions; the menu is rebuilt from options_menu on each tap.
            @SuppressLint("RestrictedApi") MenuBuilder menuBuilder = new MenuBuilder(activity);
            MenuInflater menuInflater = new MenuInflater(activity);
            menuInflater.inflate(R.menu.options_menu, menuBuilder);
            @SuppressLint("RestrictedApi")
            MenuPopupHelper optionsMenu = new MenuPopupHelper(activity, menuBuilder, v);
            optionsMenu.setForceShowIcon(true);

            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.ic_share:
                            UtilsMAIN.shareFile(activity, file);
                            break;

                        case R.id.ic_Rename:
                            FileGallaryPiker.showRenameDialog(activity, file);
                            break;

                        case R.id.ic_Delete:
                            new AlertDialog.Builder(activity)
                                    .setTitle("Delete entry")
                                    .setMessage("Are you sure you want to delete this entry?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reached only through the positive button; the
                                            // negative button has a null listener, so choosing no
                                            // just closes the dialog.
                                            FileGallaryPiker.deleteFile(activity, file);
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
                                            // Unhide calls the activity's instance method
                                            // copyFile, while rename and delete go through static
                                            // methods on FileGallaryPiker; each gets the activity
                                            // and the bound File.
                                            activity.copyFile(activity, file);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(R.drawable.img_warning).show();
                            break;
                    }
                    // Every branch reports false to MenuBuilder, so no item is marked as handled.
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
            // The callback is attached before the popup is shown, so no selection can arrive
            // without it.
            optionsMenu.show();
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_audio_pick, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the three views once per created row, so each bind only sets their content.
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
