package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces;

/**
 * Tap and long-press callbacks, each passing two int values through.
 */
public interface AdapterClickInterface {
    void onItemClick(int i, int i2);

    void onItemLongClick(int i, int i2);
}
