package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.content.Context;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

/**
 * Says why usage access is needed: btnOk leads to the settings screen, btnCancel declines.
 */
public class DialogUsageAccess extends ButtonsDialog {
    public DialogUsageAccess(Context context, OnDialogClickInterface listener) {
        super(context, R.layout.dialog_usage_access, listener);
    }
}
