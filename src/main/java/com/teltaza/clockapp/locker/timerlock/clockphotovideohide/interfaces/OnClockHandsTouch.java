/*
 * Callback reporting which clock hand was touched and its angle.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces;

public interface OnClockHandsTouch {
    void onHandsTouch(int handType, int angle);
}
