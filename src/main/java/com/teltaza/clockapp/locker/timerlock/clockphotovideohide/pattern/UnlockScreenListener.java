/*
 * Receives the outcome of a pattern gesture: a new password or an unlock result.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern;

public interface UnlockScreenListener {
    void onPasswordSet(String password);

    void onUnlockFailure();

    void onUnlockSuccess();
}
