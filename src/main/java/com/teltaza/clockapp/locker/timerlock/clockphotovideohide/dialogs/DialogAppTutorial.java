package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.content.Context;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

/**
 * The end of the tutorial: btnOk opens the app's guide, btnCancel skips it. Only these buttons
 * dismiss it.
 */
public class DialogAppTutorial extends ButtonsDialog {
    public DialogAppTutorial(Context context, OnDialogClickInterface listener) {
        super(context, R.layout.dialog_app_tutorial, listener);
        setCancelable(false);
    }
}
