/*
 * Draws a list of strings around a selected index and changes that index from vertical drags.
 * Touch moves add to offset, moveByOffset turns each full item height of offset into a step of the
 * index, and onDraw paints the rows shifted by the leftover offset. Release settles with a
 * half-item threshold, zeroes the offset and calls the listener with the final index, whether or
 * not it changed.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits in the middle, larger and darker. Dragging moves
 * the wheel; on release it settles on the nearest item and tells the listener. Setting the
 * selection from code does not call the listener.
 */
public class PickerView extends View {

    public interface PickerSelectListener {
        void onSelect(PickerView view, int position, String text);
    }

    /**
     * The view's height is split into five rows, so itemHeight is height / 5.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFF999999;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int selected;
    /** Drag distance not yet turned into a change of item, in pixels. */
    private float offset;
    private float lastY;
    private PickerSelectListener listener;
    private float selectedTextSize = 18;
    private float otherTextSize = 14;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    public void setOnSelectListener(PickerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items and selects the first.
     */
    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // The offset is zeroed too, so a drag in progress does not carry over to the new items.
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indices are ignored, including -1 from an unknown text.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    /**
     * Selects the item with this text; unknown text changes nothing.
     */
    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * The selected text, or null without items.
     */
    public String getSelectedItem() {
        return data.isEmpty() ? null : data.get(selected);
    }

    /**
     * Text sizes in sp of the selected item and of the others.
     */
    public void setTextSizes(float selectedSize, float otherSize) {
        this.selectedTextSize = selectedSize;
        this.otherTextSize = otherSize;
        invalidate();
    }

    private float itemHeight() {
        // Before layout the height is 0, so a 40 dp row is assumed. The result is kept at 1 or
        // more so onDraw never divides by zero.
        float h = getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 40 * density;
        return h > 0 ? h : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 40 dp rows, e.g. 400 px at density 2, when the parent allows it.
        int defaultHeight = (int) (40 * density * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Runs from -3 to 3, one row beyond each visible edge, so rows sliding in during a drag
        // are drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Distance is 0 at the centre and reaches 1 at two and a half rows away. Example with
            // sizes 18 and 14 and no offset: the row above has distance 0.4 and text size 16.4 sp.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            paint.setTextSize((selectedTextSize - (selectedTextSize - otherTextSize) * distance) * density);
            // The centre row is drawn dark only while the drag is under half a row.
            paint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2 ? SELECTED_COLOR : OTHER_COLOR);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent so the text is centred vertically
            // on y.
            canvas.drawText(data.get(index), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down (positive offset) moves toward earlier items. Example: with an 80
                // px row, an offset of 130 steps back one item and leaves 50.
                moveByOffset(false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Continuing the example, 50 is at least half a row, so release steps back once
                // more. The offset is then cleared.
                moveByOffset(true);
                offset = 0;
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onSelect(this, selected, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns whole items of drag distance into a new selection (half an item when settling).
     */
    private void moveByOffset(boolean settle) {
        float itemHeight = itemHeight();
        float threshold = settle ? itemHeight / 2 : itemHeight;
        // At either end the loops stop, so the offset can grow past a row. Release clears it.
        while (offset >= threshold && selected > 0) {
            selected--;
            offset -= itemHeight;
        }
        while (offset <= -threshold && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
        }
    }
}
