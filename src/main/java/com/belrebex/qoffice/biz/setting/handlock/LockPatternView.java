/*
 * Turns touch events into an ordered list of cells and draws that list. onTouchEvent maps each
 * touch point to a cell with cellAt and hands it to addCell, which keeps the drawn matrix and the
 * pattern list in step and tells the listener. onDraw reads the same state to paint the circles
 * and the joining line. clearPattern resets that state, and the static stringToPattern and
 * patternToString convert a pattern to its stored text and back.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 3 x 3 grid on which a gesture is drawn: a finger passes over cells, each cell joins the
 * pattern once, and lifting the finger hands the pattern to the listener. A pattern is stored as
 * the text of its cell numbers (row * 3 + column), e.g. "0124".
 */
public class LockPatternView extends View {

    /**
     * How the drawn pattern is shown: Correct while drawing, Wrong after a refused pattern.
     */
    public enum DisplayMode {
        /**
         * Only Wrong changes the drawing: onDraw paints Correct and Animate alike, in white.
         */
        Correct, Animate, Wrong
    }

    /**
     * On a touch-down the listener gets onPatternCleared, then onPatternStart, then
     * onPatternCellAdded for each new cell. On lift it gets onPatternDetected with a non-empty
     * pattern, and on cancel it gets onPatternCleared.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One cell of the grid. There is one instance per cell, so patterns compare cell by cell.
     */
    public static final class Cell {
        /**
         * Filled once by the static block below, so of() never creates a cell and the same row and
         * column always give the same object.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Each character becomes a digit, and the digit becomes a row and column: "0124" gives (0,0),
     * (0,1), (0,2), (1,1). An empty string gives an empty list, and a character such as '9' gives
     * row 3, which Cell.of rejects.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            int number = string.charAt(i) - '0';
            result.add(Cell.of(number / 3, number % 3));
        }
        return result;
    }

    /**
     * Each cell number is a single digit from 0 to 8, e.g. (1,1) gives 4, so stringToPattern reads
     * this text back into the same cells.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    /**
     * The list keeps the cells in drawn order, and the matrix lets addCell refuse a repeated cell
     * without searching the list; clearPattern resets both together.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Touches count only while this flag and the view's own enabled state are both true.
     */
    private boolean inputEnabled = true;
    /**
     * True from a touch-down until the lift or cancel; move events are ignored while it is false,
     * and onDraw extends the line to the finger only while it is true.
     */
    private boolean drawing;
    /**
     * Holds the last touch point, which onDraw uses as the loose end of the line.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circles use a 4 px outline, and the pattern line uses an 8 px stroke with round caps
        // and joins.
        cellPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setStrokeWidth(4);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(8);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * This also sets the mode back to Correct, so a red refused pattern turns white once cleared.
     * The listener is not told; the touch handlers report the clearing themselves.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * The content area is split into thirds: a 300 px wide view with no padding gives 100 px
     * cells, so centerX(1) is 100 + 50 = 150.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /** The cell whose circle (a third of the cell's size around its centre) holds the point. */
    private Cell cellAt(float x, float y) {
        // With 100 px cells the radius is about 33.3, so a point at (150, 180) is 30 px from the
        // centre (150, 150) and hits cell (1,1). A point between circles returns null, so the
        // finger can cross gaps without adding cells. Only the points that touch events deliver
        // are tested.
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A null cell (no circle hit) or a cell already in the pattern changes nothing, which
        // keeps each cell in the pattern at most once.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            // The listener gets a read-only copy, so later cells do not change the list it was
            // given.
            listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views while input is off.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern, including one shown as Wrong,
                // before the first cell under the finger is tried.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(cellAt(touchX, touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addCell(cellAt(touchX, touchY));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point can still add a last cell. A tap that hit no circle reports no
                // pattern.
                if (drawing) {
                    drawing = false;
                    addCell(cellAt(touchX, touchY));
                    invalidate();
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards its cells without any onPatternDetected.
                drawing = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells in the pattern take the mode colour, white or red; the others stay light gray.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cellPaint.setColor(drawn[row][column] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, cellPaint);
            }
        }
        // With no cells there is no line to draw, only the nine circles.
        if (pattern.isEmpty()) {
            return;
        }
        // The path is rebuilt on every frame from the cell centres in pattern order.
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        if (drawing) {
            path.lineTo(touchX, touchY);
        }
        pathPaint.setColor(color);
        canvas.drawPath(path, pathPaint);
    }
}
