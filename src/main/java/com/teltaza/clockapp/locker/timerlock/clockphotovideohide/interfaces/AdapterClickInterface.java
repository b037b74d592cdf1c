/*
 * Callback for a tap or long press on a view at a position.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces;

public interface AdapterClickInterface {
    void onItemClick(int viewId, int position);

    void onItemLongClick(int viewId, int position);
}
