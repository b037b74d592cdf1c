/*
 * Keeps the two end points of one straight segment of the drawn pattern, which onDraw reads back
 * through the getters; the constructor also traces the segment into a Path.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern;

import android.graphics.Path;

class MyPath {

    private float startX, startY, stopX, stopY;
    private Path path = new Path();
    public float getStopX() {
        return stopX;
    }
    public float getStopY() {
        return stopY;
    }
    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    MyPath(float startX, float startY, float stopX, float stopY) {

        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;

        path.moveTo(this.startX, this.startY);
        path.lineTo(this.stopX, this.stopY);
    }
}
