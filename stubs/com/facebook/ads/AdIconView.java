// Stand-in for Facebook Audience Network (it cannot run under Robolectric): a plain view that the
// layouts can hold; it never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
