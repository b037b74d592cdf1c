/*
 * Lays out a RecyclerView like LinearLayoutManager. An IndexOutOfBoundsException during child
 * layout is logged and dropped, so that layout pass ends early instead of propagating the
 * exception.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerView", "Index out of bounds!");
        }
    }
}
