/*
 * A ViewPager whose swiping can be switched off. When it is off, the pager neither intercepts nor
 * handles touches, so child views still receive them.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (pagingEnabled)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        // Exceptions from ViewPager's own touch handling are printed and reported as unhandled
        // rather than propagated.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
