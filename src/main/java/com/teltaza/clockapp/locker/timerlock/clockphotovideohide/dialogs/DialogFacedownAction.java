/*
 * Lets the user choose what the face-down gesture does, and shows the current choice from shared
 * preferences. This dialog and the accelerometer service read the same two keys,
 * SHARED_FACEDOWN_ACTION_CLOSE_APP and SHARED_PREF_SELECTED_APP_TO_OPEN. Choosing close writes
 * both keys at once. Choosing open writes nothing and leaves the caller to store the picked app.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

/**
 * What turning the phone face down does. It shows the current choice; "close the app" is saved
 * here, "open an app" is reported with the tag OPEN_INTENT so the caller lets the user pick one.
 */
public class DialogFacedownAction extends Dialog implements View.OnClickListener {
    private final OnDialogClickInterface listener;
    private final SharedPreferences preferences;

    public DialogFacedownAction(Context context, OnDialogClickInterface listener) {
        super(context);
        this.listener = listener;
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_facedown_action);
        String app = preferences.getString("SHARED_PREF_SELECTED_APP_TO_OPEN", "");
        // Close is shown when the flag is on, which is its default, or when no app is stored. For
        // example, flag false with an empty app name still reads as close, which matches the
        // service's fallback.
        boolean closeApp = preferences.getBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true) || app.length() == 0;
        ((TextView) findViewById(R.id.txtCurrentAction)).setText(closeApp
                ? getContext().getString(R.string.facedown_close_app)
                : getContext().getString(R.string.facedown_open_app_current, app));
        findViewById(R.id.btnCloseApp).setOnClickListener(this);
        findViewById(R.id.btnOpenApp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.btnCloseApp) {
            preferences.edit().putBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true).putString("SHARED_PREF_SELECTED_APP_TO_OPEN", "").apply();
        } else {
            // Any other click goes to the listener, and btnOpenApp is the only other button wired
            // here.
            listener.onDialogClick(view.getId(), "OPEN_INTENT");
        }
    }
}
