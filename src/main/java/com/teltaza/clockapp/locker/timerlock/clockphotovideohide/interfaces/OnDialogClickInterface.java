/*
 * Callback reporting a clicked dialog view's id and a tag.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces;

public interface OnDialogClickInterface {
    void onDialogClick(int viewId, String tag);
}
