/*
 * Draws a grid of 30-minute slots with one column per day beside a time label column, shades past,
 * booked and selected slots, and lets taps pick or extend a selection. A TimeTableAdapter supplies
 * bookings and holds the selection; setAdapter attaches it, and refresh rebuilds state once
 * onMeasure has set cellWidth. updateSlotState turns each booking into bookedSlots entries plus a
 * child view and rejects selections that hit booked or past slots. onDraw then paints from
 * bookedSlots and the adapter, while touches go through slotAt and selectSlot, which update the
 * adapter and report to OnTimeSelectListener.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.uban.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 会议室时间轴预定时间表格
 */
public class TimeTableView extends RelativeLayout {

    /**
     * The adapter reads this to clamp times past its range; 48 slots of 30 minutes make one
     * 24-hour column.
     */
    int dayCount = 7;
    int slotsPerDay = 48;

    private int cellHeight;
    private int cellWidth;

    private int gridColor;
    private Paint gridPaint;

    private int titleWidth;

    private int textSize;
    private Paint textPaint;
    private Rect textBounds;

    private int textColor;
    private int evenTextColor;
    private int highlightTextColor;

    private int selectedColor;
    private Paint selectedPaint;
    /**
     * Slot under the last ACTION_DOWN; it is -1 until the first touch.
     */
    private int pressedSlot;

    private int disabledColor;
    private Paint disabledPaint;

    private int bookedColor;
    private Paint bookedPaint;

    private String[] timeLabels;

    private OnTimeSelectListener listener;

    /**
     * Absolute slot indices (day * slotsPerDay + row) covered by any booking, rebuilt on each
     * updateSlotState.
     */
    Set<Integer> bookedSlots = new HashSet<>();
    private TimeTableAdapter adapter;

    public TimeTableView(Context context) {
        super(context);
        init();
    }

    public TimeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        cellHeight = getResources().getDimensionPixelSize(R.dimen.time_table_cell_height);
        gridColor = getResources().getColor(com.belrebex.base.R.color.c_e6);
        titleWidth = getResources().getDimensionPixelSize(R.dimen.time_table_time_title_width);

        textSize = DensityUtil.spToPx(getContext(), 12);

        timeLabels = getResources().getStringArray(R.array.time_table_text_list);
        textBounds = new Rect();

        textColor = getResources().getColor(com.belrebex.base.R.color.c_66);
        evenTextColor = getResources().getColor(R.color.c_dc);
        highlightTextColor = getResources().getColor(com.belrebex.base.R.color.c_4778ba);

        selectedColor = getResources().getColor(com.belrebex.base.R.color.c_success_half);
        pressedSlot = -1;

        disabledColor = getResources().getColor(com.belrebex.base.R.color.c_66f0f0f0);

        bookedColor = getResources().getColor(com.belrebex.base.R.color.c_8009040);

        initPaints();
    }

    private void initPaints() {
        // ViewGroups skip onDraw by default; without this call the grid, labels and fills would
        // not be painted.
        setWillNotDraw(false);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        // Each paint copies gridPaint's 1-pixel stroke settings, then switches to its own color
        // and FILL.
        textPaint = new Paint(gridPaint);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);

        selectedPaint = new Paint(gridPaint);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setStyle(Paint.Style.FILL);

        disabledPaint = new Paint(gridPaint);
        disabledPaint.setColor(disabledColor);
        disabledPaint.setStyle(Paint.Style.FILL);

        bookedPaint = new Paint(gridPaint);
        bookedPaint.setColor(bookedColor);
        bookedPaint.setStyle(Paint.Style.FILL);
    }

    public void setAdapter(TimeTableAdapter adapter) {
        this.adapter = adapter;
        // bind the view same time
        this.adapter.attachView(this);
        refresh();
    }

    void refresh() {
        removeAllViews();

        // cellWidth stays 0 until onMeasure runs, and placing views then would give zero-width
        // cells, so the refresh retries every 20 ms until the view is measured.
        if (cellWidth == 0) {
            postDelayed(RefreshRunnable.create(this), 20);
            return;
        }

        updateSlotState();
    }

    final void updateBookings() {
        // Unlike refresh, this skips the measurement check and assumes a measured view and an
        // attached adapter.
        updateSlotState();
    }

    private void updateSlotState() {
        bookedSlots.clear();
        removeAllViews();

        // Items that lie partly inside the range still mark their slots, but only those ending by
        // endTime get a child view.
        for (int i = 0; i < adapter.getCount(); i++) {
            int[] slotRange = new int[2];
            boolean overflow = adapter.fillSlotRange(i, slotRange);
            int startSlot = slotRange[0], endSlot = slotRange[1];
            if (startSlot >= 0) {
                if (!overflow) {
                    addItemView(adapter.createView(i, this), endSlot, adapter.getSpan(i));
                }

                for (int slot = startSlot; slot <= endSlot; slot++) {
                    bookedSlots.add(slot);
                }
            }
        }

        int selectStart = adapter.getSelectionStart();
        int selectEnd = adapter.getSelectionEnd();

        // A clash with a booked slot is checked before one with a past slot. Either clash shows a
        // toast, clears the selection and reports 0 and 0 to the listener.
        if(selectStart >= 0) {
            if (selectEnd < selectStart) {
                selectEnd = selectStart;
            }

            if(hasBookedSlot(selectStart, selectEnd)) {
                ToastUtils.show(getContext(), getContext().getString(R.string.meeting_room_book_time_clash));
                adapter. clearSelection();

                // callback for invalidate time
                if (listener != null) {
                    listener.onTimeSelected(this, adapter.selectionStart, adapter.selectionEnd);
                }
            }
            else if(hasPastSlot(selectStart, selectEnd)) {
                ToastUtils.show(getContext(), getContext().getString(R.string.meeting_room_time_selected_overdue));
                adapter. clearSelection();

                // callback for invalidate time
                if (listener != null) {
                    listener.onTimeSelected(this, adapter.selectionStart, adapter.selectionEnd);
                }
            }
        }

        invalidate();
    }

    protected boolean hasPastSlot(int selectStart, int selectEnd) {
        Set<Integer> pastSlots = adapter.getPastSlots();
        for(int i=selectStart;i<=selectEnd;++i) {
            if(pastSlots.contains(i)) {
                return true;
            }
        }
        return false;
    }

    protected boolean hasBookedSlot(int selectStart, int selectEnd) {

        for(int i=selectStart;i<=selectEnd;++i) {
            if(bookedSlots.contains(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * endSlot is absolute, so the day comes from it, and the start row counts span rows back
     * within that day, clipped at row 0. Example: endSlot 52 with span 3 gives day 1, end row 4
     * and rows 2 to 4.
     */
    public void addItemView(View view, int endSlot, int span) {
        //获取结束索引 计算开始索引
        int end = timeSlotOf(endSlot) + 1;
        int startSlot = 0;
        if (end >= span) {
            startSlot = end - span;
        }

        placeItem(view, dayOf(endSlot), timeSlotOf(startSlot), timeSlotOf(endSlot));
    }

    private void placeItem(View view, int day, int slotStart, int slotEnd) {
        // The wrapper is sized to the rows covered and bottom-aligned, so the item view sits at
        // the last slot; it carries the shared click listener.
        LinearLayout li = new LinearLayout(getContext());

        RelativeLayout.LayoutParams liLayoutParams = new RelativeLayout.LayoutParams(cellWidth, (slotEnd - slotStart + 1) * cellHeight);
        liLayoutParams.topMargin = slotStart * cellHeight;
        liLayoutParams.leftMargin = titleWidth + day * cellWidth;
        li.setLayoutParams(liLayoutParams);

        li.setGravity(Gravity.BOTTOM);
        li.setOnClickListener(CellClickListener.getInstance());
        li.addView(view);
        addView(li);
    }


    static void onCellClick(View view) {
    }

    private int dayOf(int i) {
        return i / slotsPerDay;
    }

    private int timeSlotOf(int i) {
        return i % slotsPerDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to 48 rows of cellHeight whatever the parent offers. cellWidth
        // then splits the width left after the label column by integer division, e.g. (1080 - 120)
        // / 7 = 137.
        int h = slotsPerDay * cellHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        cellWidth = (getMeasuredWidth() - titleWidth) / dayCount;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Later fills paint over earlier ones, so selection covers booked slots and booked slots
        // cover disabled ones; child booking views are drawn after onDraw and sit on top.
        drawTimeLabels(canvas);
        drawGrid(canvas);

        for(int slot : adapter.getPastSlots()) {
            if(!bookedSlots.contains(slot))
            fillSlot(canvas, slot, disabledPaint);
        }

        for (int slot : bookedSlots) {
            fillSlot(canvas, slot, bookedPaint);
        }

        int selectStart = adapter.getSelectionStart();
        int selectEnd = adapter.getSelectionEnd();

        if (selectStart >= 0) {
            if (selectEnd < selectStart) {
                selectEnd = selectStart;
            }

            for (int slot = selectStart; slot <= selectEnd; slot++) {
                fillSlot(canvas, slot, selectedPaint);
            }
        }
    }

    private void drawTimeLabels(Canvas canvas) {
        // Draws slotsPerDay - 1 labels, one on each inner grid line, so timeLabels needs at least
        // 47 entries; label i is centered on the line below row i.
        for (int i = 0; i < slotsPerDay - 1; i++) {

            // Rows 15 and 35 use the highlight color, other even rows the even color and odd rows
            // the default color.
            if (i % 2 == 0 && i != 15 && i != 35) {
                textPaint.setColor(evenTextColor);
            } else if (i == 15 || i == 35) {
                textPaint.setColor(highlightTextColor);
            } else {
                textPaint.setColor(textColor);
            }

            textPaint.getTextBounds(timeLabels[i], 0, timeLabels[i].length(), textBounds);
            int y = cellHeight * (i + 1) + (textBounds.bottom - textBounds.top) / 2;
            canvas.drawText(timeLabels[i], 18, y, textPaint);
        }
    }

    private void fillSlot(Canvas canvas, int slot, Paint paint) {
        // Row is the slot modulo slotsPerDay and the column is the slot divided by it; for
        // example, slot 52 fills row 4 of day 1.
        float top = cellHeight * (slot % slotsPerDay);
        float bottom = cellHeight * (slot % slotsPerDay + 1);
        int d = slot / slotsPerDay;
        canvas.drawRect(titleWidth + d * cellWidth, top, titleWidth + (d + 1) * cellWidth, bottom, paint);
    }

    private void drawGrid(Canvas canvas) {
        // Draws 47 horizontal lines between rows, plus one vertical line at the left edge of each
        // day column.
        for (int i = 1; i < slotsPerDay; i++) {
            canvas.drawLine(titleWidth, cellHeight * i, getWidth(), cellHeight * i, gridPaint);
        }

        for (int i = 0; i < dayCount; i++) {
            canvas.drawLine(titleWidth + cellWidth * i, 0, titleWidth + cellWidth * i, cellHeight * slotsPerDay, gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the label column returns false, so the rest of that gesture is not
                // handled here.
                if (x < titleWidth) {
                    break;
                }

                pressedSlot = slotAt(x, y);
                ret = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                int slot = slotAt(x, y);
                // Selecting only when the release and the press land on the same slot means a drag
                // across slots selects nothing.
                if (slot == pressedSlot) {
                    selectSlot(slot);
                }
                pressedSlot = 0;
                ret = true;
                break;
            default:
                // Other actions, such as cancel, drop the pending press without selecting.
                pressedSlot = 0;
        }
        return ret;
    }

    protected int slotAt(float x, float y) {
        // Example: with titleWidth 120, cellWidth 137 and cellHeight 100, a touch at x 420, y 450
        // gives day 2, row 4 and slot 100.
        int day = (int) ((x - titleWidth) / cellWidth);
        int hour = (int) (y / cellHeight);
        return day * slotsPerDay + hour;
    }

    protected void selectSlot(int slot) {
        // Taps on past or booked slots leave the selection unchanged and only redraw.
        if (adapter.getPastSlots().contains(slot) ||  bookedSlots.contains(slot)) {
                invalidate();
                return;
        }


        // The slot becomes a 30-minute span, and the listener receives the adapter's resulting
        // selection, which is 0 and 0 when the tap cleared it.
        long startTime = adapter.slotToTime(slot);
        long endTime = startTime + DateUtils.MINUTE_IN_MILLIS * 30;
        adapter.extendSelection(startTime, endTime);
        if (listener != null) {
            listener.onTimeSelected(this, adapter.selectionStart, adapter.selectionEnd);
        }

        invalidate();
    }

    public int getItemHeight() {
        return cellHeight;
    }

    public int getItemWidth() {
        return cellWidth;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(View view, long startTime, long endTime);
    }
}
