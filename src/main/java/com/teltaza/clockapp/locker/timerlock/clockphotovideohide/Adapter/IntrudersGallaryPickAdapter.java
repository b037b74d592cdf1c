/*
 * Lists files given as path strings, showing each file's name and a Glide-loaded thumbnail, and
 * passes every row action back to the IntruderSelfiePiker activity that owns it. Tapping a row
 * asks the picker to preview that file. The row's more button opens a popup menu: delete and
 * unhide first ask for confirmation, while rename and share act at once. The adapter keeps only
 * the path list and the picker, so all file work is done by the picker and UtilsMAIN.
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
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.IntruderSelfiePiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import java.io.File;
import java.util.ArrayList;

public class IntrudersGallaryPickAdapter extends RecyclerView.Adapter<IntrudersGallaryPickAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which is read by position
     * and never changed here. A caller that edits it must notify the adapter itself.
     */
    ArrayList<String> paths = new ArrayList<String>();


    /**
     * Serves as the Context for Glide, menus and dialogs, and also receives the preview, unhide,
     * delete and rename requests.
     */
    IntruderSelfiePiker picker;

    public IntrudersGallaryPickAdapter(IntruderSelfiePiker picker, ArrayList<String> paths)

    {
        this.paths = paths;
        this.picker = picker;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The File is final so the listeners built below can capture it. Each bind installs new
        // listeners, so a recycled holder always acts on the file it now shows.
        final File file = new File(paths.get(position));
        String name;
        name = file.getName();
        // Only the last path segment is shown; for example "/a/b/shot1.jpg" is shown as
        // "shot1.jpg".
        holder.title.setText(name);


        // Glide.with(picker) ties the load to the activity's lifecycle, and the raw path string is
        // loaded rather than the File.
        Glide.with(picker).load(paths.get(position))
                .into(holder.icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                picker.showPreviewDialog(picker,file);
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"RestrictedApi"})
            public void onClick(View v) {
                //creating the menu
                MenuBuilder menuBuilder = new MenuBuilder(picker);
                //inflating menu from xml resource
                new MenuInflater(picker).inflate(R.menu.options_menu, menuBuilder);

                final MenuPopupHelper menuHelper;
                menuHelper = new MenuPopupHelper(picker, menuBuilder, v);
                menuHelper.setForceShowIcon(true);

                // The callback picks the action by item id. onMenuModeChange is required by the
                // interface and does nothing here.
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                    }


                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        int id = item.getItemId();

                        // The file is deleted only from the positive button. The negative button
                        // has no listener, so it simply dismisses the dialog.
                        if (id == R.id.ic_Delete) {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(picker

                            )

                                    .setTitle("Delete entry")

                                    .setMessage("Are you sure you want to delete this entry?");
                            builder1.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    IntruderSelfiePiker.deleteFile(picker, file);

                                }
                            });
                            builder1.setNegativeButton(android.R.string.no, null);
                            builder1.setIcon(R.drawable.img_warning).show();

                            // Every branch, including share and unknown ids, returns false from
                            // this callback.
                            return false;
                        } else if (id == R.id.ic_Unhide) {

                            // Unhide follows the same confirm-first pattern, but the work is done
                            // by the picker's instance method saveToGallery.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(picker

                            )

                                    .setTitle("Unhide entry")

                                    .setMessage("Are you sure you want to Unhide this entry?");
                            builder1.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    picker.saveToGallery(picker, file);

                                }
                            });
                            builder1.setNegativeButton(android.R.string.no, null);
                            builder1.setIcon(R.drawable.img_warning).show();
                            return false;
                        } else if (id == R.id.ic_Rename) {
                            // Rename opens the picker's own dialog right away, without a
                            // confirmation step.
                            IntruderSelfiePiker.showRenameDialog(picker, file);

                            return false;
                        } else if (id == R.id.ic_share) {
                            // Share has no return of its own and reaches the final return false.
                            UtilsMAIN.shareFile(picker, file);
                        }

                        return false;
                    }
                });


                // The popup is anchored to v, the more button that was tapped.
                menuHelper.show();


            }

        });


    }

    @Override

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row layout must contain tv_audio_title, iv_popup and ic_audio, because MyViewHolder
        // looks up those ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_audio_pick, parent, false);
        return new MyViewHolder(view);


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        ImageView icon, moreButton;


        public MyViewHolder(View view) {
            super(view);


            title = view.findViewById(R.id.tv_audio_title);
            moreButton = view.findViewById(R.id.iv_popup);
            icon = view.findViewById(R.id.ic_audio);


        }
    }


}
