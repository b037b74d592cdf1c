/*
 * Runs the countdown loop: each message compares the time left with the interval, then either
 * ticks and reschedules, waits out the remainder, or finishes. A paused timer drops the message,
 * and a cancelled one stops rescheduling after its current tick.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class CountDownTimerHandler extends Handler {
    CountDownTimer countDownTimer;

    @Override
    public void handleMessage(Message msg) {
        synchronized (countDownTimer) {
            if (countDownTimer.paused) {
                return;
            }
            long millisLeft = countDownTimer.stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                countDownTimer.onFinish();
            } else if (millisLeft < countDownTimer.countDownInterval) {
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                countDownTimer.onTick(millisLeft);
                // The delay subtracts the time spent in onTick. If onTick overran, whole intervals
                // are added until the delay is non-negative: with a 1000 ms interval and a 2300 ms
                // onTick, -1300 becomes -300 and then 700.
                long delay = (lastTickStart + countDownTimer.countDownInterval) - SystemClock.elapsedRealtime();
                while (delay < 0) {
                    delay += countDownTimer.countDownInterval;
                }
                if (!countDownTimer.cancelled) {
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
