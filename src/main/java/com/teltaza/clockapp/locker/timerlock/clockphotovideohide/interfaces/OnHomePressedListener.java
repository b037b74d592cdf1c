/*
 * Callbacks for a short or a long press of home.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces;

public interface OnHomePressedListener {
    void onHomeLongPressed();

    void onHomePressed();
}
