package com.teltaza.clockapp.locker.timerlock.clockphotovideohide;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A finger on the clock, as a user moves it. Points are given on the 400 by 400 art of the clock
 * (centre 200,200) and scaled to the mask view, which covers the clock.
 */
final class Gestures {
    /** Only the minute hand's mask is there, well above the centre. */
    static final float[] MINUTE = {200, 80};
    /** Only the hour hand's mask is there, beside the minute hand. */
    static final float[] HOUR = {185, 170};
    static final float[] BUTTON = {200, 200};

    private Gestures() {
    }

    private static void send(View mask, int action, float x, float y) {
        float scale = mask.getWidth() / 400f;
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                mask.getLeft() + x * scale, mask.getTop() + y * scale, 0);
        ((ViewGroup) mask.getParent()).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps a point, then waits for the hands to turn back to 12. */
    static void tap(View mask, float[] point) {
        send(mask, MotionEvent.ACTION_DOWN, point[0], point[1]);
        send(mask, MotionEvent.ACTION_UP, point[0], point[1]);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Puts a finger on a point and turns it clockwise round the centre by the given degrees. */
    static void turn(View mask, float[] point, int clockwiseDegrees) {
        double dx = point[0] - 200;
        double dy = 200 - point[1];
        double radius = Math.hypot(dx, dy);
        double start = Math.atan2(dy, dx);
        send(mask, MotionEvent.ACTION_DOWN, point[0], point[1]);
        float x = point[0];
        float y = point[1];
        for (int step = 1; step <= 10; step++) {
            double angle = start - Math.toRadians(clockwiseDegrees * step / 10.0);
            x = (float) (200 + radius * Math.cos(angle));
            y = (float) (200 - radius * Math.sin(angle));
            send(mask, MotionEvent.ACTION_MOVE, x, y);
        }
        send(mask, MotionEvent.ACTION_UP, x, y);
    }

    /** Sets the time on a clock whose hands stand at 12: hours 1-11, minutes 1-59. */
    static void setTime(View mask, int hour, int minute) {
        turn(mask, MINUTE, minute * 6);
        turn(mask, HOUR, hour * 30);
    }
}
