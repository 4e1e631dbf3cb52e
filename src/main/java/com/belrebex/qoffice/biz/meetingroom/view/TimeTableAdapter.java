/*
 * Maps bookings supplied by a subclass onto 30-minute slot indices counted from startTime, and
 * holds the user's selection as millisecond bounds. On each refresh, the attached TimeTableView
 * pulls slot ranges through fillSlotRange and the selection through getSelectionStart/End. Taps
 * reach the adapter through extendSelection. With 48-slot day columns, slot 48 begins the second
 * column.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * 会议室时间轴预定时间表格适配数据源
 */
public abstract class TimeTableAdapter {
    /**
     * timeToSlot reads this view's day and slot counts for times past endTime, so attachView has
     * to run first.
     */
    private TimeTableView view;

    protected long startTime;
    protected long endTime;

    // 30min interval
    long selectionStart;
    /**
     * Zero in either field means nothing is selected; the end is exclusive, so one slot spans from
     * start to start plus 30 minutes.
     */
    long selectionEnd;

    void attachView(TimeTableView view) {
        this.view = view;
    }

    public void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Tapping the selected slot again clears it, a tap inside the selection narrows it to that
     * slot, and a tap with nothing selected becomes the selection. A tap before or after the
     * selection moves the near edge when the subclass reports the widened span as not free. It
     * also moves the far edge when the subclass reports that span selectable.
     */
    void extendSelection(long newStart, long newEnd) {
        // clear selection if slot switch back
        if (selectionStart == newStart && selectionEnd == newEnd) {
            clearSelection();
        }

        // 新的选择在原选择旧的范围内，使用新范围
        else if ((selectionStart <= newStart && selectionEnd >= newEnd)) {
            selectionStart = newStart;
            selectionEnd = newEnd;
        }

        // 手动将范围设置为0的，手动设置
        else if ((selectionStart == 0 || selectionEnd == 0)) {
            selectionStart = newStart;
            selectionEnd = newEnd;
        }

        // 选择时间往区间之前挪
        else if (selectionStart > newStart) {
            if (!isRangeFree(newStart, selectionEnd)) {
                selectionStart = newStart;
                if(isRangeSelectable(newStart, selectionEnd)) {
                    selectionEnd = newEnd;
                }
            }
        }

        // 选择时间往区间之后挪
        else if (selectionEnd < newEnd) {
            if (!isRangeFree(selectionStart, newEnd)) {
                selectionEnd = newEnd;
                if(isRangeSelectable(selectionStart, newEnd)) {
                    selectionStart = newStart;
                }
            }
        }
    }

    protected abstract int getCount();
    protected abstract long getItemStart(int index);
    protected abstract long getItemEnd(int index);
    protected abstract boolean isRangeFree(long startTime, long endTime);
    protected abstract boolean isRangeSelectable(long start, long end);

    protected abstract int getSpan(int index);
    protected abstract View createView(int index, ViewGroup parent);

    /**
     * Holds every slot from 0 through the one containing the current time. Before startTime,
     * timeToSlot gives -1 and the set is empty; past endTime, it covers all slots.
     */
    Set<Integer> getPastSlots() {
        Set<Integer> pastSlots = new HashSet<>();
        int endSlot = timeToSlot(System.currentTimeMillis());
        for(int i=0;i<=endSlot;++i) {
            pastSlots.add(i);
        }
        return pastSlots;
    }
    protected void clearSelection() {
        selectionStart = selectionEnd = 0;
    }

    public void setSelection(long selectionStart, long selectionEnd) {
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;

        notifyViewChanged();
    }

    int getSelectionStart() {
        if (selectionStart <= 0 || selectionEnd <= 0) {
            return -1;
        }

        if (selectionStart > endTime || selectionEnd < startTime) {
            return -1;
        }

        return selectionStart <= startTime ? 0 : timeToSlot(selectionStart);
    }

    int getSelectionEnd() {
        if (selectionStart <= 0 || selectionEnd <= 0) {
            return -1;
        }

        if (selectionStart > endTime || selectionEnd < startTime) {
            return -1;
        }

        // Subtracting one keeps an exclusive end off the next slot: an end of startTime plus 60
        // minutes maps to slot 1, not 2.
        return timeToSlot(selectionEnd - 1);
    }

    public final void notifyViewChanged() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * Example: startTime plus 2 hours 15 minutes is 135 minutes, and integer division by 30 gives
     * slot 4. Times after endTime clamp to the last slot, which is 335 with 7 days of 48 slots.
     */
    private int timeToSlot(long time) {
        if (time < startTime) {
            return -1;
        } else if (time > endTime) {
            return view.dayCount * view.slotsPerDay - 1;
        } else {
            return (int) ((time - startTime) / DateUtils.MINUTE_IN_MILLIS / 30);
        }
    }

    long slotToTime(int slot) {
        if (slot < 0) {
            return -1;
        } else {
            return startTime + (DateUtils.MINUTE_IN_MILLIS * 30) * slot;
        }
    }

    /**
     * Writes the item's first and last slot into slotRange, or -1 for both when the item lies
     * wholly outside the range; the start clamps to slot 0. Returns true when the item ends after
     * endTime, and the view then skips placing a child view for it.
     */
    final boolean fillSlotRange(int index, int[] slotRange) {
        boolean overflow = true;

        long start = getItemStart(index);
        long end = getItemEnd(index);

        if (start > endTime || end < startTime) {
            slotRange[0] = slotRange[1] = -1;
            return false;
        }

        if (start > startTime) {
            slotRange[0] = timeToSlot(start);
            slotRange[1] = timeToSlot(end - 1);
        } else {
            slotRange[0] = 0;
            slotRange[1] = timeToSlot(end - 1);
        }

        if (end <= endTime) {
            overflow = false;
        }

        return overflow;
    }
}
