/*
 * Lets the user set a clock password by turning an hour hand and a minute hand, then confirming
 * the same setting a second time. Touches on the overlay mask view are tested against colour masks
 * drawn with each hand's matrix. That test decides whether the hour hand, the minute hand or
 * neither may be dragged, or whether the button area was pressed. Each hand callback turns its
 * angle into a number written to the ticks view as day (hour) or month (minute), and a button
 * press reads those back as the first or the confirming entry. A match is saved or returned as a
 * result, and onDestroy recycles the bitmaps.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockBG;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockHands;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockTicks;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnClockHandsTouch;

public class SetClockPasswordActivity extends Activity implements OnClockHandsTouch {
    ClockBG clockBg;
    ClockTicks ticks;
    ClockHands minHand, hourHand;
    /**
     * Measured size of minHand, set once by the layout listener; the mask bitmaps are scaled to
     * it.
     */
    public int viewHeight = 0, viewWidth = 0;
    ImageView maskView;
    TextView title;
    /**
     * Colour masks for hit testing; null until the layout listener runs and again after
     * releaseBitmaps.
     */
    Bitmap hourMaskBitmap, minMaskBitmap, buttonMaskBitmap;

    /**
     * True while waiting for the first entry; a button press then records the values instead of
     * comparing them.
     */
    boolean firstEntry = true;
    /**
     * Day and month texts captured from the ticks at the first entry and compared against the
     * second entry.
     */
    String hourPassword = "", minPassword = "";

    /**
     * Maps an hour-hand angle in degrees to 0 to 11. Angles 0 to 180 in steps of 30 give 0 to 6,
     * e.g. 90 gives 3; negative angles count back from 12, so -150 gives 7 and -30 gives 11. Any
     * angle that is not a multiple of 30 in that range, including -180, yields 0.
     */
    private int angleToHour(int angle) {
        if (angle >= 0) {
            for (int i = 0; i <= 6; i++) {
                if (angle == i * 30) {
                    return i;
                }
            }
            return 0;
        }
        for (int i = 1; i <= 5; i++) {
            if (Math.abs(angle) == 180 - (i * 30)) {
                return i + 6;
            }
        }
        return 0;
    }

    /**
     * Decodes each clock layer and scales it to a square as wide as the screen; decoding may throw
     * OutOfMemoryError, which onCreate catches.
     */
    private void loadClockImages(DisplayMetrics displayMetrics) {
        minHand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_min), displayMetrics.widthPixels, displayMetrics.widthPixels, true));
        hourHand.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour), displayMetrics.widthPixels, displayMetrics.widthPixels, true));
        ticks.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_ticks), displayMetrics.widthPixels, displayMetrics.widthPixels, true));
        clockBg.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_bg_1), displayMetrics.widthPixels, displayMetrics.widthPixels, true));
    }

    /**
     * Same scheme as angleToHour with 6 degree steps: 0 to 180 give minutes 0 to 30, and negative
     * angles give 31 to 59, e.g. -174 gives 31 and -6 gives 59. Other angles yield 0.
     */
    private int angleToMinute(int angle) {
        if (angle >= 0) {
            for (int i = 0; i <= 30; i++) {
                if (angle == i * 6) {
                    return i;
                }
            }
            return 0;
        }
        for (int i = 1; i <= 29; i++) {
            if (Math.abs(angle) == 180 - (i * 6)) {
                return i + 30;
            }
        }
        return 0;
    }

    boolean fromTutorial = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_clock_password);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // When true, the confirmed password is handed back through setResult instead of being
        // written to shared preferences.
        fromTutorial = getIntent().getBooleanExtra("INTENT_OPEN_SET_CLOCK_PASSWORD_FROM_TUTORIAL", false);

        title = findViewById(R.id.txtTittle);
        ticks = findViewById(R.id.imageTicks);

        // hand type 1 is the minute hand, 0 the hour hand
        minHand = findViewById(R.id.imageMin);
        minHand.setHandType(1);
        minHand.setOnClockHandsTouchListener(this);

        hourHand = findViewById(R.id.imageHour);
        hourHand.setHandType(0);
        hourHand.setOnClockHandsTouchListener(this);

        clockBg = findViewById(R.id.imageBG);

        maskView = findViewById(R.id.imageMask);
        maskView.setVisibility(View.VISIBLE);

        // If decoding fails, the activity is finished after a short error toast.
        try {
            loadClockImages(displayMetrics);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Runs after the first layout, when minHand has a real size, and removes itself so it runs
        // only once.
        minHand.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                minHand.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                viewWidth = minHand.getWidth();
                viewHeight = minHand.getHeight();

                // Scaling the masks to the view's size lets the touch coordinates index their
                // pixels directly.
                hourMaskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour_mask), viewWidth, viewHeight, true);
                minMaskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_min_mask), viewWidth, viewHeight, true);
                buttonMaskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.clock_button_mask), viewWidth, viewHeight, true);
                // The mask view is made a viewWidth square and pinned on all four sides to the
                // minute hand, so it lies over the hands and receives the touches.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(viewWidth, viewWidth);
                layoutParams.bottomToBottom = R.id.imageMin;
                layoutParams.topToTop = R.id.imageMin;
                layoutParams.startToStart = R.id.imageMin;
                layoutParams.endToEnd = R.id.imageMin;
                maskView.setLayoutParams(layoutParams);

                // Both displayed values start at zero.
                ticks.setDay(0);
                ticks.setMonth(0);
            }
        });

        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a press down is tested. Returning false leaves the event unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    checkTouchedPoint((int) motionEvent.getX(), (int) motionEvent.getY());
                }
                return false;
            }
        });
    }

    /**
     * Recycles the masks and nulls them, then the hand and tick bitmaps, which are cast to
     * BitmapDrawable; an exception stops the remaining recycles and is only printed.
     */
    public void releaseBitmaps() {
        try {
            if (hourMaskBitmap != null) {
                hourMaskBitmap.recycle();
                hourMaskBitmap = null;
            }
            if (minMaskBitmap != null) {
                minMaskBitmap.recycle();
                minMaskBitmap = null;
            }
            if (buttonMaskBitmap != null) {
                buttonMaskBitmap.recycle();
                buttonMaskBitmap = null;
            }
            ((BitmapDrawable) minHand.getDrawable()).getBitmap().recycle();
            ((BitmapDrawable) hourHand.getDrawable()).getBitmap().recycle();
            ((BitmapDrawable) ticks.getDrawable()).getBitmap().recycle();
            clockBg.recycleBitmaps();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseBitmaps();
    }

    @Override
    public void onHandsTouch(int handType, int angle) {
        if (handType == 1) {
            ticks.setMonth(angleToMinute(angle));
        } else {
            ticks.setDay(angleToHour(angle));
        }
    }

    // Decides from the colour under the touch in the combined masks which hand or the button was hit
    public void checkTouchedPoint(int touchX, int touchY) {
        // Needs the masks from the layout listener. The point must lie inside the mask bitmap or
        // getPixel throws.
        // The masks are drawn with each hand's current matrix so the hit areas follow the
        // rotation. Later draws cover earlier ones, so where areas overlap the button wins over
        // the minute hand, which wins over the hour hand.
        Bitmap hitTestBitmap = Bitmap.createBitmap(hourMaskBitmap.getWidth(), hourMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(hitTestBitmap);
        canvas.drawBitmap(hourMaskBitmap, hourHand.getHandMatrix(), null);
        canvas.drawBitmap(minMaskBitmap, minHand.getHandMatrix(), null);
        canvas.drawBitmap(buttonMaskBitmap, maskView.getImageMatrix(), null);
        // Pixels are compared to exact opaque red, yellow and blue; any other colour, including an
        // empty transparent area, goes to the last branch. Red enables the minute hand and then
        // falls through to disable the hour hand below.
        if (hitTestBitmap.getPixel(touchX, touchY) == Color.RED) {
            Log.e("TouchMask", "RED");
            minHand.setTouchEnabled(true);
        } else if (hitTestBitmap.getPixel(touchX, touchY) == Color.YELLOW) {
            Log.e("TouchMask", "YELLOW");
            minHand.setTouchEnabled(false);
            hourHand.setTouchEnabled(true);
            return;
        } else if (hitTestBitmap.getPixel(touchX, touchY) == Color.BLUE) {
            Log.e("TouchMask", "BLUE");
            minHand.setTouchEnabled(false);
            hourHand.setTouchEnabled(false);

            minHand.resetRotation();
            hourHand.resetRotation();
            // The first press stores the current texts and shows the confirm title.
            if (firstEntry) {
                firstEntry = false;
                title.setText(getResources().getText(R.string.set_clock_password_title_1));
                hourPassword = ticks.getDayText();
                minPassword = ticks.getMonthText();
            } else if (hourPassword.equals(ticks.getDayText()) && minPassword.equals(ticks.getMonthText())) {
                Toast.makeText(this, "Password is saved!", Toast.LENGTH_SHORT).show();

                if (fromTutorial) {
                    Intent intent = new Intent();
                    intent.putExtra("SHARED_PREF_PASSWORD_HOUR", hourPassword);
                    intent.putExtra("SHARED_PREF_PASSWORD_MIN", minPassword);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    // Both values are stored under separate keys in the preferences file named
                    // after the package.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("SHARED_PREF_PASSWORD_HOUR", hourPassword).apply();
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("SHARED_PREF_PASSWORD_MIN", minPassword).apply();
                }

                onBackPressed();
                return;
            } else {
                // A mismatch discards the first entry and starts over at firstEntry.
                title.setText(getResources().getText(R.string.set_clock_password_title_2));
                firstEntry = true;

                Toast.makeText(this, "Password don't match!", Toast.LENGTH_SHORT).show();

                minPassword = "";
                hourPassword = "";
            }
            // After a first entry or a mismatch, the displayed values go back to zero for the next
            // entry.
            ticks.setDay(0);
            ticks.setMonth(0);
            return;
        } else {
            // No mask colour under the touch, so neither hand may be dragged.
            minHand.setTouchEnabled(false);
        }
        hourHand.setTouchEnabled(false);
    }
}
