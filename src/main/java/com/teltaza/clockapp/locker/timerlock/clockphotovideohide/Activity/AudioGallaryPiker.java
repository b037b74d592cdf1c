/*
 * Lists the audio files kept in the app's audio data folder and lets them be deleted, renamed or
 * copied to a public folder. The list lives in the shared UtilsMAIN.fileList, and the RecyclerView
 * and adapter are static. That lets the static deleteFile and showRenameDialog refresh the screen
 * from outside the activity: each change rescans the folder through reloadFiles and then notifies
 * the adapter. onCreate checks the read-storage permission before it builds the list, and the
 * check fills the list when access is already granted. A granted request recreates the activity,
 * so the same path runs again with access.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.AudioGallaryPickAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.havbyte.time.filepicker.DividerListItemDecoration;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

public class AudioGallaryPiker extends AppCompatActivity {
    public static RecyclerView recyclerView;
    LinearLayout noFilesLayout;
    AdView adView;
    ImageView noFilesImage;
    TextView noFilesText;
    TextView noFilesSubText;
    /**
     * Set in setupList and read by every helper here; until setupList has run it is null, so a
     * delete, rename or copy before then throws at notifyDataSetChanged.
     */
    public static AudioGallaryPickAdapter adapter;

    /**
     * Does nothing when the file no longer exists. Otherwise it removes the file, asks the media
     * scanner to rescan its path, rebuilds the shared list from the audio folder and redraws.
     */
    public static void deleteFile(Context context, File file) {
        if (file.exists()) {
            file.delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            reloadFiles();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens a full-screen dialog prefilled with the current name; setCancelable(false) ignores
     * back and outside taps, so only the cancel button or a confirmed non-empty name closes it.
     */
    public static void showRenameDialog(final Context context, final File file) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_edit_name);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextInputEditText inputEditText = dialog.findViewById(R.id.name_edit_text);
        inputEditText.setText(file.getName());
        Button yesBtn = dialog.findViewById(R.id.btn_no);
        dialog.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty name shows a message and leaves the dialog open so the user can type
                // again.
                if (inputEditText.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter File Name", Toast.LENGTH_SHORT).show();
                } else {
                    // When external storage does not exist, nothing is renamed and the dialog just
                    // closes with no message.
                    if (Environment.getExternalStorageDirectory().exists()) {
                        // The file is renamed within the audio folder, named exactly as typed.
                        File outputFile = Environment.getExternalStoragePublicDirectory(UtilsMAIN.appFolder + "/" + UtilsMAIN.dataFolder + "/" + UtilsMAIN.audioFolder + "/" + inputEditText.getText().toString());
                        // A file that disappeared while the dialog was open gives the failure
                        // message; the dialog still closes afterwards.
                        if (file.exists()) {
                            Log.d("FILELOG", "INPITFILE" + file);
                            Log.d("FILELOG", "OUTPUTFILE" + outputFile);
                            file.renameTo(outputFile);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            AudioGallaryPiker.reloadFiles();
                            AudioGallaryPiker.adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "FAILE", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Applied after show() so the dialog window is stretched to the full screen size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the screen from whatever UtilsMAIN.fileList holds at this moment; it never scans the
     * folder itself.
     */
    private void setupList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow file:// URIs to be passed to other apps
            try {
                // The StrictMode method is looked up and called by reflection; if either step
                // fails, the stack trace is printed and setup carries on.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recyclerView = findViewById(R.id.rv_audio_pick);
        noFilesLayout = findViewById(R.id.novideoimg);
        noFilesImage = findViewById(R.id.iv_no_file);
        noFilesText = findViewById(R.id.txt_no_file);
        noFilesSubText = findViewById(R.id.txt_2);
        // If the permission request is still pending, reloadFiles has not run, so this sees the
        // list's earlier contents; the recreate after a grant runs the check again.
        if (UtilsMAIN.fileList.size() > 0) {
            noFilesLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            noFilesLayout.setVisibility(View.VISIBLE);
            noFilesImage.setImageResource(R.drawable.no_files);
            noFilesSubText.setText("No Files");
            noFilesText.setText("Tap on Plus Button to import new files.");
            recyclerView.setVisibility(View.GONE);
        }
        // Sorting then reversing gives descending natural order: elements ordered a, b, c end up
        // as c, b, a.
        Collections.sort(UtilsMAIN.fileList);
        Collections.reverse(UtilsMAIN.fileList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A new adapter replaces the static one each time the screen is built.
        adapter = new AudioGallaryPickAdapter(this, UtilsMAIN.fileList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Log.d("AUDIOFILE", "AUDIOURL" + UtilsMAIN.fileList.size());
    }

    /**
     * Empties the shared list, then has UtilsMAIN.scanFolder refill it from the audio folder under
     * /mnt/sdcard.
     */
    private static void reloadFiles() {
        UtilsMAIN.fileList.clear();
        UtilsMAIN.scanFolder(new File("/mnt/sdcard/" + UtilsMAIN.appFolder + "/" + UtilsMAIN.dataFolder + "/" + UtilsMAIN.audioFolder + "/"));
    }

    /**
     * Loads the list at once when access is granted; otherwise asks for it with request code 5,
     * which onRequestPermissionsResult matches, and the list stays unloaded until then.
     */
    private void requestStoragePermission() {
        // Below Marshmallow the permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            reloadFiles();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once storage access is granted, the screen is built again and so loads the list.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denial, or an empty result from an interrupted request, leaves the screen as it
            // was built.
            recreate();
        }
    }

    /**
     * An instance method, yet it refreshes through the static adapter, so setupList must have run
     * first.
     */
    public void copyFile(Context context, File file) {
        try {
            // Copies into the public audio folder under the same name. A failure skips the
            // refresh and says so.
            UtilsMAIN.copyFile(String.valueOf(file), String.valueOf(Environment.getExternalStoragePublicDirectory(UtilsMAIN.publicFolder + "/" + UtilsMAIN.audioFolder + "/" + file.getName())), file.getName(), context);
            reloadFiles();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(context, "FAILE", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Audio Gallery");
        // The permission check comes first because setupList reads the list size to choose the
        // empty view.
        requestStoragePermission();
        setupList();
        // The banner is requested only when a network is available and is hidden if loading fails;
        // without a network it is never loaded.
        if (UtilsMAIN.isNetworkAvailable(this)) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    AudioGallaryPiker.this.adView.setVisibility(View.GONE);
                }
            });
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back.
        if (item.getItemId() != android.R.id.home) {
            // Every other menu item gets the default handling.
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
