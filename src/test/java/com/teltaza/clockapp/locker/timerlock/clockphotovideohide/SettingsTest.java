/*
 * Robolectric tests of the settings screen, the facedown action and uninstall protection, checked
 * through the intents each screen starts, the dialogs it opens and the app's private
 * SharedPreferences file named after the package. Each test builds fresh activities, clicks their
 * views and then pops what the click started from the Robolectric shadow queues. Those queues are
 * consumed in order, so every intent must be read right after the click that caused it, or a later
 * assertion sees the wrong one. The facedown test registers an accelerometer and feeds it events
 * through turn, which idles the main looper so any work posted in reply runs before the
 * assertions.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.DashboardActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.IntruderSelfiePiker;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.LockAppsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SetClockPasswordActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.SettingsActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.TutorialInfoActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity.UninstallProtectionActivity;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.receivers.AdminReceiver;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services.AccelerometerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Settings, the facedown action and uninstall protection. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context from Robolectric, taken fresh before each test.
     */
    private Context app;
    /**
     * The preferences file the assertions read; the keys checked here are the ones the screens are
     * expected to write, so a renamed key breaks the matching test.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Pops the next intent an activity started; null when nothing is queued.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException if the click started nothing, which fails the test at that
     * step.
     */
    private static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    @Test
    public void eachSettingDoesWhatItSays() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.change_password), ((TextView) settings.findViewById(R.id.txtChangePassword)).getText().toString());
        // Each row pairs a button id with the activity it must open; the loop pops one intent per
        // click, so the rows can be reordered but none may start two screens.
        Object[][] screens = {{R.id.btnChangePassword, SetClockPasswordActivity.class}, {R.id.btnIntruderSelfie, IntruderSelfiePiker.class},
                {R.id.btnUninstallProtection, UninstallProtectionActivity.class}, {R.id.btnTutorial, TutorialInfoActivity.class}};
        for (Object[] screen : screens) {
            settings.findViewById((Integer) screen[0]).performClick();
            assertEquals(((Class<?>) screen[1]).getName(), startedClass(settings));
        }
        // The options menu entry action_settings leads to the tutorial, like the tutorial button.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(TutorialInfoActivity.class.getName(), startedClass(settings));
        settings.findViewById(R.id.btnRateThisApp).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started(settings).getDataString());
        settings.findViewById(R.id.btnMoreApp).performClick();
        // Only the scheme is checked for the more-apps link, so any market target passes.
        assertTrue(started(settings).getDataString().startsWith("market://"));
        settings.findViewById(R.id.btnShareApp).performClick();
        // Sharing goes through a chooser, so the real share intent sits in EXTRA_INTENT and its
        // text must end with the package name.
        Intent share = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));

        settings.findViewById(R.id.btnSecurityQuestion).performClick();
        Dialog question = Device.dialog();
        ((EditText) question.findViewById(R.id.etxQuestion)).setText("Town?");
        // OK with a question but no answer is refused with the tutorial_warning_2 toast and leaves
        // the dialog open.
        question.findViewById(R.id.btnOk).performClick();
        assertEquals(app.getString(R.string.tutorial_warning_2), ShadowToast.getTextOfLatestToast());
        ((EditText) question.findViewById(R.id.etxAnswer)).setText("Split");
        // With both fields filled, OK closes the dialog and stores question and answer under
        // separate keys.
        question.findViewById(R.id.btnOk).performClick();
        assertFalse(question.isShowing());
        assertEquals("Town?", preferences.getString("SHARED_PREF_SECURITY_QUESTION", ""));
        assertEquals("Split", preferences.getString("SHARED_PREF_SECURITY_QUESTION_ANSWER", ""));

        ((Switch) settings.findViewById(R.id.face_btn)).setChecked(true);
        // Checking the switch writes the flag at once; no save step is involved.
        assertTrue(preferences.getBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", false));
    }

    @Test
    public void facedownActionIsChosenInItsDialog() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnFacedownAction).performClick();
        // With nothing stored yet, the dialog reports closing the app as the current action.
        assertEquals(app.getString(R.string.facedown_close_app), ((TextView) Device.dialog().findViewById(R.id.txtCurrentAction)).getText().toString());
        Device.dialog().findViewById(R.id.btnOpenApp).performClick();
        // Open-app starts LockAppsActivity for a result rather than as a plain screen.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LockAppsActivity.class.getName(), pick.getComponent().getClassName());
        // The default of true makes this pass only if the extra is really sent as false.
        assertFalse(pick.getBooleanExtra("INTENT_OPEN_LOCK_APPS", true));
        preferences.edit().putString("SHARED_PREF_SELECTED_APP_TO_OPEN", "com.example.camera").commit();
        // Even a RESULT_CANCELED result leaves the close-app flag stored as false; the default
        // true in the check proves a value was written.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(preferences.getBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true));

        settings.findViewById(R.id.btnFacedownAction).performClick();
        // The dialog now formats facedown_open_app_current with the stored package name.
        assertEquals(app.getString(R.string.facedown_open_app_current, "com.example.camera"),
                ((TextView) Device.dialog().findViewById(R.id.txtCurrentAction)).getText().toString());
        Device.dialog().findViewById(R.id.btnCloseApp).performClick();
        assertTrue(preferences.getBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", false));
        // The "?" default tells a removed key from one stored as an empty string; close-app must
        // store the empty string.
        assertEquals("", preferences.getString("SHARED_PREF_SELECTED_APP_TO_OPEN", "?"));
    }

    private static void turn(SensorManager sensors, Sensor accelerometer, float[] gravity) {
        // Sends one accelerometer reading to every registered listener, then runs what it posted
        // to the main looper.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void facingDownClosesTheAppOrOpensTheChosenApp() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must be registered before the service is created, or it has no accelerometer
        // to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        AccelerometerService service = Robolectric.setupService(AccelerometerService.class);
        // Gravity of 9.8 on the z axis reads as screen up; the negative value as screen down.
        float[] faceUp = {0, 0, 9.8f};
        float[] faceDown = {0, 0, -9.8f};
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ActivityController<DashboardActivity> dashboardScreen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = dashboardScreen.get();

        turn(sensors, accelerometer, faceDown);
        // The facedown flag defaults to false, so a downward turn does nothing yet.
        assertFalse(settings.isFinishing());

        preferences.edit().putBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", true).commit();
        // Turning up first matters: the phone already lies face down from the last event, and only
        // a fresh up-to-down turn triggers the action.
        turn(sensors, accelerometer, faceUp);
        turn(sensors, accelerometer, faceDown);
        assertTrue(settings.isFinishing());
        // With close-app as the action, every open screen is finishing, settings and dashboard
        // alike.
        assertTrue(dashboard.isFinishing());

        Device.installApp("com.example.camera", "Camera");
        preferences.edit().putString("SHARED_PREF_SELECTED_APP_TO_OPEN", "com.example.camera").putBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", false).commit();
        // The service's queue and the screens' started intents are drained together here, so the
        // null check below sees only what follows.
        while (shadowOf(service).getNextStartedActivity() != null) {
            // what the screens started before
        }
        // A second facedown reading with no face-up turn in between starts nothing.
        turn(sensors, accelerometer, faceDown);
        assertNull(shadowOf(service).getNextStartedActivity());
        turn(sensors, accelerometer, faceUp);
        turn(sensors, accelerometer, faceDown);
        // After an up-to-down turn the chosen package is launched instead of closing screens.
        assertEquals("com.example.camera", shadowOf(service).getNextStartedActivity().getComponent().getPackageName());
        dashboardScreen.destroy();
        // Destroying the dashboard stops the accelerometer service it started.
        assertEquals(AccelerometerService.class.getName(), shadowOf(dashboard).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void uninstallProtectionStoresTheAdminResult() {
        UninstallProtectionActivity protection = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get();
        Switch protectionSwitch = protection.findViewById(R.id.cbxEnableUninstallProtection);
        protectionSwitch.performClick();
        // Turning the switch on asks the system to add a device admin, for a result.
        Intent ask = shadowOf(protection).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        shadowOf(protection).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A cancelled request leaves the switch off and stores false; the default true in the
        // check proves the value was written.
        assertFalse(protectionSwitch.isChecked());
        assertFalse(preferences.getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", true));

        protectionSwitch.performClick();
        // Accepting the request turns the switch on and stores true.
        shadowOf(protection).receiveResult(shadowOf(protection).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(protectionSwitch.isChecked());
        assertTrue(preferences.getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", false));

        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        DevicePolicyManager policies = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the app's admin receiver active, so turning the switch off has an admin to remove.
        shadowOf(policies).setActiveAdmin(admin);
        protectionSwitch.performClick();
        // Turning off removes the admin, unchecks the switch and stores false.
        assertFalse(policies.isAdminActive(admin));
        assertFalse(protectionSwitch.isChecked());
        assertFalse(preferences.getBoolean("SHARED_PREF_ENABLE_UNINSTALL_PROTECTION", true));
    }
}
