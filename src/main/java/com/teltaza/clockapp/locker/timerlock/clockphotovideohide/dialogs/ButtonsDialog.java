/*
 * Shows a layout that has btnOk and btnCancel as a dialog with no title bar, and turns either
 * click into one listener call. A subclass passes only its layout resource. onCreate wires both
 * buttons to onClick, which closes the dialog and reports the clicked view id.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

/**
 * A message with btnOk and btnCancel: either button reports its view id to the listener and
 * dismisses the dialog.
 */
class ButtonsDialog extends Dialog implements View.OnClickListener {
    private final int layout;
    private final OnDialogClickInterface listener;

    ButtonsDialog(Context context, int layout, OnDialogClickInterface listener) {
        super(context);
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the listener runs, and the text it passes is always empty.
        dismiss();
        listener.onDialogClick(view.getId(), "");
    }
}
