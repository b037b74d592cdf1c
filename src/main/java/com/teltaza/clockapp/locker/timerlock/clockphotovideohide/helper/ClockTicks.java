/*
 * Draws the day and month as text over a clock-face image, in two boxes placed at fixed fractions
 * of the view width. Each size change recomputes the boxes and refills the text from today's date.
 * setDay and setMonth replace the text with two-digit numbers and redraw. onDraw sizes each string
 * to its box and centres it.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

import java.util.Calendar;

public class ClockTicks extends ImageView {

    /**
     * Kept for the string resource lookups in getMonth.
     */
    Context context;
    private int viewHeight = 0;
    private int viewWidth = 0;

    Paint paint;
    RectF dayBounds;
    RectF monthBounds;
    Rect dayTextBounds = new Rect();
    Rect monthTextBounds = new Rect();

    /**
     * Placeholders that are shown until the first onSizeChanged fills in today's values.
     */
    String dayText = "13";
    String monthText = "May";

    public ClockTicks(Context context) {
        super(context);
        this.context = context;
    }

    public ClockTicks(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor creates the paint, so onDraw's null check skips all text for views
        // built with the one-argument constructor.
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.clock_text_color));
    }

    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Single digits are zero-padded, so 7 becomes "07".
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        return date > 9 ? String.valueOf(date) : "0" + String.valueOf(date);
    }

    /**
     * Calendar.MONTH is 0-based, so 0 maps to the first month's string resource; a value outside 0
     * to 11 leaves the empty string.
     */
    private String getMonth() {
        String monthText = "";
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.MONTH)) {
            case 0:
                monthText = context.getString(R.string.januar);
                break;
            case 1:
                monthText = context.getString(R.string.februar);
                break;
            case 2:
                monthText = context.getString(R.string.mart);
                break;
            case 3:
                monthText = context.getString(R.string.april);
                break;
            case 4:
                monthText = context.getString(R.string.maj);
                break;
            case 5:
                monthText = context.getString(R.string.jun);
                break;
            case 6:
                monthText = context.getString(R.string.jul);
                break;
            case 7:
                monthText = context.getString(R.string.avgust);
                break;
            case 8:
                monthText = context.getString(R.string.septembar);
                break;
            case 9:
                monthText = context.getString(R.string.oktobar);
                break;
            case 10:
                monthText = context.getString(R.string.novembar);
                break;
            case 11:
                monthText = context.getString(R.string.decembar);
                break;
        }
        return monthText;
    }

    public String getDayText() {
        return dayText;
    }


    public void setDay(int day) {
        Log.e("ClockTicks","SetNumberForDate: "+day);
        // Values up to 9 get a leading zero, so 5 shows as "05", while 10 and above print as they
        // are.
        this.dayText = day <= 9 ? "0" + String.valueOf(day) : String.valueOf(day);
        invalidate();
    }

    public String getMonthText() {
        return monthText;
    }

    public void setMonth(int month) {
        Log.e("ClockTicks","SetNumberForMonth: "+month);

        // Replaces the month name with a padded number, so 3 shows as "03". The name returns on
        // the next size change, since onSizeChanged refills it.
        this.monthText = month <= 9 ? "0" + String.valueOf(month) : String.valueOf(month);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The boxes stay null until the first onSizeChanged, so nothing is drawn before the view
        // is measured.
        if (paint != null && dayTextBounds != null && monthTextBounds != null && monthBounds != null && dayBounds != null) {
            // Text size is 75% of the box width. The day box spans 0.542-0.459 = 0.083 of the view
            // width, so a 1000-pixel view gets an 83-pixel box and about 62-pixel text.
            paint.setTextSize(dayBounds.width() * 0.75f);
            paint.getTextBounds(dayText, 0, dayText.length(), dayTextBounds);
            // x subtracts half the measured advance width from the box centre. y adds half the
            // glyph-bounds height so the baseline sits below the centre and the digits appear
            // roughly centred vertically.
            canvas.drawText(dayText,
                    dayBounds.centerX() - (paint.measureText(dayText) / 2),
                    dayBounds.centerY() + (dayTextBounds.bottom - dayTextBounds.top) / 2, paint);
            paint.setTextSize(monthBounds.width() * 0.65f);
            paint.getTextBounds(monthText, 0, monthText.length(), monthTextBounds);
            canvas.drawText(monthText,
                    monthBounds.centerX() - (paint.measureText(monthText) / 2),
                    monthBounds.centerY() + (monthTextBounds.bottom - monthTextBounds.top) / 2, paint);
            Log.e("ClockImageView", "onDraw");
        }
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        // The vertical edges are also scaled by the width, not the height. The day box spans 26.1%
        // to 35.35% of the width down the view, and the month box spans 64.8% to 74.2%.
        this.dayBounds = new RectF(viewWidth * 0.459F, (float) (viewWidth * 0.261d), (float) (viewWidth * 0.542d), (float) (viewWidth * 0.3535d));
        this.monthBounds = new RectF(viewWidth * 0.459F, (float) (viewWidth * 0.648d), (float) (viewWidth * 0.542d), (float) (viewWidth * 0.742d));
        // Every size change resets both texts to today's date, overriding any earlier setDay or
        // setMonth values.
        dayText = getDate();
        monthText = getMonth();
        invalidate();
    }
}
