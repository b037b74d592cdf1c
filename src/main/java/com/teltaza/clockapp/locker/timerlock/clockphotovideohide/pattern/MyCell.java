/*
 * Holds one dot of the pattern grid: its id, row, column, center point and whether it is in the
 * current gesture. select and reset swap the image view between the two bitmaps and set the flag
 * to match, so the view shows the cell's state. hitTest joins the bounds test with selecting.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

class MyCell {

    private boolean selected;

    private Bitmap defaultBitmap, selectedBitmap;
    private ImageView imageView;

    private float centerX, centerY;
    private int row, column;
    private int id;

    MyCell(int id, ImageView imageView, float centerX, float centerY, int row, int column, Context context) {
        this.id = id;
        this.imageView = imageView;
        this.centerX = centerX;
        this.centerY = centerY;
        this.row = row;
        this.column = column;
        selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern_select);
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern);
        reset();
    }

    public int getRow() {
        return row;
    }

    // Selects the cell if the point lies inside its box and it is not selected yet
    public boolean hitTest(float x, float y, float width, float height) {
        // Bounds are strict and span half the given size on each side, so a center of 100 with
        // width 60 accepts x between 70 and 130. A selected cell never matches, so this test adds
        // a cell at most once per gesture.
        if (!selected
                && x > getCenterX() - width / 2 && x < getCenterX() + width / 2
                && y > getCenterY() - height / 2 && y < getCenterY() + height / 2) {
            select();
            return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public int getColumn() {
        return column;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void select() {
        imageView.setImageBitmap(selectedBitmap);
        selected = true;
    }

    public void reset() {
        imageView.setImageBitmap(defaultBitmap);
        selected = false;
    }
}
