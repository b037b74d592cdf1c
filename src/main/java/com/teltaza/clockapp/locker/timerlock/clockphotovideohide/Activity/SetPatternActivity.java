/*
 * Sets an unlock pattern in two steps using MyPatternLayout. In the first step the layout runs in
 * set-password mode and reports the drawn pattern through onPasswordSet; the activity keeps it and
 * switches the layout to unlock mode with that pattern as the expected one. Redrawing it correctly
 * calls onUnlockSuccess, which saves it to shared preferences and closes the screen a second
 * later, while a wrong redraw restarts from the first step. onResume also resets to the first
 * step, so coming back to the screen starts a new pattern.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern.MyPatternLayout;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern.UnlockScreenListener;

public class SetPatternActivity extends Activity implements UnlockScreenListener {

    RelativeLayout bannerHolder, patternContainer;
    TextView notifyText;
    Animation wiggleAnimation;

    MyPatternLayout pattern;

    /**
     * Current step; refreshUi only acts on newPatternStep and redrawStep.
     */
    int state;
    private final int newPatternStep = 1;
    private final int redrawStep = 2;

    /**
     * Pattern from the first step; it becomes the expected password in redrawStep.
     */
    private String savedPattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_pattern);

        // start by drawing a new pattern
        state = newPatternStep;

        wiggleAnimation = AnimationUtils.loadAnimation(this, R.anim.wiggle_anim);

        patternContainer = findViewById(R.id.pattern_lock);
        pattern = findViewById(R.id.my_pattern_lock);
        pattern.setListener(this);
        bannerHolder = findViewById(R.id.BannerHolder);
        notifyText = findViewById(R.id.txtNotify);
        refreshUi();
    }


    /**
     * Clears the drawn pattern and puts the layout into the mode for the current step.
     */
    private void refreshUi() {
        switch (state) {
            case newPatternStep:
                pattern.setEnabled(true);
                pattern.resetPattern();
                notifyText.setText(getString(R.string.draw_new_pattern));
                pattern.startSetPasswordMode();
                break;

            case redrawStep:
                pattern.setEnabled(true);
                pattern.resetPattern();
                pattern.startUnlockMode();
                pattern.setPassword(this.savedPattern);
                notifyText.setText(getString(R.string.redraw_pattern));
                break;

        }
    }

    @Override
    public void onUnlockSuccess() {
        Toast.makeText(this, getString(R.string.pattern_saved), Toast.LENGTH_SHORT).show();

        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("SHARED_PREF_PATTERN", savedPattern).apply();
        // Input is disabled while the one second timer runs, after which onBackPressed closes the
        // screen.
        pattern.setEnabled(false);

        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onBackPressed();
            }
        }.start();
    }

    @Override
    public void onPasswordSet(String password) {
        Log.e("SetPatternActivity", "passwordSaved!");

        this.savedPattern = password;
        state = redrawStep;
        refreshUi();
    }

    @Override
    public void onUnlockFailure() {
        Log.e("SetPatternActivity", "wrongPassword!");
        notifyText.startAnimation(wiggleAnimation);

        // The first pattern is dropped by restarting at step one; savedPattern is replaced at the
        // next onPasswordSet.
        state = newPatternStep;
        refreshUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        state = newPatternStep;

        refreshUi();
    }
}
