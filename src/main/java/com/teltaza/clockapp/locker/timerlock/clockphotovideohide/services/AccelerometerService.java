/*
 * Listens to the accelerometer for the whole life of the service and reacts only to the moment the
 * screen turns to face the floor. onSensorChanged turns each reading into a face-down flag. Only a
 * change from not face down to face down calls onFaceDown, which reads the settings fresh at that
 * moment.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The facedown action. While SHARED_PREF_ENABLE_FACEDOWN_ACTION is on, turning the phone face down
 * closes the app's screens with the local broadcast LOCAL_BROADCAST_MANAGER_INTENT, or opens the
 * app chosen in SHARED_PREF_SELECTED_APP_TO_OPEN. It acts once each time the phone turns over.
 */
public class AccelerometerService extends Service implements SensorEventListener {
    /** Gravity along z, in m/s², below which the screen faces the floor. */
    static final float FACE_DOWN_Z = -8f;
    /**
     * Holds the previous reading's state, so a phone left lying face down triggers only on its
     * first such reading.
     */
    private boolean faceDown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered, and the service never acts.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[2] is acceleration along z. Flat and face up reads about +9.8, face down about
        // -9.8, so -9.8 < -8 counts as face down while a phone tilted to -5 does not.
        boolean nowFaceDown = event.values[2] < FACE_DOWN_Z;
        if (nowFaceDown && !faceDown) {
            onFaceDown();
        }
        faceDown = nowFaceDown;
    }

    private void onFaceDown() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (!preferences.getBoolean("SHARED_PREF_ENABLE_FACEDOWN_ACTION", false)) {
            return;
        }
        String app = preferences.getString("SHARED_PREF_SELECTED_APP_TO_OPEN", "");
        // The launch intent is null when the package is not installed or has no launcher activity,
        // and in that case the close branch below runs instead.
        Intent launch = app.length() == 0 ? null : getPackageManager().getLaunchIntentForPackage(app);
        if (preferences.getBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true) || launch == null) {
            Log.e("AccelerometerService", "close the app");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("LOCAL_BROADCAST_MANAGER_INTENT"));
        } else {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
