/*
 * Turns two-finger touch events into rotation steps. On each move with two or more pointers, it
 * measures the angle of the line through the first two pointers and compares it with the slope
 * saved from the previous event. It then passes the change in degrees and the pointers' midpoint
 * to the listener. The saved slope is set again after every handled move and whenever a pointer
 * goes down or up with exactly two pointers.
 */
package com.bm.library;

import android.view.MotionEvent;

public class RotateGestureDetector {
   private float currentSlope;
   private float firstX;
   private float firstY;
   private OnRotateListener listener;
   private float previousSlope;
   private float secondX;
   private float secondY;

   public RotateGestureDetector(OnRotateListener listener) {
      this.listener = listener;
   }

   private float calculateSlope(MotionEvent event) {
      this.firstX = event.getX(0);
      this.firstY = event.getY(0);
      this.secondX = event.getX(1);
      this.secondY = event.getY(1);
      return (this.secondY - this.firstY) / (this.secondX - this.firstX);
   }

   public void onTouchEvent(MotionEvent event) {
      updateSlope: {
         int action = event.getActionMasked();
         if (action != MotionEvent.ACTION_MOVE) {
            if (action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
               return;
            }

            if (event.getPointerCount() != 2) {
               return;
            }
         } else if (event.getPointerCount() > 1) {
            this.currentSlope = this.calculateSlope(event);
            // atan keeps angles within -90..90, so a line turning past vertical jumps by nearly
            // 180 (89 to -89) and the check below drops that step. Two pointers at one point give
            // 0/0 = NaN, and NaN fails the check.
            double currentAngle = Math.toDegrees(Math.atan(this.currentSlope));
            double previousAngle = Math.toDegrees(Math.atan(this.previousSlope));
            // Larger jumps between two events are ignored
            if (Math.abs(currentAngle - previousAngle) <= 120.0D) {
               this.listener.onRotate((float)(currentAngle - previousAngle), (this.secondX + this.firstX) / 2.0F, (this.secondY + this.firstY) / 2.0F);
            }
            break updateSlope;
         }

         return;
      }

      this.previousSlope = this.calculateSlope(event);
   }
}
