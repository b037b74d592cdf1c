/*
 * Shows a full-screen splash screen, then hands off to MiniAppActivity, and may show an
 * interstitial ad from one of two networks on the way. onCreate creates both ad objects and starts
 * their loads when the network check passes. It then reads the first-time-tutorial flag from the
 * package's private SharedPreferences. On a first run it waits SPLASH_DELAY_MILLIS before
 * launching MiniAppActivity; otherwise it launches at once and calls chooseAndShowAd before
 * finishing. The create, request, reload and show methods share the two ad fields, and creation
 * must come first because the other calls act only on a non-null field.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay before the first-run handoff, in milliseconds; 3000 means three seconds.
     */
    private static int SPLASH_DELAY_MILLIS = 3000;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    Integer[] values = new Integer[0];

    public void showFbAd() {
        // Only an ad that has finished loading is shown; with a null field or no ready ad the call
        // does nothing.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Make Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Ads are created and requested only when UtilsMAIN.isNetworkAvailable(this) is true. Otherwise both ad
        // fields stay null and the null checks make every show and request call a no-op.
        if (UtilsMAIN.isNetworkAvailable(this)) {
            loadFbAd();
            // loadFbAd only builds the object and its listener, so the actual network load starts
            // here.
            reloadFbAd();
            loadAdMobAd();
            // Likewise, loadAdMobAd only configures the object, and this call issues the first
            // request.
            requestAdMobAd();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // TutorialActivity writes the same key in the same preferences file; the default of true
        // sends a fresh install down the delayed path.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isFirstTimeTutorial = sharedPreferences.getBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", true);
        if (isFirstTimeTutorial) {
            // After 3000 ms the posted task starts MiniAppActivity and finishes this activity, so
            // back navigation does not return to the splash.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, MiniAppActivity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_DELAY_MILLIS);
        } else {
            // Returning users skip the delay, and the ad attempt happens between starting the next
            // screen and finishing this one.
            startActivity(new Intent(this, MiniAppActivity.class));
            chooseAndShowAd();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fbInterstitialAd != null) {
            // Releases the Facebook ad object's resources when the activity goes away.
            fbInterstitialAd.destroy();
        }
    }

    int adChoice;

    public void chooseAndShowAd() {
        Random random = new Random();
        // Generate either 0 or 1
        adChoice = random.nextInt(2); // 1 means FB, 0 means AdMob

        // For example, a draw of 1 tries the Facebook ad and a draw of 0 tries AdMob; the other
        // network's ad is left unshown either way.
        if (adChoice == 1) {
            showFbAd();
        } else {
            showAdMobAd();
        }
    }


    public void loadAdMobAd() {
        try {
            // Any exception here is swallowed, which can leave the field null; requestAdMobAd and
            // showAdMobAd then skip it through their null checks.
            adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitialAd.setAdUnitId(getResources().getString(R.string.GInterstitial1));

            adMobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Once the user closes an ad, a new request is made so another ad can load
                    // into the same object.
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
        } catch (Exception e) {
        }
    }

    public void loadFbAd() {
        // Constructing the object does not load an ad; reloadFbAd starts the load.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FBInterstitial1));
        // Set a listener to get notified on changes or when the user interacts with the ad.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After dismissal, a new load is started so the object holds a fresh ad.
                reloadFbAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("ONEROOR", "LORDONERROR" + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("ONEROOR", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    public void requestAdMobAd() {
        try {
            if (adMobInterstitialAd != null) {
                // A default request with no extra targeting; any exception from building or
                // loading it is swallowed.
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    public void reloadFbAd() {
        // The load is skipped while an ad is already loaded, so a ready ad is not replaced.
        if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.loadAd();
        }
    }


    public void showAdMobAd() {
        try {
            // isLoaded keeps show from being called before a request has completed; exceptions are
            // swallowed.
            if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                adMobInterstitialAd.show();
            }
        } catch (Exception e) {
        }
    }
}
