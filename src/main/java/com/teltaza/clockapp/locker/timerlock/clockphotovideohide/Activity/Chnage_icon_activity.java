/*
 * Shows the change-app layout when created; the activity holds no other logic of its own.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

public class Chnage_icon_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_app);
    }
}
