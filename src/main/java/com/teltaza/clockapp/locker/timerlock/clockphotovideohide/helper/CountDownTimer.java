/*
 * Pausable countdown whose ticks come from CountDownTimerHandler; subclasses supply onTick and
 * onFinish. pause records the time left against elapsedRealtime and sets the flag that makes the
 * handler drop messages. resume moves the stop time forward by that amount and restarts the loop.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.os.SystemClock;

public abstract class CountDownTimer {

    /**
     * The deadline is on the elapsedRealtime clock, which keeps counting through sleep and ignores
     * wall-clock changes.
     */
    public long stopTimeInFuture;
    public long countDownInterval;
    private long millisRemaining;
    public boolean paused;
    public boolean cancelled;
    private CountDownTimerHandler handler = new CountDownTimerHandler();

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public CountDownTimer() {
        handler.countDownTimer = this;
    }

    public long pause() {
        millisRemaining = stopTimeInFuture - SystemClock.elapsedRealtime();
        paused = true;
        return millisRemaining;
    }

    public long resume() {
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisRemaining;
        paused = false;
        handler.sendMessage(handler.obtainMessage(1));
        return millisRemaining;
    }
}
