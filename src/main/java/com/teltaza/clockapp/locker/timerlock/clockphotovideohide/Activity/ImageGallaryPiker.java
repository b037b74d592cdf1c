/*
 * Lists the vault's photo and video files together in the static UtilsMAIN.fileList and shows them
 * through a static adapter, so the adapter's rows can call the static delete, rename and reload
 * helpers without holding this screen. Each helper that changes files ends with reloadFiles, which
 * rescans both folders, orders the list and notifies the adapter. Whether a file is a video is
 * judged only by whether its parent path ends with the video folder's name. That choice decides
 * both the export target and how the preview dialog shows the file.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.havbyte.time.filepicker.DividerListItemDecoration;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.ImageGallaryPickAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogFileActions;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * The vault's photos and videos, listed from both folders: a tap previews or plays the file, the
 * popup menu shares, renames, deletes or unhides it.
 */
public class ImageGallaryPiker extends AppCompatActivity {
    /**
     * Static so that reloadFiles can notify it. It is null until onCreate first runs, which
     * reloadFiles checks before using it.
     */
    public static ImageGallaryPickAdapter adapter;
    AdView adView;

    /**
     * Uses a fixed root with a trailing slash; for kind "Photos" with the default names this gives
     * "/mnt/sdcard/ClockVault/Data/Photos/".
     */
    private static String folder(String kind) {
        return "/mnt/sdcard/" + UtilsMAIN.appFolder + "/" + UtilsMAIN.dataFolder + "/" + kind + "/";
    }

    private static void reloadFiles() {
        // Clears the shared list first so that a rescan does not add the same paths twice. Any
        // screen reading UtilsMAIN.fileList sees this content.
        UtilsMAIN.fileList.clear();
        UtilsMAIN.scanFolder(new File(folder(UtilsMAIN.photoFolder)));
        UtilsMAIN.scanFolder(new File(folder(UtilsMAIN.videoFolder)));
        // Sorting and then reversing orders the paths descending as strings. "…/Videos/b.mp4",
        // "…/Videos/a.mp4" come before "…/Photos/x.jpg", because "V" sorts after "P".
        Collections.sort(UtilsMAIN.fileList);
        Collections.reverse(UtilsMAIN.fileList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the file is already gone. Otherwise it tells the media scanner about the
     * removed path and then rescans the folders.
     */
    public static void deleteFile(Context context, File file) {
        if (file.exists()) {
            file.delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            reloadFiles();
        }
    }

    /** Renames the file within its own folder; an empty name is refused. */
    public static void showRenameDialog(Context context, File file) {
        // An empty marker is passed, and reloadFiles runs as the callback once the rename is done.
        DialogFileActions.rename(context, file, "", ImageGallaryPiker::reloadFiles);
    }

    /** Moves the file to the public photo or video folder. */
    public void exportFile(Context context, File file) {
        // A parent path ending in the video folder's name selects the public video folder; any
        // other parent falls back to the photo folder.
        String kind = file.getParent().endsWith(UtilsMAIN.videoFolder) ? UtilsMAIN.videoFolder : UtilsMAIN.photoFolder;
        try {
            UtilsMAIN.copyFile(context, file, Environment.getExternalStoragePublicDirectory(UtilsMAIN.publicFolder + "/" + kind));
            file.delete();
        } catch (IOException e) {
            Toast.makeText(context, "FAILE", Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure, so the list always matches what is on disk.
        reloadFiles();
    }

    /** Plays a video in videoView3, or shows an image in iv_image. */
    public void showVideoPlayer(ImageGallaryPiker picker, File file) {
        // Builds a full-screen dialog that holds both a VideoView and an ImageView; one of them is
        // hidden depending on the file's folder.
        final Dialog dialog = new Dialog(picker);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_player);
        VideoView videoView = dialog.findViewById(R.id.videoView3);
        ImageView imageView = dialog.findViewById(R.id.iv_image);
        if (file.getParent().endsWith(UtilsMAIN.videoFolder)) {
            imageView.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.fromFile(file));
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            Glide.with(picker).load(Uri.fromFile(file)).into(imageView);
        }
        // Playback is stopped before the dialog is dismissed, so a video does not keep playing
        // after the dialog closes.
        dialog.findViewById(R.id.b_back_Cancle).setOnClickListener(view -> {
            videoView.stopPlayback();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        dialog.show();
        // The layout is set after show, so the dialog window fills the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the audio list layout, so the view ids looked up below belong to that layout.
        setContentView(R.layout.activity_audio_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo & Video Gallery");
        reloadFiles();
        RecyclerView recyclerView = findViewById(R.id.rv_audio_pick);
        LinearLayout noFilesLayout = findViewById(R.id.novideoimg);
        // The empty state is decided only once, here at creation; later deletes or imports do not
        // toggle it.
        if (UtilsMAIN.fileList.size() > 0) {
            noFilesLayout.setVisibility(View.GONE);
        } else {
            noFilesLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.iv_no_file)).setImageResource(R.drawable.no_files);
            ((TextView) findViewById(R.id.txt_2)).setText("No Files");
            ((TextView) findViewById(R.id.txt_no_file)).setText("Tap on Plus Button to import new files.");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter gets the same list object, so after reloadFiles changes that list,
        // notifyDataSetChanged shows the new content.
        adapter = new ImageGallaryPickAdapter(this, UtilsMAIN.fileList);
        recyclerView.setAdapter(adapter);
        // An ad is requested only when a network connection exists, and the ad view is hidden if
        // loading fails.
        if (UtilsMAIN.isNetworkAvailable(this)) {
            adView = findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar Up button is handled here, as a Back press; every other item goes to
        // the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
