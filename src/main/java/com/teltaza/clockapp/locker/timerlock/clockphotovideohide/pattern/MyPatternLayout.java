/*
 * Draws a 3×3 lock-pattern grid and turns a finger gesture into a string of cell ids from 1 to 9,
 * either recording it as a new password or checking it against the stored one. Touch-down picks
 * the first cell. Each move picks an unselected cell the finger enters, adds a line to it, and
 * also selects any middle cell jumped over on a straight or corner-to-corner join. Touch-up
 * reports through the UnlockScreenListener. Cells are built when the window gains focus, after
 * layout has sized the image views. settingPassword decides whether ids go to password or to
 * checkPassword.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MyPatternLayout extends RelativeLayout implements View.OnTouchListener {

    private ArrayList<MyPath> paths = new ArrayList<>();
    private ArrayList<MyCell> cells;

    private ImageView cellView1, cellView2, cellView3, cellView4, cellView5, cellView6, cellView7, cellView8, cellView9;
    /**
     * Ids entered during an unlock gesture; compared with password on touch-up and cleared at
     * every touch-down.
     */
    private String checkPassword = "";
    private Context context;

    /**
     * startX/startY hold the center of the last joined cell and lastX/lastY the finger, in pixels;
     * onDraw draws the live line between them only while both start values are nonzero.
     */
    private int lastX, lastY, startX, startY, cellWidth, cellHeight;

    private boolean settingPassword = false;
    /**
     * Stored pattern as joined cell ids, e.g. "1235"; when empty in unlock mode, touch-down
     * switches to set mode.
     */
    private String password = "";
    private boolean enabled = true;
    private boolean pathStarted = false;
    /**
     * Last cell added to the gesture, used to find a middle cell jumped over by the next join.
     */
    private MyCell lastCell;
    private Paint paint;
    private UnlockScreenListener listener;

    public MyPatternLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // A ViewGroup skips onDraw by default; without this no pattern lines would be painted.
        setWillNotDraw(false);

        setOnTouchListener(this);

        LayoutInflater.from(context).inflate(R.layout.my_pattern_layout, this);

        this.cellView1 = findViewById(R.id.img1);
        this.cellView2 = findViewById(R.id.img2);
        this.cellView3 = findViewById(R.id.img3);
        this.cellView4 = findViewById(R.id.img4);
        this.cellView5 = findViewById(R.id.img5);
        this.cellView6 = findViewById(R.id.img6);
        this.cellView7 = findViewById(R.id.img7);
        this.cellView8 = findViewById(R.id.img8);
        this.cellView9 = findViewById(R.id.img9);

        this.cells = new ArrayList<>();
        this.paths = new ArrayList<>();

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Eight density-independent pixels in screen pixels, e.g. 16 px at density 2.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);


        this.lastX = 0;
        this.lastY = 0;

        this.startX = 0;
        this.startY = 0;

        path.lineTo(this.lastX, this.lastY);
        Log.e("OPACITY", String.valueOf(paint.getAlpha()));
    }

    Path path = new Path();

    // Selects the middle cell skipped when two cells of one column are joined
    private void markCellsInColumn(float row, float column, float lastRow, float lastColumn) {
        float rowDifference = row - lastRow;
        if (Math.abs(rowDifference) > 1) {
            Iterator<MyCell> column_iterator = cells.iterator();
            MyCell mycell;
            while (column_iterator.hasNext()) {
                mycell = column_iterator.next();
                // In a three-row grid the only jump is between rows 1 and 3, so |rowDifference| is
                // 2, the middle row; joining rows 3 and 1 in column 2 selects id 5.
                if ((mycell.getRow() == Math.abs(rowDifference) && mycell.getColumn() == column)) {
                    mycell.select();
                    if (settingPassword) {
                        password = password + mycell.getId();
                    } else {
                        checkPassword = checkPassword + mycell.getId();
                    }
                }
            }
        }

    }

    /**
     * Selects the center cell when a join spans opposite corners: (1,1) to (3,3), or (3,1) to
     * (1,3), give row and column differences of ±2, so only row 2, column 2, id 5, matches.
     */
    private void markCellsOnDiagonal(int row, int column, int lastRow, int lastColumn) {
        int rowDifference = row - lastRow;
        if (Math.abs(rowDifference) > 1) {
            int columnDifference = column - lastColumn;
            if (Math.abs(columnDifference) > 1) {
                //top-right + bottom-left or top left + bottom-right
                Iterator<MyCell> iterator = cells.iterator();
                MyCell mycell = null;

                while (iterator.hasNext()) {
                    mycell = iterator.next();
                    if ((mycell.getRow() == Math.abs(rowDifference) && mycell.getColumn() == Math.abs(columnDifference))) {
                        mycell.select();
                        if (settingPassword) {
                            password = password + mycell.getId();
                        } else {
                            checkPassword = checkPassword + mycell.getId();
                        }
                    }
                }

            }
        }
    }

    // Selects the middle cell skipped when two cells of one row are joined
    private void markCellsInRow(float row, float column, float lastRow, float lastColumn) {
        float columnDifference = column - lastColumn;
        if (Math.abs(columnDifference) > 1) {
            Iterator<MyCell> iterator = cells.iterator();
            MyCell mycell = null;
            while (iterator.hasNext()) {
                mycell = iterator.next();

                // Going from row 3 column 1 to column 3 gives a columnDifference of 2, which
                // selects row 3 column 2, id 8.
                if ((mycell.getRow() == row && mycell.getColumn() == Math.abs(columnDifference))) {
                    mycell.select();

                    if (settingPassword) {
                        password = password + mycell.getId();
                    } else {
                        checkPassword = checkPassword + mycell.getId();
                    }
                }
            }

        }

    }

    /**
     * Sets the pattern compared against in unlock mode; call it before the first gesture, since an
     * empty password forces set mode.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Must run after layout, since sizes and positions are zero before it. All nine cells take the
     * first view's size, and each center is its view's position plus half that size, with integer
     * halves. Rebuilding resets every cell image to the unselected bitmap.
     */
    public void createCells() {
        this.cellWidth = cellView1.getWidth();
        this.cellHeight = cellView1.getHeight();

        this.cells = new ArrayList<>();
        this.cells.add(new MyCell(1, cellView1, cellView1.getX() + cellWidth / 2, cellView1.getY() + cellHeight / 2, 1, 1, context));
        this.cells.add(new MyCell(2, cellView2, cellView2.getX() + cellWidth / 2, cellView2.getY() + cellHeight / 2, 1, 2, context));
        this.cells.add(new MyCell(3, cellView3, cellView3.getX() + cellWidth / 2, cellView3.getY() + cellHeight / 2, 1, 3, context));

        this.cells.add(new MyCell(4, cellView4, cellView4.getX() + cellWidth / 2, cellView4.getY() + cellHeight / 2, 2, 1, context));
        this.cells.add(new MyCell(5, cellView5, cellView5.getX() + cellWidth / 2, cellView5.getY() + cellHeight / 2, 2, 2, context));
        this.cells.add(new MyCell(6, cellView6, cellView6.getX() + cellWidth / 2, cellView6.getY() + cellHeight / 2, 2, 3, context));

        this.cells.add(new MyCell(7, cellView7, cellView7.getX() + cellWidth / 2, cellView7.getY() + cellHeight / 2, 3, 1, context));
        this.cells.add(new MyCell(8, cellView8, cellView8.getX() + cellWidth / 2, cellView8.getY() + cellHeight / 2, 3, 2, context));
        this.cells.add(new MyCell(9, cellView9, cellView9.getX() + cellWidth / 2, cellView9.getY() + cellHeight / 2, 3, 3, context));

    }

    /**
     * Zeroing the start point stops onDraw's live line; the id strings and the mode are left as
     * they are.
     */
    public void resetPattern() {

        this.lastX = 0;
        this.lastY = 0;

        this.startX = 0;
        this.startY = 0;

        for (MyCell mCell : this.cells) {
            mCell.reset();
        }

        this.lastCell = null;
        this.paths.clear();
        this.pathStarted = false;
    }

    /**
     * Keeps password and clears only the entered ids.
     */
    public void startUnlockMode() {
        this.checkPassword = "";
        this.settingPassword = false;
    }

    /**
     * Clears the stored pattern so the next gesture records a new one.
     */
    public void startSetPasswordMode() {
        this.password = "";
        this.settingPassword = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(Color.TRANSPARENT);
        for (MyPath path : this.paths) {
            canvas.drawLine(path.getStartX(), path.getStartY(), path.getStopX(), path.getStopY(), this.paint);
        }
        if (startX != 0 && startY != 0) {
            canvas.drawLine(startX, startY, lastX, lastY, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                checkPassword = "";
                // In unlock mode with nothing stored, the touch only switches to set mode and
                // selects no cell.
                if (!settingPassword && password.equals("")) {
                    Toast.makeText(context, "PLEASE SET PASSWORD FIRST", Toast.LENGTH_SHORT).show();
                    resetPattern();
                    startSetPasswordMode();
                } else {
                    Log.e("PATTERN", "ACTION DOWN");
                    for (MyCell cell : cells) {
                        // The box passed is half the cell, so a 120 px cell reacts within 30 px of
                        // its center on each axis.
                        if (cell.hitTest(x, y, cellWidth / 2, cellHeight / 2)) {
                            startX = (int) cell.getCenterX();
                            startY = (int) cell.getCenterY();
                            lastX = (int) cell.getCenterX();
                            lastY = (int) cell.getCenterY();
                            if (!settingPassword) {
                                checkPassword = checkPassword + cell.getId();
                            } else if (settingPassword) {
                                // A new gesture in set mode restarts password from this cell.
                                password = "";
                                password = password + cell.getId();
                            }
                            lastCell = cell;
                            pathStarted = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("PATTERN", "ACTION UP");
                // Reports a match or a mismatch, then clears the grid either way.
                if (!settingPassword) {
                    if (password.equals(checkPassword)) {
                        if (listener != null) {
                            listener.onUnlockSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onUnlockFailure();
                        }
                    }
                    resetPattern();
                } else if (password.length() >= 4) {
                    if (listener != null) {
                        listener.onPasswordSet(password);
                    }
                    // Coordinates are zeroed but paths and cell images stay, so the finished
                    // pattern remains on screen.
                    this.lastX = 0;
                    this.lastY = 0;
                    this.startX = 0;
                    this.startY = 0;
                } else {
                    password = "";
                    startSetPasswordMode();
                    // The hint shows only if the finger reached a cell while moving; a tap on one
                    // dot leaves paths empty.
                    if (paths.size() > 0) {
                        Toast.makeText(context, "PLEASE CONNECT AL LEAST 4 DOTS", Toast.LENGTH_SHORT).show();
                    }
                    resetPattern();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves under 4 px on both axes are ignored, and the previous finger point is
                // kept.
                float dX = Math.abs(x - lastX);
                float dY = Math.abs(y - lastY);
                if (dX >= 4 || dY >= 4) {
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    for (MyCell cell : cells) {
                        if (cell.hitTest(lastX, lastY, cellWidth / 2, cellHeight / 2)) {
                            // With a start cell the segment runs from its center; a gesture whose
                            // touch-down missed every cell instead starts with a zero-length
                            // segment here.
                            if (pathStarted) {
                                paths.add(new MyPath(startX, startY, cell.getCenterX(), cell.getCenterY()));
                            } else {
                                paths.add(new MyPath(cell.getCenterX(), cell.getCenterY(), cell.getCenterX(), cell.getCenterY()));
                                pathStarted = true;
                            }
                            // Jumped-over middle cells are marked before this cell's id is
                            // appended, so ids stay in drawing order: 1 then 3 records "123".
                            if (lastCell != null) {
                                if (cell.getRow() == lastCell.getRow() && cell.getColumn() != lastCell.getColumn()) {
                                    markCellsInRow(cell.getRow(), cell.getColumn(), lastCell.getRow(), lastCell.getColumn());
                                } else if (cell.getRow() != lastCell.getRow() && cell.getColumn() == lastCell.getColumn()) {
                                    markCellsInColumn(cell.getRow(), cell.getColumn(), lastCell.getRow(), lastCell.getColumn());
                                } else if ((cell.getRow() == cell.getColumn() && lastCell.getRow() == lastCell.getColumn()) || (cell.getRow() == lastCell.getColumn() && lastCell.getRow() == cell.getColumn())) {
                                    markCellsOnDiagonal(cell.getRow(), cell.getColumn(), lastCell.getRow(), lastCell.getColumn());
                                }
                            }
                            if (!settingPassword) {
                                checkPassword = checkPassword + cell.getId();
                            } else {
                                password = password + cell.getId();
                            }
                            // The live line now starts from this cell.
                            startX = (int) cell.getCenterX();
                            startY = (int) cell.getCenterY();
                            lastCell = cell;
                        }
                    }
                    break;
                }
                break;
            default:
                return true;
        }
        // Repaints after down, up and move; other actions return early without a redraw.
        invalidate();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus)
            createCells();
    }

    /**
     * A null listener is allowed; results are then dropped.
     */
    public void setListener(UnlockScreenListener listener) {
        this.listener = listener;
    }
}
