/*
 * Exercises the clock front end across activities under Robolectric: splash routing, the ticking
 * clock, the first-run tutorial, setting and entering the clock-hand password, the
 * forgotten-password question, the guide pager and the pausable countdown. Most tests seed private
 * preferences, build an activity, drive it with taps, `Gestures` drags or direct calls, and then
 * read back started intents, toasts, dialogs and the same preferences. Password times are entered
 * by dragging the hands from 12: `Gestures.setTime` turns the minute hand minute × 6 degrees and
 * then the hour hand hour × 30 degrees.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.DashboardActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.MiniAppActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SetClockPasswordActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SplashActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.TutorialActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.TutorialInfoActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockHands;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.ClockTicks;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.CountDownTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Splash, clock, tutorial, clock password, unlock, forgot password, guide. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless a
     * test seeds them.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Marks the tutorial as done and stores a password as two-digit hour and minute strings, plus
     * a question and answer. commit() writes synchronously, so the values are in place before any
     * activity is built.
     */
    private void laterRun(String hour, String minute) {
        preferences.edit().putBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", false)
                .putString("SHARED_PREF_PASSWORD_HOUR", hour).putString("SHARED_PREF_PASSWORD_MIN", minute)
                .putString("SHARED_PREF_SECURITY_QUESTION", "Pet?").putString("SHARED_PREF_SECURITY_QUESTION_ANSWER", "Rex").commit();
    }

    /**
     * Pops the oldest queued start, so a second call sees the next intent; null means nothing was
     * started.
     */
    private static Class<?> nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    /**
     * Turns an unknown class name into a test failure instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void laterRunOpensTheClockAtOnceWithoutTheTutorial() {
        laterRun("03", "15");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the tutorial done, the splash starts the clock at once without waiting for any
        // delay, and finishes itself.
        assertEquals(MiniAppActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        // Nothing is queued, so the clock did not send a later run back to the tutorial.
        assertNull(nextStarted(clock));
    }

    @Test
    public void firstRunClockOpensTheTutorial() {
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        // With empty preferences, the tutorial flag is unset, so the clock redirects to the
        // tutorial as soon as it is created.
        assertEquals(TutorialActivity.class, nextStarted(clock));
    }

    @Test
    public void clockHandsFollowTheTimeAndTheBackgroundBlinks() throws InterruptedException {
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        ImageView background = clock.findViewById(R.id.imageBG);
        ClockHands second = clock.findViewById(R.id.imageSec);
        // One simulated second lets the hands take the current time before the first reading.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float[] before = new float[9];
        second.getHandMatrix().getValues(before);
        Object face = background.getDrawable();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // After 250 ms the background holds a different drawable object, which is the blink.
        assertNotSame(face, background.getDrawable());
        // The real sleep lets a wall-clock second pass on top of the looper's simulated one, so
        // the second hand must have moved whichever clock it reads.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float[] after = new float[9];
        second.getHandMatrix().getValues(after);
        assertFalse(java.util.Arrays.equals(before, after));
    }

    @Test
    public void tutorialNeedsThePasswordAndTheQuestionThenEndsTheFirstRun() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        View next = tutorial.findViewById(R.id.imgNext);
        // On the first page there is no back button.
        assertEquals(View.GONE, tutorial.findViewById(R.id.imgBack).getVisibility());
        // Six clicks go from the first page to the seventh, whose title is checked next.
        for (int step = 0; step < 6; step++) {
            next.performClick();
        }
        assertEquals(tutorial.getString(R.string.tutorial_tittle_7), ((TextView) tutorial.findViewById(R.id.txtTutorialTittle)).getText().toString());
        // Next on the last page asks for a result from the password screen instead of moving on.
        next.performClick();
        Intent passwordScreen = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        assertEquals(SetClockPasswordActivity.class, classOf(passwordScreen));

        SetClockPasswordActivity setPassword = Robolectric.buildActivity(SetClockPasswordActivity.class, passwordScreen).setup().get();
        View mask = setPassword.findViewById(R.id.imageMask);
        // Entering 4:20 twice turns the minute hand 120 degrees and the hour hand 120 degrees each
        // time; the matching second entry completes the screen.
        Gestures.setTime(mask, 4, 20);
        Gestures.tap(mask, Gestures.BUTTON);
        Gestures.setTime(mask, 4, 20);
        Gestures.tap(mask, Gestures.BUTTON);
        // The password screen only returns its result when started from the tutorial, so nothing
        // is stored yet.
        assertEquals("", preferences.getString("SHARED_PREF_PASSWORD_HOUR", ""));
        // Robolectric does not deliver activity results by itself, so the result is fed back by
        // hand, which reveals the question fields.
        shadowOf(tutorial).receiveResult(passwordScreen, Activity.RESULT_OK, shadowOf(setPassword).getResultIntent());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ll_Qustion).getVisibility());

        // With the question fields empty, next only shows a warning toast and opens no dialog.
        next.performClick();
        assertEquals(tutorial.getString(R.string.tutorial_warning_2), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) tutorial.findViewById(R.id.etxQuestion)).setText("Pet?");
        ((EditText) tutorial.findViewById(R.id.etxAnswer)).setText("Rex");
        // Once a question and answer are given, the password from the returned result and the
        // answer are written together.
        next.performClick();
        assertEquals("04", preferences.getString("SHARED_PREF_PASSWORD_HOUR", ""));
        assertEquals("20", preferences.getString("SHARED_PREF_PASSWORD_MIN", ""));
        assertEquals("Rex", preferences.getString("SHARED_PREF_SECURITY_QUESTION_ANSWER", ""));

        // Back does not dismiss the closing dialog; only its OK button ends the tutorial.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // OK opens the guide, clears the first-run flag and finishes the tutorial.
        assertEquals(TutorialInfoActivity.class, nextStarted(tutorial));
        assertFalse(preferences.getBoolean("SHARED_PREF_FIRST_TIME_TUTORIAL", true));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void setClockPasswordSavesTwoMatchingEntriesAndStartsOverOnAMismatch() {
        SetClockPasswordActivity setPassword = Robolectric.buildActivity(SetClockPasswordActivity.class).setup().get();
        View mask = setPassword.findViewById(R.id.imageMask);
        TextView title = setPassword.findViewById(R.id.txtTittle);
        // 9:45 turns the minute hand 270 degrees and the hour hand 270 degrees; the first entry
        // only changes the title to ask for a repeat.
        Gestures.setTime(mask, 9, 45);
        Gestures.tap(mask, Gestures.BUTTON);
        assertEquals(setPassword.getString(R.string.set_clock_password_title_1), title.getText().toString());
        // A second entry of 9:50 differs only in the minute, which is enough to reject it with a
        // toast. The title returns to the first prompt, so the next entry counts as a new first
        // entry.
        Gestures.setTime(mask, 9, 50);
        Gestures.tap(mask, Gestures.BUTTON);
        assertEquals("Password don't match!", ShadowToast.getTextOfLatestToast());
        assertEquals(setPassword.getString(R.string.set_clock_password_title_2), title.getText().toString());
        assertFalse(setPassword.isFinishing());

        // Two matching entries after the reset save the password and finish the screen.
        Gestures.setTime(mask, 9, 45);
        Gestures.tap(mask, Gestures.BUTTON);
        Gestures.setTime(mask, 9, 45);
        Gestures.tap(mask, Gestures.BUTTON);
        assertEquals("09", preferences.getString("SHARED_PREF_PASSWORD_HOUR", ""));
        assertEquals("45", preferences.getString("SHARED_PREF_PASSWORD_MIN", ""));
        assertTrue(setPassword.isFinishing());
    }

    @Test
    public void rightTimeOpensTheVault() {
        laterRun("02", "10");
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        View mask = clock.findViewById(R.id.imageMask);
        // The first tap on the centre starts password entry and returns the hands to 12; the
        // second tap checks the time set between them.
        Gestures.tap(mask, Gestures.BUTTON);
        Gestures.setTime(mask, 2, 10);
        Gestures.tap(mask, Gestures.BUTTON);
        // The right time queues two starts in order: the overlay-permission settings screen, then
        // the dashboard. Each call to `nextStarted` pops one of them.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(clock).getNextStartedActivity().getAction());
        assertEquals(DashboardActivity.class, nextStarted(clock));
        assertTrue(clock.isFinishing());
    }

    @Test
    public void wrongTimeIsRefused() {
        laterRun("02", "10");
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        View mask = clock.findViewById(R.id.imageMask);
        Gestures.tap(mask, Gestures.BUTTON);
        // 2:15 differs from the stored 02:10 only in the minute.
        Gestures.setTime(mask, 2, 15);
        Gestures.tap(mask, Gestures.BUTTON);
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(clock));
        // The clock stays open after a wrong time, so the user can try again.
        assertFalse(clock.isFinishing());
    }

    @Test
    public void handAnglesReadAsHourAndMinute() {
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        ClockTicks ticks = clock.findViewById(R.id.imageTicks);
        // The day text carries the hour and the month text the minute, as the assertions read
        // them. The expected values fit 30 degrees per hour and 6 per minute with negative angles
        // wrapped: 90 / 30 = 3, and -174 + 360 = 186, 186 / 6 = 31.
        clock.onHandsTouch(0, 90);
        clock.onHandsTouch(1, -174);
        assertEquals("03", ticks.getDayText());
        assertEquals("31", ticks.getMonthText());
        // -30 + 360 = 330, and 330 / 30 = 11.
        clock.onHandsTouch(0, -30);
        clock.onHandsTouch(1, 100);
        assertEquals("11", ticks.getDayText());
        assertEquals("00", ticks.getMonthText());
    }

    @Test
    public void handsTurnOnlyInPasswordEntry() {
        laterRun("02", "10");
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        View mask = clock.findViewById(R.id.imageMask);
        ClockTicks ticks = clock.findViewById(R.id.imageTicks);
        String day = ticks.getDayText();
        // Before the centre is tapped, dragging the minute hand changes nothing.
        Gestures.turn(mask, Gestures.MINUTE, 90);
        assertEquals(day, ticks.getDayText());
        Gestures.tap(mask, Gestures.BUTTON);
        // A drag from a point near the lower-left corner, away from both hand masks, leaves the
        // minute at 00.
        Gestures.turn(mask, new float[]{20, 380}, 90);
        assertEquals("00", ticks.getMonthText());
        // Turning the hour hand 60 degrees reads as hour 2, and the minute stays at 00.
        Gestures.turn(mask, Gestures.HOUR, 60);
        assertEquals("02", ticks.getDayText());
        assertEquals("00", ticks.getMonthText());
    }

    @Test
    public void forgotPasswordNeedsTheRightAnswer() {
        laterRun("02", "10");
        MiniAppActivity clock = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        // The info button shows the question saved by `laterRun` in a dialog.
        clock.findViewById(R.id.imgInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Pet?", ((TextView) dialog.findViewById(R.id.txtQuestion)).getText().toString());
        EditText answer = dialog.findViewById(R.id.etxAnswer);
        // An empty answer and a wrong answer each give their own toast and start nothing.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(clock.getString(R.string.security_answer_empty), ShadowToast.getTextOfLatestToast());
        answer.setText("Max");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(clock.getString(R.string.security_answer_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(clock));
        answer.setText("Rex");
        // The right answer closes the dialog and opens the password screen to set a new time.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(SetClockPasswordActivity.class, nextStarted(clock));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideTabsAndPagesMoveTheDescriptionAndThePins() {
        TutorialInfoActivity guide = Robolectric.buildActivity(TutorialInfoActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPagerTutorial);
        TextView description = guide.findViewById(R.id.txtTutorialDescription);
        // The guide opens with two pages. Each type button swaps the pager's page set and the
        // pins, and resets the description to that set's first page.
        assertEquals(2, pager.getAdapter().getCount());
        guide.findViewById(R.id.btnType5).performClick();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.tutorial_4_0), description.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.imgPin4).getVisibility());
        // Changing the page updates the description to match it.
        pager.setCurrentItem(2);
        assertEquals(guide.getString(R.string.tutorial_4_2), description.getText().toString());
        guide.findViewById(R.id.btnType4).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.imgPin3).getVisibility());
        guide.findViewById(R.id.btnType2).performClick();
        assertEquals(guide.getString(R.string.tutorial_3_0), description.getText().toString());
    }

    @Test
    public void pausedCountDownKeepsItsTimeAndRunsOnWhenResumed() {
        List<Long> ticks = new ArrayList<>();
        CountDownTimer timer = new CountDownTimer() {
            @Override
            public void onFinish() {
                ticks.add(0L);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        };
        // Setting the fields directly skips the constructor: a 1 s interval with 3000 ms left from
        // the current elapsed time.
        timer.countDownInterval = 1000;
        timer.stopTimeInFuture = SystemClock.elapsedRealtime() + 3000;
        // pause() returns the time left, which is 3000 ms because no simulated time passes before
        // the call.
        assertEquals(3000, timer.pause());
        // Five paused seconds give no ticks and leave the remaining time unchanged.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3000, timer.resume());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Resumed from 3000 ms, the timer ticks at 3000, 2000 and 1000 and then finishes, which
        // the callback records as 0.
        assertEquals(Arrays.asList(3000L, 2000L, 1000L, 0L), ticks);
    }
}
