/*
 * Shows a paged tutorial with five topic tabs, a title, a description line, up to four pin
 * indicators and an optional native ad. onCreate wires the views, builds a
 * ViewPagerTutorialAdapter for topic 0 and calls updateTypeButtons once. A tab click in onClick
 * resets the five selection flags, sets currentType, rebuilds the adapter and restyles the tabs.
 * The page-change listener reads currentType to find the description string for the shown page and
 * moves the filled pin to that page. An ad is requested only when UtilsMAIN reports a network, and
 * a local broadcast received after the first resume finishes the activity.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.ViewPagerTutorialAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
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

public class TutorialInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title and description texts; the title changes with the tab in updateTypeButtons, and the
     * description changes with both the tab and the pager position.
     */
    TextView titleText;
    TextView descriptionText;
    ViewPagerTutorialAdapter pagerAdapter;
    ViewPager tutorialPager;
    /**
     * Page indicators: the pin at the current page index shows pin_full and the others show
     * pin_empty; how many are visible depends on the selected tab.
     */
    ImageView pinImage1;
    ImageView pinImage2;
    ImageView pinImage3;
    ImageView pinImage4;

    /**
     * Topic index passed to ViewPagerTutorialAdapter and used as the first number in the
     * tutorial_<type>_<page> string names. It starts at 0, and onClick sets it to 0, 2, 3 or 4.
     */
    int currentType = 0;

    /**
     * The current ad request: created in loadNativeAd, compared with the callback's ad in
     * onAdLoaded and destroyed in onDestroy. It stays null when onCreate found no network.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;

    /**
     * Fills the native_ad_unit layout from the loaded ad and registers it with the SDK; it is
     * called from onAdLoaded only for the current ad. unregisterView first detaches any views
     * already registered for this ad, so the registration at the end starts fresh.
     */
    private void renderNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();


        nativeAdContainer = findViewById(R.id.native_ad_container);

        // With attachToRoot set to false, inflate returns the inflated layout itself, which is
        // then cast to CardView and added to the container by hand.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Add the Ad view into the ad container.
        CardView adView = (CardView) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Clearing the ad-choices container before inserting at index 0 leaves exactly one options
        // view there, even if rendering runs again.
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
        // INVISIBLE rather than GONE keeps the call-to-action's space in the layout when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // The call-to-action text goes into the txt_demo view, not onto the call-to-action card
        // itself.
        demoTxt.setText(nativeAd.getAdCallToAction());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action card respond to clicks; the media and icon views
        // are passed separately so the SDK can fill them.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    Button typeButton1;
    Button typeButton2;
    Button typeButton3;
    Button typeButton4;
    Button typeButton5;
    /**
     * Selection flags for the five tabs, of which onClick leaves exactly one true. type1Selected
     * starts true, so the first updateTypeButtons call in onCreate highlights tab 1. The flags for
     * tabs 2 to 4 are declared further down.
     */
    private boolean type5Selected = false;
    private boolean type1Selected = true;

    /**
     * Restyles every tab from its flag: a selected tab gets btn_tab_sel and the selected text
     * colour, and the others get btn_tab and the normal colour. The selected branch also resets
     * the pins to the first page (pin 1 full, the rest empty) and sets that topic's title.
     */
    private void updateTypeButtons() {

        if (type1Selected) {
            typeButton1.setBackgroundResource(R.drawable.btn_tab_sel);

            typeButton1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color_selected));

            pinImage1.setImageResource(R.drawable.pin_full);
            pinImage2.setImageResource(R.drawable.pin_empty);
            pinImage3.setImageResource(R.drawable.pin_empty);
            pinImage4.setImageResource(R.drawable.pin_empty);
            // The visibility lines set how many pins this topic shows: two for tab 1, with pins 3
            // and 4 INVISIBLE so their space is kept; tabs 2, 3 and 5 show all four.
            pinImage1.setVisibility(View.VISIBLE);
            pinImage2.setVisibility(View.VISIBLE);
            pinImage3.setVisibility(View.INVISIBLE);
            pinImage4.setVisibility(View.INVISIBLE);
            titleText.setText("How to access your secret gallery");

        } else {
            typeButton1.setBackgroundResource(R.drawable.btn_tab);

            typeButton1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color));
        }
        if (type2Selected) {
            typeButton2.setBackgroundResource(R.drawable.btn_tab_sel);

            typeButton2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color_selected));

            pinImage1.setImageResource(R.drawable.pin_full);
            pinImage2.setImageResource(R.drawable.pin_empty);
            pinImage3.setImageResource(R.drawable.pin_empty);
            pinImage4.setImageResource(R.drawable.pin_empty);
            pinImage1.setVisibility(View.VISIBLE);
            pinImage2.setVisibility(View.VISIBLE);
            pinImage3.setVisibility(View.VISIBLE);
            pinImage4.setVisibility(View.VISIBLE);
            titleText.setText("How to create a new folder");

        } else {
            typeButton2.setBackgroundResource(R.drawable.btn_tab);

            typeButton2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color));
        }
        if (type3Selected) {
            typeButton3.setBackgroundResource(R.drawable.btn_tab_sel);

            typeButton3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color_selected));

            pinImage1.setImageResource(R.drawable.pin_full);
            pinImage2.setImageResource(R.drawable.pin_empty);
            pinImage3.setImageResource(R.drawable.pin_empty);
            pinImage4.setImageResource(R.drawable.pin_empty);
            pinImage1.setVisibility(View.VISIBLE);
            pinImage2.setVisibility(View.VISIBLE);
            pinImage3.setVisibility(View.VISIBLE);
            pinImage4.setVisibility(View.VISIBLE);
            titleText.setText("How to add files to your secret gallery");

        } else {
            typeButton3.setBackgroundResource(R.drawable.btn_tab);

            typeButton3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color));
        }
        if (type4Selected) {
            typeButton4.setBackgroundResource(R.drawable.btn_tab_sel);

            typeButton4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color_selected));

            pinImage1.setImageResource(R.drawable.pin_full);
            pinImage2.setImageResource(R.drawable.pin_empty);
            pinImage3.setImageResource(R.drawable.pin_empty);
            pinImage4.setImageResource(R.drawable.pin_empty);
            pinImage1.setVisibility(View.VISIBLE);
            pinImage2.setVisibility(View.VISIBLE);
            // GONE, unlike tab 1's INVISIBLE, also takes pins 3 and 4 out of the layout for this
            // topic.
            pinImage3.setVisibility(View.GONE);
            pinImage4.setVisibility(View.GONE);
            titleText.setText("How to export files/folders from your secret gallery");

        } else {
            typeButton4.setBackgroundResource(R.drawable.btn_tab);

            typeButton4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color));
        }
        if (type5Selected) {
            typeButton5.setBackgroundResource(R.drawable.btn_tab_sel);

            typeButton5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color_selected));

            pinImage1.setImageResource(R.drawable.pin_full);
            pinImage2.setImageResource(R.drawable.pin_empty);
            pinImage3.setImageResource(R.drawable.pin_empty);
            pinImage4.setImageResource(R.drawable.pin_empty);
            pinImage1.setVisibility(View.VISIBLE);
            pinImage2.setVisibility(View.VISIBLE);
            pinImage3.setVisibility(View.VISIBLE);
            pinImage4.setVisibility(View.VISIBLE);
            titleText.setText("How to lock your apps");

        } else {
            typeButton5.setBackgroundResource(R.drawable.btn_tab);

            typeButton5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_tutorial_btn_tab_color));
        }
    }

    /**
     * Creates the ad with the placement id from R.string.FB_Native, attaches a listener and starts
     * an asynchronous load. Only onAdLoaded acts; the other callbacks are empty, so a failed load
     * leaves the ad container as the layout defines it.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for ads other than the current one
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Finishes the activity when a LOCAL_BROADCAST_MANAGER_INTENT local broadcast arrives. It is
     * registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("AccelerometerService", "UninstallProtectionActivity Finished");
            finish();
        }
    };

    /**
     * Unregisters finishReceiver and destroys the ad only if loadNativeAd created one.
     */
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Registration runs on every resume and is undone only in onDestroy, so a broadcast sent while
     * the activity is paused after its first resume still finishes it.
     */
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOCAL_BROADCAST_MANAGER_INTENT"));
    }

    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Each handled tab sets its own flag and clears the others, stores its topic in currentType,
     * and shows that topic's page-0 description (tutorial_<type>_0). It then installs a new
     * adapter for the topic and restyles the tabs. Tab ids map to topics as btnType1 to 0,
     * btnType3 to 2, btnType4 to 3 and btnType5 to 4.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnType1: {
                type1Selected = true;
                type2Selected = false;
                type3Selected = false;
                type4Selected = false;
                type5Selected = false;
                currentType = 0;
                descriptionText.setText(getString(R.string.tutorial_0_0));
                // A new adapter, rather than a changed one, makes the pager rebuild its pages for
                // the new topic.
                pagerAdapter = new ViewPagerTutorialAdapter(TutorialInfoActivity.this, currentType);
                tutorialPager.setAdapter(pagerAdapter);
                updateTypeButtons();
                break;
            }
            case R.id.btnType2: {
                // This tab does not switch the tutorial
                break;
            }
            case R.id.btnType3: {
                type1Selected = false;
                type2Selected = false;
                type3Selected = true;
                type4Selected = false;
                type5Selected = false;
                currentType = 2;
                descriptionText.setText(getString(R.string.tutorial_2_0));
                pagerAdapter = new ViewPagerTutorialAdapter(TutorialInfoActivity.this, currentType);
                tutorialPager.setAdapter(pagerAdapter);
                updateTypeButtons();
                break;
            }
            case R.id.btnType4: {
                type1Selected = false;
                type2Selected = false;
                type3Selected = false;
                type4Selected = true;
                type5Selected = false;
                currentType = 3;
                descriptionText.setText(getString(R.string.tutorial_3_0));
                pagerAdapter = new ViewPagerTutorialAdapter(TutorialInfoActivity.this, currentType);
                tutorialPager.setAdapter(pagerAdapter);
                updateTypeButtons();
                break;
            }
            case R.id.btnType5: {
                type1Selected = false;
                type2Selected = false;
                type3Selected = false;
                type4Selected = false;
                type5Selected = true;
                currentType = 4;
                descriptionText.setText(getString(R.string.tutorial_4_0));
                pagerAdapter = new ViewPagerTutorialAdapter(TutorialInfoActivity.this, currentType);
                tutorialPager.setAdapter(pagerAdapter);
                updateTypeButtons();
                break;
            }
        }
    }

    private boolean type2Selected = false;
    private boolean type3Selected = false;
    private boolean type4Selected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. The text, pin and pager fields must
        // be assigned before the page listener or updateTypeButtons uses them.
        setContentView(R.layout.activity_tutorial_info);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Application Info");

        // Without a network no ad is requested and nativeAd stays null, which onDestroy checks
        // before destroying it.
        if (UtilsMAIN.isNetworkAvailable(TutorialInfoActivity.this)) {
            loadNativeAd();
        }

        titleText = findViewById(R.id.txtTutorialTittle);
        descriptionText = findViewById(R.id.txtTutorialDescription);

        // This starting text matches the adapter built below for topic 0, page 0.
        descriptionText.setText(getString(R.string.tutorial_0_0));
        pinImage1 = findViewById(R.id.imgPin1);
        pinImage2 = findViewById(R.id.imgPin2);
        pinImage3 = findViewById(R.id.imgPin3);
        pinImage4 = findViewById(R.id.imgPin4);

        tutorialPager = findViewById(R.id.viewPagerTutorial);
        // Topic 0 here must match currentType's starting value, because the page listener uses
        // currentType to look up strings.
        pagerAdapter = new ViewPagerTutorialAdapter(TutorialInfoActivity.this, 0);
        tutorialPager.setAdapter(pagerAdapter);
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Example: with currentType 3 and position 2, the listener looks up the string named
            // tutorial_3_2 through getIdentifier. If no resource has that name, getIdentifier
            // returns 0 and getString throws Resources.NotFoundException.
            public void onPageSelected(int position) {
                // Show the description and highlight the pin for the shown page
                descriptionText.setText(getResources().getString(getResources().getIdentifier("tutorial_" + currentType + "_" + position, "string", getPackageName())));
                // Positions 0 to 3 fill the matching pin; any other position falls back to pin 1
                // full, the same as page 0.
                switch (position) {
                    case 0: {

                        pinImage1.setImageResource(R.drawable.pin_full);
                        pinImage2.setImageResource(R.drawable.pin_empty);
                        pinImage3.setImageResource(R.drawable.pin_empty);
                        pinImage4.setImageResource(R.drawable.pin_empty);
                        break;
                    }
                    case 1: {

                        pinImage1.setImageResource(R.drawable.pin_empty);
                        pinImage2.setImageResource(R.drawable.pin_full);
                        pinImage3.setImageResource(R.drawable.pin_empty);
                        pinImage4.setImageResource(R.drawable.pin_empty);
                        break;
                    }
                    case 2: {

                        pinImage1.setImageResource(R.drawable.pin_empty);
                        pinImage2.setImageResource(R.drawable.pin_empty);
                        pinImage3.setImageResource(R.drawable.pin_full);
                        pinImage4.setImageResource(R.drawable.pin_empty);
                        break;
                    }
                    case 3: {

                        pinImage1.setImageResource(R.drawable.pin_empty);
                        pinImage2.setImageResource(R.drawable.pin_empty);
                        pinImage3.setImageResource(R.drawable.pin_empty);
                        pinImage4.setImageResource(R.drawable.pin_full);

                        break;
                    }
                    default: {
                        pinImage1.setImageResource(R.drawable.pin_full);
                        pinImage2.setImageResource(R.drawable.pin_empty);
                        pinImage3.setImageResource(R.drawable.pin_empty);
                        pinImage4.setImageResource(R.drawable.pin_empty);
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab buttons are looked up last because updateTypeButtons writes to the pins and the
        // title, which must already exist. This call highlights tab 1, because type1Selected
        // starts true.
        typeButton1 = findViewById(R.id.btnType1);
        typeButton1.setOnClickListener(this);
        typeButton2 = findViewById(R.id.btnType2);
        typeButton2.setOnClickListener(this);
        typeButton3 = findViewById(R.id.btnType3);
        typeButton3.setOnClickListener(this);
        typeButton4 = findViewById(R.id.btnType4);
        typeButton4.setOnClickListener(this);
        typeButton5 = findViewById(R.id.btnType5);
        typeButton5.setOnClickListener(this);
        updateTypeButtons();
    }

    /**
     * The action bar's up/home item acts like the back button; every other item goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
