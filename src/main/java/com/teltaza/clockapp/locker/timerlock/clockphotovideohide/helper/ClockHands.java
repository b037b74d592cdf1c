/*
 * Draws one clock hand as an image turned through its image matrix, either set from the current
 * time by a self-rescheduling one-second Handler loop or dragged by touch. The hand type selects
 * hour, minute or second behaviour. On touch, move events turn the matrix by the change in finger
 * angle around the view centre and report a snapped angle to the listener; lifting the finger
 * rebuilds the matrix at the snapped angle. The timer, reset and finger-up paths replace the
 * shared matrix field, while drags rotate it in place.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnClockHandsTouch;

import java.util.Calendar;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.hypot;

public class ClockHands extends ImageView {


    OnClockHandsTouch touchListener;


    /**
     * Angle of the previous touch point, so each move rotates only by the difference from the last
     * one.
     */
    private double lastAngle;


    public Matrix matrix;


    long updateInterval = 1000;
    int updateMessage = 0;
    public Handler handler;

    /**
     * Cleared on finger-down and set for the quadrant of every touch event; quadrant returns 1 to
     * 4, so index 0 is only ever cleared.
     */
    private boolean[] sectorFlags;
    /**
     * onTouchEvent returns this value, so while it is false the view declines ACTION_DOWN and the
     * MOVE and UP events of that gesture are not delivered to it.
     */
    private boolean touchEnabled = false;

    /**
     * Set in onSizeChanged; until then touch angles and rotation pivots are computed around 0,0.
     */
    private int height = 0;
    private int width = 0;

    int handType = 0;
    /**
     * Converts a view point to a counter-clockwise angle in degrees around the view centre,
     * flipping y so up is positive. In a 100x100 view, (50,0) gives x=0, y=50, quadrant 1, 90;
     * (0,50) gives x=-50, y=0, quadrant 2, 180; (50,100) gives x=0, y=-50, quadrant 4, 360-90=270.
     */
    private double touchAngle(double x, double y) {
        double result = 0;
        x = x - (width / 2d);
        y = height - y - (height / 2d);
        switch (quadrant(x, y)) {
            case 1:
                result = asin(y / hypot(x, y)) * 180 / PI;
                break;

            case 2:
            case 3:
                result = 180 - (asin(y / hypot(x, y)) * 180 / PI);
                break;

            case 4:
                result = 360 + asin(y / hypot(x, y)) * 180 / PI;
                break;

            default:
                result = 0;
        }
        return result;
    }


    /**
     * Post-rotation adds to whatever the matrix already holds, and positive degrees turn clockwise
     * on screen because Android's y axis points down.
     */
    private void rotateBy(float degree) {
        matrix.postRotate(degree,width/2,height/2);
        setImageMatrix(matrix);
    }

    /**
     * Points on an axis are counted with the positive side, so (0,0) is quadrant 1 and (-5,0) is
     * quadrant 2.
     */
    private static int quadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        }
        return y >= 0 ? 2 : 3;
    }

// hand type 0 = hour hand, 1 = minute hand, anything else = second hand

    private int snapHourCorrection(int angle) {
        // Returns the offset that moves an angle in -180..180 onto the nearest multiple of 30, one
        // hour mark. For example 40 gives -10, landing on 30; -100 gives +10, landing on -90; and
        // 170 gives +10, landing on 180.
        if (angle<=0) {
            if (angle<-165)
                return Math.abs(angle)-180;
            for (int i=-165;i<=-15;i=i+30) {
                if (angle>=i && angle<=(i+30)) {
                    return i+15+Math.abs(angle);
                }
            }
        }
        else {
            if (angle>165 && angle<=180)
                return 180-angle;
            for (int i=15; i<=165; i=i+30) {
                if (angle<=i) {
                    return i-15-angle;
                }
            }
        }
        return 0;
    }

    /**
     * Works like snapHourCorrection but in 6-degree steps. For example 100 gives +2, landing on
     * 102, 176 gives -2, landing on 174, and 178 gives +2, landing on 180.
     */
    private int snapMinuteCorrection(int angle) {
        if (angle<=0) {
            if (angle<-177)
                return Math.abs(angle)-180;
            for (int i=-177;i<=-3;i=i+6) {
                if (angle>=i && angle<=(i+6)) {
                    return i+3+Math.abs(angle);
                }
            }
        }
        else {
            if (angle>177 && angle<=180)
                return 180-angle;
            for (int i=3; i<=177; i=i+6) {
                if (angle<=i) {
                    return i-3-angle;
                }
            }
        }
        return 0;
    }











/**
 * For a matrix that only rotates by θ, MSCALE_X holds cos θ and MSKEW_X holds -sin θ, so atan2
 * yields -θ rounded to whole degrees in -180..180. Callers negate it to get the clockwise angle.
 */
public float getRotationAngle(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
       return Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X],values[Matrix.MSCALE_X])));
}

    /**
     * This constructor leaves matrix, sectorFlags and handler null, so updates, reset and touch
     * all rely on the attribute constructor.
     */
    public ClockHands(Context context) {
        super(context);
    }

    public ClockHands(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setImageMatrix(matrix);
        // MATRIX scale type makes the ImageView draw through the image matrix, which is what makes
        // the rotations visible.
        setScaleType(ScaleType.MATRIX);
        sectorFlags = new boolean[]{false, false, false, false, false};

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == updateMessage) {
                    updateHandRotation();
                    // Aligns with whole seconds of the wall clock: at a time ending in 3400 ms the
                    // delay is 600, so the next update lands just after the second changes.
                    handler.sendEmptyMessageDelayed(updateMessage, (updateInterval - System.currentTimeMillis() % updateInterval));
                }
                return false;
            }
        });


    }

    /**
     * Builds a fresh matrix from the current time. The hour hand turns 30 degrees per hour plus
     * 0.5 per minute, so 3:30 gives 105 (Calendar.HOUR runs 0 to 11). The minute and second hands
     * turn 6 degrees per unit, so 45 gives 270.
     */
    public void updateHandRotation() {
        Calendar calendar = Calendar.getInstance();
        matrix = new Matrix();
        if (handType == 0)
            matrix.postRotate(
                    (float) ((calendar.get(Calendar.HOUR) * 30 + calendar.get(Calendar.MINUTE) * 0.5) % 360),
                    getWidth() / 2,
                    getHeight() / 2
            );
        else
            matrix.postRotate(
                    ((handType == 1) ? calendar.get(Calendar.MINUTE) * 6 : calendar.get(Calendar.SECOND) * 6) % 360,
                    getWidth() / 2,
                    getHeight() / 2
            );
        setImageMatrix(matrix);
    }

    public void setHandType(int handType) {
        this.handType = handType;
    }

    public Matrix getHandMatrix() {
        return matrix;
    }

    /**
     * Animates the view's rotation to -θ over 500 ms, cancelling the matrix rotation θ so the hand
     * visibly swings back to 12. It then swaps in an identity matrix and zeroes the view rotation,
     * which keeps the same picture but leaves both at rest.
     */
    public void resetRotation() {
        animate().rotation(getRotationAngle(matrix)).setDuration(500).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        matrix = new Matrix();
                        ClockHands.this.setImageMatrix(matrix);
                        setRotation(0);
                    }
                }
        );
    }

    public void startUpdates() {
        handler.sendEmptyMessage(updateMessage);
    }


    public void stopUpdates() {
        handler.removeMessages(updateMessage);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        width = w;
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchListener must be set before UP or MOVE arrives.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < sectorFlags.length; i++) {
                sectorFlags[i] = false;
            }
            // A new gesture starts from the current finger angle, so the first move turns the hand
            // only by how far the finger travels.
            lastAngle = touchAngle(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Reads the clockwise angle, snaps it (hour marks for the hour hand, 6-degree steps
            // for minute and second hands) and rebuilds the matrix at that angle. For example, an
            // hour hand released at 100 is corrected by -10 and rests at 90, and the listener gets
            // 90 re-read from the new matrix.
            int rotationAngle= (int) (-getRotationAngle(matrix));
            int correctionAngle = handType == 0 ? snapHourCorrection(rotationAngle) : snapMinuteCorrection(rotationAngle);
            Log.e("Rotation", "rotationAngle: " + rotationAngle + " correctionAngle: " + correctionAngle);
            int newAngle = rotationAngle + correctionAngle;
            Log.e("Rotation", "newAngle: " + newAngle);

            matrix = new Matrix();
            matrix.postRotate(newAngle, width / 2, height / 2);
            setImageMatrix(matrix);
            touchListener.onHandsTouch(handType,(int)(-getRotationAngle(matrix)));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double currentAngle = touchAngle(event.getX(), event.getY());
            // touchAngle grows counter-clockwise while rotateBy turns clockwise, so lastAngle
            // minus currentAngle makes the hand follow the finger.
            rotateBy((float) (lastAngle - currentAngle));
            lastAngle = currentAngle;

            // During a drag the matrix keeps the exact finger angle and only the reported value is
            // snapped; the hand lands on a mark at release.
            int rotationAngle = (int) (-getRotationAngle(matrix));
            int correctionAngle = handType == 0 ? snapHourCorrection(rotationAngle) : snapMinuteCorrection(rotationAngle);
            touchListener.onHandsTouch(handType, rotationAngle+correctionAngle);
        }

        // Uses the same centred, y-flipped coordinates as touchAngle, but with integer halves of
        // width and height.
        sectorFlags[quadrant(event.getX() - (width / 2), (height - event.getY()) - (height / 2))] = true;
        return touchEnabled;
    }

    public void setOnClockHandsTouchListener(OnClockHandsTouch listener) {
        touchListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }



}
