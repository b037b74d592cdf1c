/*
 * Shows a full-screen analog clock that doubles as a lock screen: the hands run live until the
 * button region is tapped, after which the user drags the hour and minute hands to set a code that
 * is checked against stored preferences. Touches on an overlay view are hit-tested against colour
 * masks drawn with the hands' current matrices, which decides which hand may be dragged, and hand
 * moves become tick values through onHandsTouch. A correct code opens DashboardActivity and may
 * show an interstitial; a wrong code resets the hands and may capture a front-camera picture
 * through the base class. onCreate builds the views, bitmaps and ads, and onDestroy releases the
 * bitmaps and the camera.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.customCamera.CameraConfig;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.customCamera.HiddenCameraActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogSecurityQuestion;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockBG;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockHands;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockTicks;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.CountDownTimer;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnClockHandsTouch;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Random;

public class MiniAppActivity extends HiddenCameraActivity implements OnClockHandsTouch, OnDialogClickInterface {
	ClockBG clockBg;
	ImageView maskView;
	/**
	 * Hit-test masks, decoded from resources in onCreate and rescaled to the minute hand view's
	 * size once its layout is known.
	 */
	Bitmap hourMask;
	Bitmap minuteMask;
	Bitmap buttonMask;
	ClockHands hourHand;
	ClockHands minuteHand;
	ClockHands secondHand;
	ClockTicks ticks;
	/**
	 * Filled by the global layout listener in onCreate from the minute hand view; they stay zero
	 * until the first layout pass.
	 */
	public int viewHeight = 0;
	public int viewWidth = 0;
	AdView adView;
	private InterstitialAd facebookInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Last random pick of showRandomInterstitial: 1 means the Facebook ad, 0 the AdMob ad.
	 */
	int adChoice;
	private CountDownTimer timer = null;
	private boolean timerPaused = false;

	/**
	 * Limits capture to one picture per wrong-code round: cleared after takePicture and set again
	 * only when onImageCaptured reports a saved file.
	 */
	private boolean newIntruderPicture = true;
	/**
	 * False while the clock runs live; the first tap on the button region sets it, and only then
	 * do the red and yellow mask regions enable hand dragging.
	 */
	boolean enteringPassword = false;

	/**
	 * Maps a signed hand angle to an hour 0 to 11. Non-negative multiples of 30 up to 180 give
	 * angle / 30, so 90 gives 3 and 180 gives 6. Negative angles count back from 180: -150 matches
	 * 180 - 1 * 30 and gives 7, -30 gives 11. Any other value, including -180, gives 0.
	 */
	private int angleToHour(int angle) {
		if (angle >= 0) {
			for (int i = 0; i <= 6; i++) {
				if (angle == i * 30) {
					return i;
				}
			}
			return 0;
		} else {
			for (int i = 1; i <= 5; i++) {
				if (Math.abs(angle) == 180 - (i * 30)) {
					return i + 6;
				}
			}
			return 0;
		}
	}

	/**
	 * Same scheme at 6 degrees per step: 0 to 180 gives 0 to 30, so 36 gives 6, while -174 gives
	 * 31 and -6 gives 59. An angle that is not a multiple of 6 in either range gives 0.
	 */
	private int angleToMinute(int angle) {
		if (angle >= 0) {
			for (int i = 0; i <= 30; i++) {
				if (angle == i * 6) {
					return i;
				}
			}
			return 0;
		} else {
			for (int i = 1; i <= 29; i++) {
				if (Math.abs(angle) == 180 - (i * 6)) {
					return i + 30;
				}
			}
			return 0;
		}
	}

	/**
	 * Runs after UtilsMAIN.initialize in onCreate and builds paths from the UtilsMAIN path and
	 * folder fields. Each parent folder is created before its subfolders: the vault folder under
	 * the primary root, and the media subfolders under both roots.
	 */
	private void createAppFolders() {
		UtilsMAIN.createFolder(UtilsMAIN.rootPath);
		UtilsMAIN.createSecondaryFolder(UtilsMAIN.secondaryRootPath);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.photoFolder);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.videoFolder);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.audioFolder);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.documentFolder);
		UtilsMAIN.createFolder(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.otherFolder);
		UtilsMAIN.createSecondaryFolder(UtilsMAIN.secondaryRootPath + "/" + UtilsMAIN.photoFolder);
		UtilsMAIN.createSecondaryFolder(UtilsMAIN.secondaryRootPath + "/" + UtilsMAIN.videoFolder);
		UtilsMAIN.createSecondaryFolder(UtilsMAIN.secondaryRootPath + "/" + UtilsMAIN.documentFolder);
		UtilsMAIN.createSecondaryFolder(UtilsMAIN.secondaryRootPath + "/" + UtilsMAIN.audioFolder);
	}

	public void onHandTouchStart(int handType) {
	}

	/**
	 * The minute hand is registered with hand type 1 and feeds the month field of the ticks; every
	 * other type, here the hour hand with type 0, feeds the day field. The second hand has no
	 * listener, so it never reaches this method.
	 */
	@Override
	public void onHandsTouch(int handType, int angle) {
		if (handType == 1) {
			ticks.setMonth(angleToMinute(angle));
		} else {
			ticks.setDay(angleToHour(angle));
		}
	}

	/**
	 * Any dialog click opens the password setup screen; the view id and the answer are not checked
	 * here.
	 */
	@Override
	public void onDialogClick(int viewId, String answer) {
		Intent intent = new Intent(this, SetClockPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	public void onImageCaptured(@NonNull File imageFile) {
		Log.e("OverlayService","onImageCapture");
		Log.d("FILEURL","MAINURL"+imageFile);
		getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("SHARED_PREF_HAS_NEW_INTRUDER_PICTURES", true).apply();
		newIntruderPicture = true;
	}

	/**
	 * Touch coordinates are in the mask view's space, which onCreate sizes to the minute hand
	 * view, so they index the hit-test bitmap directly.
	 */
	public void handleMaskTouch(int touchX, int touchY) {
		// Draw the colour masks in their current positions and read the colour under the touch
		Bitmap hitTestBitmap = Bitmap.createBitmap(hourMask.getWidth(), hourMask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(hitTestBitmap);
		// Draw order sets priority: the button mask is drawn last, so where regions overlap its
		// colour wins, then the minute mask over the hour mask.
		tempCanvas.drawBitmap(hourMask, hourHand.getHandMatrix(), null);
		tempCanvas.drawBitmap(minuteMask, minuteHand.getHandMatrix(), null);
		tempCanvas.drawBitmap(buttonMask, maskView.getImageMatrix(), null);
		// Colours are compared exactly, so any pixel that is not pure red, yellow or blue,
		// including transparent areas, falls to the last branch and disables both hands. Red
		// enables the minute hand and then falls through, which disables the hour hand below.
		if (hitTestBitmap.getPixel(touchX, touchY) == Color.RED && enteringPassword) {
			Log.e("TouchMask", "RED");
			minuteHand.setTouchEnabled(true);
		} else if (hitTestBitmap.getPixel(touchX, touchY) == Color.YELLOW && enteringPassword) {
			Log.e("TouchMask", "YELLOW");
			minuteHand.setTouchEnabled(false);
			hourHand.setTouchEnabled(true);
			return;
		} else if (hitTestBitmap.getPixel(touchX, touchY) == Color.BLUE) {
			Log.e("TouchMask", "BLUE");
			minuteHand.setTouchEnabled(false);
			hourHand.setTouchEnabled(false);
			// The first tap on the button switches the clock into password entry
			if (!enteringPassword) {
				enteringPassword = true;
				secondHand.stopUpdates();
				minuteHand.stopUpdates();
				hourHand.stopUpdates();
				secondHand.resetRotation();
				minuteHand.resetRotation();
				hourHand.resetRotation();
				ticks.setDay(0);
				ticks.setMonth(0);
				secondHand.setVisibility(View.GONE);
				maskView.setVisibility(View.VISIBLE);
			} else {
				String passwordHour = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("SHARED_PREF_PASSWORD_HOUR", "");
				String passwordMinute = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("SHARED_PREF_PASSWORD_MIN", "");
				// The tick texts set by onHandsTouch are compared as strings with the stored hour
				// and minute.
				if (ticks.getDayText().equals(passwordHour) && ticks.getMonthText().equals(passwordMinute)) {
					startActivity(new Intent(this, DashboardActivity.class));
					showRandomInterstitial();
					finish();
					// After a correct code the overlay permission screen is opened whenever the
					// app cannot yet draw overlays.
					if (!Settings.canDrawOverlays(this)) {
						startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
					}
				} else {
					// A wrong code resets the hands and ticks to zero but stays in password mode,
					// so the next attempt starts from 0:0 again.
					minuteHand.resetRotation();
					hourHand.resetRotation();
					ticks.setDay(0);
					ticks.setMonth(0);
					if (newIntruderPicture) {
						takePicture();
					}
					newIntruderPicture = false;
					Toast.makeText(this, "Wrong password!", Toast.LENGTH_SHORT).show();
				}
			}
			return;
		} else {
			minuteHand.setTouchEnabled(false);

		}
		hourHand.setTouchEnabled(false);
	}

	/**
	 * Recycles the masks and then the bitmaps shown by the hands, ticks and background. Any
	 * exception, such as a failed cast or a null view, is caught, so the remaining bitmaps in the
	 * list are skipped, and gc is requested on both paths.
	 */
	public void releaseBitmaps() {
		try {
			if (hourMask != null) {
				hourMask.recycle();
				hourMask = null;
			}
			if (minuteMask != null) {
				minuteMask.recycle();
				minuteMask = null;
			}
			if (buttonMask != null) {
				buttonMask.recycle();
				buttonMask = null;
			}
			((BitmapDrawable) secondHand.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) minuteHand.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) hourHand.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) ticks.getDrawable()).getBitmap().recycle();
			clockBg.recycleBitmaps();
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.gc();
		}
	}

	/**
	 * nextInt(2) gives 0 or 1 with equal chance. Only the chosen network is tried: when its ad is
	 * not loaded nothing is shown, with no fallback to the other network.
	 */
	public void showRandomInterstitial() {
		adChoice = new Random().nextInt(2);
		if (adChoice == 1) {
			showFacebookInterstitial();
		} else {
			showAdMobInterstitial();
		}
	}

	/**
	 * Only creates the ad object and its listener; requestAdMobAd does the loading. After an ad is
	 * closed the listener requests the next one so a fresh ad is ready for the following show.
	 */
	public void loadAdMobInterstitial() {
		try {
			adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
			adMobInterstitial.setAdUnitId(getResources().getString(R.string.GInterstitial2));
			adMobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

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
		} catch (Exception ex) {

		}
	}

	/**
	 * Creates the ad object; loading happens in loadFacebookAd, and dismissal triggers a new load
	 * through it.
	 */
	public void loadFacebookInterstitial() {
		facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.FBInterstitial2));
		facebookInterstitial.setAdListener(new InterstitialAdListener() {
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
				loadFacebookAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		}

		);
	}

	public void requestAdMobAd() {
		try {
			if (adMobInterstitial != null) {
				adMobInterstitial.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Skips the request while an ad is already loaded, so a shown ad is not replaced by a
	 * duplicate load.
	 */
	public void loadFacebookAd() {
		if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.loadAd();
		}
	}

	public void showAdMobInterstitial() {
		try {
			if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
				adMobInterstitial.show();
			}
		} catch (Exception ex) {

		}
	}

	public void showFacebookInterstitial() {
		if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.show();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_time_clock6);
		// Interstitials are created and requested only when a network is available at start;
		// without one both stay null and the show methods do nothing.
		if (UtilsMAIN.isNetworkAvailable(this)) {
			loadFacebookInterstitial();
			loadFacebookAd();
			loadAdMobInterstitial();
			requestAdMobAd();
		}
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		// The tutorial flag defaults to true, so the tutorial opens until another screen writes
		// false.
		if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", true)) {
			Intent tutorialIntent = new Intent(this, TutorialActivity.class);
			startActivity(tutorialIntent);
		}
		UtilsMAIN.initialize(this);
		createAppFolders();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ticks = findViewById(R.id.imageTicks);
		// Ticks, hands and background are all scaled to a square of the screen width, so their
		// images share one size and centre.
		ticks.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_ticks), dm.widthPixels, dm.widthPixels, true));
		minuteHand = findViewById(R.id.imageMin);
		minuteHand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_min), dm.widthPixels, dm.widthPixels, true));
		minuteHand.setHandType(1);
		minuteHand.startUpdates();
		minuteHand.setOnClockHandsTouchListener(this);

		hourHand = findViewById(R.id.imageHour);
		hourHand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour), dm.widthPixels, dm.widthPixels, true));
		hourHand.setHandType(0);
		hourHand.startUpdates();
		hourHand.setOnClockHandsTouchListener(this);

		secondHand = findViewById(R.id.imageSec);
		secondHand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_sec), dm.widthPixels, dm.widthPixels, true));
		secondHand.setHandType(2);
		secondHand.startUpdates();
		clockBg = findViewById(R.id.imageBG);
		clockBg.setBitmaps(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_bg_1), dm.widthPixels, dm.widthPixels, true), Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_bg_2), dm.widthPixels, dm.widthPixels, true));
		clockBg.startBlinking();
		maskView = findViewById(R.id.imageMask);
		hourMask = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour_mask);
		minuteMask = BitmapFactory.decodeResource(getResources(), R.drawable.clock_min_mask);
		buttonMask = BitmapFactory.decodeResource(getResources(), R.drawable.clock_button_mask);
		// Masks can only be sized once the minute hand has been laid out; the listener removes
		// itself on API 16 and above so the rescale runs once there.
		minuteHand.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					minuteHand.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				viewWidth = minuteHand.getWidth();
				viewHeight = minuteHand.getHeight();
				hourMask = Bitmap.createScaledBitmap(hourMask, viewWidth, viewHeight, true);
				minuteMask = Bitmap.createScaledBitmap(minuteMask, viewWidth, viewHeight, true);
				buttonMask = Bitmap.createScaledBitmap(buttonMask, viewWidth, viewHeight, true);
				// Square overlay of viewWidth constrained to all four edges of the minute hand, so
				// it sits exactly over the hands and its coordinates match the rescaled masks.
				ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(viewWidth, viewWidth);
				params.bottomToBottom = R.id.imageMin;
				params.topToTop = R.id.imageMin;
				params.startToStart = R.id.imageMin;
				params.endToEnd = R.id.imageMin;
				maskView.setLayoutParams(params);
			}
		});
		maskView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is hit-tested; returning false leaves the event unconsumed so
				// it can pass on to other views under the overlay.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handleMaskTouch((int) event.getX(), (int) event.getY());
				}
				return false;
			}
		});
		findViewById(R.id.imgInfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogSecurityQuestion(MiniAppActivity.this, false, MiniAppActivity.this).show();
			}
		});
		// The camera starts only when permission is already granted; it is not requested here, so
		// without it no picture can be taken.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
			startCamera(new CameraConfig()
					.getBuilder(this)
					.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
					.setCameraResolution(CameraConfig.RESOLUTION_MEDIUM)
					.setImageFormat(849)
					.build());
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			releaseBitmaps();
			stopCamera();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		Log.e("TAG", "On Pause");
		// The pause is recorded only for an existing timer, and onResume resumes only when such a
		// pause was recorded.
		if (timer != null) {
			timer.pause();
			timerPaused = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (timer != null && timerPaused) {
			timer.resume();
		}
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
