/*
 * Shows a view that alternates between two bitmaps, swapping them on a timer driven by a Handler
 * whose messages reschedule themselves. Callers store both images with setBitmaps, then call
 * startBlinking. The loop stops on its own once either bitmap is null, for example after
 * recycleBitmaps.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClockBG extends ImageView {


    public Bitmap firstBitmap;
    public Bitmap secondBitmap;


    long blinkPeriod = 250L;
    int blinkMessage = 0;

    boolean showingFirst = true;




    public Handler handler;


    public ClockBG(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // startBlinking needs the view to have come from this constructor, since only this
        // constructor creates the handler.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what==blinkMessage) {
                    // With a bitmap missing, nothing is shown or rescheduled, so the blink loop
                    // ends here.
                    if (firstBitmap!=null && secondBitmap!=null) {
                        showingFirst=!showingFirst;
                        if (showingFirst)
                            setImageBitmap(firstBitmap);
                        else
                            setImageBitmap(secondBitmap);
                        // The delay lines the next swap up with the next 250 ms boundary of the
                        // wall clock: at a time ending in 1100 ms, 1100 % 250 = 100, so the delay
                        // is 150.
                        handler.sendEmptyMessageDelayed(blinkMessage,(blinkPeriod-System.currentTimeMillis()%blinkPeriod));
                    }
                }
                return false;
            }
        });


    }


    public ClockBG(Context context) {
        super(context);
    }



    /**
     * Frees both bitmaps and nulls the fields, which also makes the next handler message end the
     * blink loop without rescheduling.
     */
    public void recycleBitmaps() {
        if (firstBitmap!=null) {
            firstBitmap.recycle();
            firstBitmap=null;
        }
        if (secondBitmap!=null) {
            secondBitmap.recycle();
            secondBitmap=null;
        }
    }

    public void setBitmaps(Bitmap firstBitmap,Bitmap secondBitmap) {
        this.firstBitmap=firstBitmap;
        this.secondBitmap=secondBitmap;
    }

    public void startBlinking() {
        handler.sendEmptyMessage(blinkMessage);
    }




}
