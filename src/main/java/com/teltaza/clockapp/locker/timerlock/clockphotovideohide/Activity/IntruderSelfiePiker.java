/*
 * Shows the intruder selfie pictures as a list and lets the adapter preview, rename, delete or
 * move each one to a public folder. On create it first resolves read storage access. With access
 * it refills the shared UtilsMAIN.fileList from the intruder folder at once; without it, it asks
 * for access and rebuilds the screen once access is granted. setupViews then sorts that list into
 * reverse natural order and binds it to the adapter. The static galleryAdapter and fileList are
 * shared state: each file action reloads the list and notifies the adapter, so those actions need
 * the screen to have been built first.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.IntrudersGallaryPickAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.havbyte.time.filepicker.DividerListItemDecoration;
import com.havbyte.time.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntruderSelfiePiker extends AppCompatActivity  {

    public static ArrayList<AudioFile> audioFiles = new ArrayList<>();
    LinearLayout noVideoLayout;
    ImageView noFileImage;
    TextView noFileText, infoText;
    /**
     * Static so the static deleteFile, showRenameDialog and reloadMediaList callers can notify it;
     * it holds the adapter made by the latest setupViews.
     */
    public static IntrudersGallaryPickAdapter galleryAdapter;
    public static RecyclerView galleryRecycler;
    AdView adView;

    private NativeBannerAd nativeBannerAd;
    NativeAdLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_list);
        // Opening the gallery marks the new intruder pictures as seen by clearing this flag in the
        // package-named preferences.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_HAS_NEW_INTRUDER_PICTURES", false).apply();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Intruder Selfie Gallery");

        // Must run before setupViews: with access already held it reloads UtilsMAIN.fileList,
        // which setupViews then reads to choose between the empty view and the list.
        checkStoragePermission();
        setupViews();

        // The banner is requested only when a network is available, and a failed load hides the
        // view so no empty space stays.
        if (UtilsMAIN.isNetworkAvailable(IntruderSelfiePiker.this)) {

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

            });


        }
    }


    private void setupViews() {

        // Allow file:// URIs to be shared on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        galleryRecycler = findViewById(R.id.rv_audio_pick);
        noVideoLayout = findViewById(R.id.novideoimg);
        noFileImage = findViewById(R.id.iv_no_file);
        noFileText = findViewById(R.id.txt_no_file);
        infoText = findViewById(R.id.txt_2);
        // The empty-state choice is made once here; later reloads notify the adapter but do not
        // toggle these views.
        if (UtilsMAIN.fileList.size() <= 0) {
            noVideoLayout.setVisibility(View.VISIBLE);
            noFileImage.setImageResource(R.drawable.placeholder_selfie_bg);
            infoText.setText("What is intruder selfie?");
            noFileText.setText("Instantly snaps anyone who enteres the wrong password.");
            galleryRecycler.setVisibility(View.GONE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
            galleryRecycler.setVisibility(View.VISIBLE);
        }
        // Sorting then reversing leaves fileList in descending natural order, for example names a,
        // c, b become c, b, a.
        Collections.sort(UtilsMAIN.fileList);
        Collections.reverse(UtilsMAIN.fileList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        galleryRecycler.setLayoutManager(mLayoutManager);
        galleryRecycler.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL));
        galleryAdapter = new IntrudersGallaryPickAdapter(this, UtilsMAIN.fileList);
        galleryRecycler.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();



    }

    /**
     * Clears the shared list and hands the folder /mnt/sdcard/appFolder/dataFolder/intruderFolder
     * to UtilsMAIN.scanFolder; callers must notify galleryAdapter afterwards.
     */
    private static void reloadMediaList() {
        UtilsMAIN.fileList.clear();
        UtilsMAIN.scanFolder(new File("/mnt/sdcard/" + UtilsMAIN.appFolder + "/" + UtilsMAIN.dataFolder + "//" + UtilsMAIN.intruderFolder + "/"));
    }

    /**
     * Below Android M, or when read access is already granted, the list loads at once; otherwise
     * access is requested with code 5, which onRequestPermissionsResult matches.
     */
    private void checkStoragePermission() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        5);
            }
        } else {

            reloadMediaList();

        }
    }

    /**
     * A denial leaves the screen as it was built, so it shows the empty view unless fileList
     * already held entries.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once storage access is granted, the screen is built again and so loads the list.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The toolbar's up arrow acts as back.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens a full-screen, non-cancelable dialog that reuses the video player layout as an image
     * viewer: the VideoView is hidden and Glide loads the file into the ImageView. Only the cancel
     * button closes it. The passed activity is Glide's lifecycle owner, so the load stops with
     * that activity.
     */
    public void showPreviewDialog(final IntruderSelfiePiker intruderSelfiePiker, final File oldFile) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_video_player);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        VideoView videoView = dialog.findViewById(R.id.videoView3);

        ImageView iVImage = dialog.findViewById(R.id.iv_image);
        videoView.setVisibility(View.GONE);
        Button btCancle = dialog.findViewById(R.id.b_back_Cancle);



        btCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(intruderSelfiePiker).load(Uri.fromFile(oldFile)).into(iVImage);

        // Each preview replaces nativeAdContainer and starts a new ad load into it.
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);

        loadNativeBannerAd(nativeAdContainer);




        dialog.show();
        // Set after show() so the size applies to the window being shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Static so the adapter can call it, and it does nothing when the file is absent. After
     * deleting, it broadcasts a scan of the path so the media store can drop the entry. It then
     * reloads fileList and notifies galleryAdapter, which setupViews must already have set.
     */
    public static void deleteFile(Context context, File file) {
        if (file.exists()) {
            file.delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            reloadMediaList();
            galleryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each call creates a new ad and stores it in nativeBannerAd, replacing any earlier one; the
     * listener captures the given layout.
     */
    private void loadNativeBannerAd(NativeAdLayout layout) {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FB_NativeBanner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load hides the container so the dialog shows no empty ad space.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that is no longer the current one, as when a later
                // preview started a newer load.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                populateNativeAd(layout, nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Unregisters earlier interaction views first, then inflates the ad card into the container
     * found in layout and fills it from the ad's fields.
     */
    private void populateNativeAd(NativeAdLayout layout, NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        nativeAdContainer = layout.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        CardView adView = (CardView) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad choices view goes first in its container after any earlier one is cleared, so
        // repeated fills don't stack copies.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the card doesn't shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registering the views that react to clicks on the ad
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }
    /**
     * Copies the file into the public intruder folder, then deletes the source and asks the media
     * store to rescan the source path. A failed copy leaves the source as it is.
     */
    public void saveToGallery(Context context, File oldFile)  {

        try {
            // The target is the public storage directory publicFolder/intruderFolder.
            UtilsMAIN.copyFile(context, oldFile, Environment.getExternalStoragePublicDirectory(UtilsMAIN.publicFolder +"/"+ UtilsMAIN.intruderFolder + "/"));

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Deleting the source only after a successful copy is what makes this a move.
        if (oldFile.exists()) {
            oldFile.delete();
        }

        try {
            // Below KitKat a media-mounted broadcast triggers the rescan; from KitKat on only this
            // one path is scanned, with an empty completion callback. Failures here are only
            // logged, and the list still reloads.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + oldFile)));
            } else {
                MediaScannerConnection.scanFile(context, new String[]{oldFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reloading and notifying drops the moved file from the list; galleryAdapter must already
        // be set.
        reloadMediaList();
        galleryAdapter.notifyDataSetChanged();

    }


    /**
     * Static, so it can be opened from the adapter.
     */
    public static void showRenameDialog(Context context, File oldFile) {
        // Non-cancelable, full-screen dialog prefilled with the current file name.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_edit_name);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextInputEditText nameInput = dialog.findViewById(R.id.name_edit_text);
        nameInput.setText(oldFile.getName());
        Button btnOK = dialog.findViewById(R.id.btn_no);
        dialog.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty name shows a toast and keeps the dialog open; any other name dismisses
                // the dialog after the attempt, whether or not a rename took place.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(context, "Please Enter File Name", Toast.LENGTH_SHORT).show();
                } else {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        // intruderFolder holds this list, so the renamed file stays in this
                        // list. For example, renaming to "a.jpg" gives
                        // rootPath/appFolder/dataFolder/intruderFolder/a.jpg.
                        File outputFile = new File((UtilsMAIN.rootPath + "/" + UtilsMAIN.appFolder + "/" +UtilsMAIN.dataFolder+ "/" + UtilsMAIN.intruderFolder + "/") + nameInput.getText().toString());
                        // When the source is gone only a toast shows. Otherwise the rename runs, a
                        // scan of the old path is broadcast, the list is reloaded from the
                        // intruder folder and the adapter is notified.
                        if (oldFile.exists()) {
                            Log.d("FILELOG", "INPITFILE" + oldFile);
                            Log.d("FILELOG", "OUTPUTFILE" + outputFile);
                            oldFile.renameTo(outputFile);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                           IntruderSelfiePiker.reloadMediaList();
                            galleryAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "FAILE", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // As in the preview dialog, the full-screen size is set after show() so it applies to the
        // shown window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
