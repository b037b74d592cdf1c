/*
 * Shows the settings screen and routes its buttons through one onClick switch. Buttons that open
 * another screen then show an interstitial, picked at random between Facebook Audience Network and
 * AdMob. Both are loaded in onCreate only when a network is available, and each reloads after it
 * is dismissed. The face-down switch writes its state to shared preferences, and the face-down
 * dialog can start LockAppsActivity, whose return sets whether the face-down action closes the
 * app. A local broadcast registered in onResume finishes the activity, and onDestroy unregisters
 * it.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogFacedownAction;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogSecurityQuestion;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, OnDialogClickInterface {
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * 0 or 1 from the last showInterstitialAd call; 1 picks Facebook.
     */
    int adChoice;
    /**
     * Chooses the pattern screen over the clock password screen for Change password, along with
     * the matching label and icon.
     */
    boolean usePattern;
    /**
     * Finishes the activity on LOCAL_BROADCAST_MANAGER_INTENT. It is registered in onResume and
     * only unregistered in onDestroy, so it also acts while the activity is paused.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AccelerometerService", "SettingsActivity Finished");
            finish();
        }
    };

    /**
     * Shows the Facebook interstitial only if it exists and has loaded; otherwise nothing is
     * shown.
     */
    public void showFacebookAd() {
        if (this.fbInterstitial != null && this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.show();
        }
    }

    @Override
    public void onDialogClick(int viewId, String tag) {
        // Only the OPEN_INTENT tag acts; request code 4321 is what onActivityResult checks.
        if (tag.length() > 0 && tag.equals("OPEN_INTENT")) {
            Intent intent = new Intent(this, LockAppsActivity.class);
            intent.putExtra("INTENT_OPEN_LOCK_APPS", false);
            startActivityForResult(intent, 4321);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. The result code and data are not read; only the stored
        // selection decides.
        if (requestCode != 4321) {
            return;
        }
        // No app chosen (empty string) makes the face-down action close the app; any non-empty
        // stored value sets that flag to false.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("SHARED_PREF_SELECTED_APP_TO_OPEN", "").equals("")) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true).apply();
        } else {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", false).apply();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangePassword:
                // Change password opens the pattern or clock password screen depending on
                // usePattern, then tries to show an ad.
                if (usePattern) {
                    startActivity(new Intent(SettingsActivity.this, SetPatternActivity.class));
                } else {
                    startActivity(new Intent(SettingsActivity.this, SetClockPasswordActivity.class));
                }
                showInterstitialAd();
                return;
            case R.id.btnFacedownAction:
                new DialogFacedownAction(this, this).show();
                return;
            case R.id.btnIntruderSelfie:
                startActivity(new Intent(SettingsActivity.this, IntruderSelfiePiker.class));
                showInterstitialAd();
                return;
            case R.id.btnMoreApp:
                UtilsMAIN.openMoreApps(SettingsActivity.this);
                return;
            case R.id.btnRateThisApp: {
                String packageName = SettingsActivity.this.getPackageName();
                // The market scheme opens the store app; when no activity handles it, the same
                // listing opens as a web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return;
            }
            case R.id.btnSecurityQuestion:
                new DialogSecurityQuestion(this, true, this).show();
                return;
            case R.id.btnShareApp:
                UtilsMAIN.shareApp(SettingsActivity.this);
                return;
            case R.id.btnTutorial:
                startActivity(new Intent(SettingsActivity.this, TutorialInfoActivity.class));
                showInterstitialAd();
                return;
            case R.id.btnUninstallProtection:
                startActivity(new Intent(SettingsActivity.this, UninstallProtectionActivity.class));
                showInterstitialAd();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_settings);
        // The home button enabled here arrives in onOptionsItemSelected as android.R.id.home and
        // acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");
        // Without a network at creation the ad fields stay null, and the show methods then do
        // nothing.
        if (UtilsMAIN.isNetworkAvailable(this)) {
            createFacebookInterstitial();
            reloadFacebookAd();
            loadAdMobInterstitial();
            requestAdMobAd();
        }
        // The boolean extra read here selects pattern mode; it defaults to false, the clock
        // password.
        usePattern = getIntent().getBooleanExtra("INTENT_OPEN_SETTINGS_FROM_LOCK_APPS ", false);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        findViewById(R.id.btnIntruderSelfie).setOnClickListener(this);
        findViewById(R.id.btnUninstallProtection).setOnClickListener(this);
        findViewById(R.id.btnSecurityQuestion).setOnClickListener(this);
        findViewById(R.id.btnFacedownLock).setOnClickListener(this);
        findViewById(R.id.btnFacedownAction).setOnClickListener(this);
        findViewById(R.id.btnTutorial).setOnClickListener(this);
        findViewById(R.id.btnRateThisApp).setOnClickListener(this);
        findViewById(R.id.btnMoreApp).setOnClickListener(this);
        findViewById(R.id.btnShareApp).setOnClickListener(this);
        // The switch starts from the stored flag, default off, and each toggle writes the new
        // state back at once.
        Switch facedownSwitch = findViewById(R.id.face_btn);
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", false)) {
            facedownSwitch.setChecked(true);
        } else {
            facedownSwitch.setChecked(false);
        }
        facedownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                   getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", true).apply();
                } else {
                   getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", false).apply();
                }
            }
        });
        // Label and icon of the Change password row follow usePattern; the early return skips the
        // password variant.
        if (usePattern) {
            ((TextView) findViewById(R.id.txtChangePassword)).setText(getString(R.string.change_pattern));
            findViewById(R.id.imgChangePassword).setBackgroundResource(R.drawable.settings_pattern);
            return;
        }
        ((TextView) findViewById(R.id.txtChangePassword)).setText(getString(R.string.change_password));
        findViewById(R.id.imgChangePassword).setBackgroundResource(R.drawable.settings_passcode);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_help, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The home id is the action bar's up button. Items other than action_settings are
        // consumed and do nothing.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId != R.id.action_settings) {
            return true;
        } else {
            // The settings item opens the tutorial.
            startActivity(new Intent(this, TutorialInfoActivity.class));
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("SettingsActivity", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("SettingsActivity", "onResume");
        // Registered on every resume; the receiver is removed only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOCAL_BROADCAST_MANAGER_INTENT"));
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("SettingsActivity", "onUserLeaveHint");
    }

    /**
     * nextInt(2) gives 0 or 1 with equal odds: 1 tries the Facebook ad, 0 the AdMob ad. There is
     * no fallback, so if the chosen ad has not loaded nothing shows, even when the other one has.
     */
    public void showInterstitialAd() {
        this.adChoice = new Random().nextInt(2);
        if (this.adChoice == 1) {
            showFacebookAd();
        } else {
            showAdMobInterstitial();
        }
    }

    /**
     * Creates the AdMob interstitial and its listener but does not load it; requestAdMobAd does
     * that. If creation throws, the field may stay null, and every later AdMob call is then
     * skipped.
     */
    public void loadAdMobInterstitial() {
        try {
            this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            this.adMobInterstitial.setAdUnitId(getResources().getString(R.string.GInterstitial2));
            this.adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                // Only onAdClosed() requests a new AdMob ad; the other overrides only call super.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestAdMobAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Creates the Facebook interstitial; load errors are only logged, and a dismissed ad triggers
     * reloadFacebookAd for the next show.
     */
    public void createFacebookInterstitial() {
        this.fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.FBInterstitial2));
        this.fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("ONEROOR", "onAdLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ONEROOR", "LORDONERROR" + adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reloadFacebookAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Loads a new AdMob ad with a default request; called in onCreate and after each close.
     */
    public void requestAdMobAd() {
        try {
            if (this.adMobInterstitial != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                this.adMobInterstitial.loadAd(adRequest);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Starts a Facebook load only when no ad is loaded, so a ready ad is not replaced.
     */
    public void reloadFacebookAd() {
        if (this.fbInterstitial != null && !this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.loadAd();
        }
    }

    public void showAdMobInterstitial() {
        try {
            // Shown only when the ad exists and isLoaded() is true. Any exception is swallowed.
            if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
                this.adMobInterstitial.show();
            }
        } catch (Exception unused) {
        }
    }
}
