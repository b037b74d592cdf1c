/*
 * Lets the user switch uninstall protection on or off by making the app a device administrator
 * through AdminReceiver. The result is stored as a shared-preferences flag shown by a switch, and
 * the screen also shows an optional native ad. Turning protection on opens the system
 * add-device-admin screen with request code 1234, and onActivityResult stores its outcome. Turning
 * it off removes the admin directly and clears the flag. A local broadcast received after the
 * first resume finishes the activity, and onDestroy unregisters the receiver and releases the ad.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.receivers.AdminReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class UninstallProtectionActivity extends AppCompatActivity {

    /**
     * Shows SHARED_PREF_ENABLE_UNINSTALL_PROTECTION from the app's private preferences. A click
     * toggles it on screen before the listener runs; the code then sets it back from the stored
     * flag after a removal or after the admin screen returns a result.
     */
    Switch protectionSwitch;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    /**
     * Finishes the activity when a LOCAL_BROADCAST_MANAGER_INTENT local broadcast arrives. It is
     * registered in each onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AccelerometerService", "UninstallProtectionActivity Finished");
            finish();
        }
    };

    /**
     * Renders the ad the same way as the tutorial screen: it fills native_ad_unit from the loaded
     * ad, puts one AdOptionsView in the ad-choices container and makes the title and
     * call-to-action card clickable.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        CardView adView = (CardView) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        CardView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        TextView demoTxt = adView.findViewById(R.id.txt_demo);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        demoTxt.setText(nativeAd.getAdCallToAction());


        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Starts an asynchronous load. onAdLoaded renders only when the callback's ad is the current
     * nativeAd, and every other callback does nothing.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Handles only request code 1234, the add-device-admin screen started from the switch; any
     * other code returns with no effect. Example: the user accepts, so resultCode is RESULT_OK, a
     * toast confirms, the flag is stored as true and the switch is read back as checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences.Editor edit;
        switch (requestCode) {
            case 1234: {
                // Any other result, including cancel, stores false.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, getString(R.string.uninstall_protection_enabled), Toast.LENGTH_SHORT).show();
                    edit = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", true);
                } else {
                    edit = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false);
                }
                // apply updates the in-memory preferences at once and saves to disk in the
                // background, so the read on the next line already sees the new value.
                edit.apply();
                protectionSwitch.setChecked(getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false));
                return;
            }
            default:
                return;
        }
    }

    /**
     * The switch starts from the stored flag, not from asking DevicePolicyManager whether the app
     * is currently an active admin.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_uninstall_protection);

        if (UtilsMAIN.isNetworkAvailable(UninstallProtectionActivity.this)) {
            loadNativeAd();
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Uninstall Protection");
        TextView secondBodyText = findViewById(R.id.txtUnistallBody2);
        // The second body string is a format string whose argument is the app name.
        secondBodyText.setText(getString(R.string.uninstall_protection_body_second, getString(R.string.app_name)));
        protectionSwitch = findViewById(R.id.cbxEnableUninstallProtection);
        protectionSwitch.setChecked(getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false));
        protectionSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Whether AdminReceiver is an active admin decides whether this click turns
                // protection off or asks the user to turn it on.
                ComponentName componentName = new ComponentName(UninstallProtectionActivity.this, AdminReceiver.class);
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                // Without a DevicePolicyManager the click does nothing more, so the switch keeps
                // the state the click toggled it to.
                if (devicePolicyManager == null) {
                    return;
                }
                if (devicePolicyManager.isAdminActive(componentName)) {
                    // Removing the admin needs no system prompt, so the flag is cleared here
                    // instead of in onActivityResult.
                    devicePolicyManager.removeActiveAdmin(componentName);
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false).apply();
                    protectionSwitch.setChecked(getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false));
                    Toast.makeText(UninstallProtectionActivity.this, getString(R.string.uninstall_protection_disabled), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ask the user to make the app a device admin
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin Permission is needed to prevent the app from being uninstalled.");
                // Request code 1234 must match the case in onActivityResult, which stores the
                // outcome of the admin screen.
                startActivityForResult(intent, 1234);
            }
        });
    }

    /**
     * Unregisters finishReceiver and destroys the ad only if loadNativeAd created one, since it is
     * requested only when a network was found.
     */
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * The action bar's up/home item acts like the back button; every other item goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    public void onPause() {
        super.onPause();
        Log.e("UninstallProtection", "onPause");
    }

    /**
     * Registration is undone only in onDestroy, so the receiver stays active while the activity is
     * paused or stopped.
     */
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOCAL_BROADCAST_MANAGER_INTENT"));
    }

    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("UninstallProtection", "onUserLeaveHint");
    }
}
