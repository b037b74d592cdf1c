// Stand-in for the file picker library's list divider, which is not served here: it hands on to
// androidx's DividerItemDecoration with the same constructor.
package com.havbyte.time.filepicker;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class DividerListItemDecoration extends DividerItemDecoration {
    public DividerListItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
