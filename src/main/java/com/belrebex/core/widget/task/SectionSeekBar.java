package com.belrebex.core.widget.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A task's progress, 0 to 100 in steps of 10. When the user lets go the bar snaps to the nearest
 * step and tells the listener.
 */
public class SectionSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface SeekListener {
        void onSelected(int progress);

        void changed(int progress);
    }

    private static final int STEP = 10;

    private SeekListener listener;

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the progress from a fraction (0..1); notify tells the listener as well.
     */
    public void setPercent(float percent, boolean notify) {
        int progress = snap(Math.round(percent * 100));
        setProgress(progress);
        if (notify && listener != null) {
            listener.onSelected(progress);
        }
    }

    static int snap(int progress) {
        int snapped = Math.round(progress / (float) STEP) * STEP;
        return Math.max(0, Math.min(100, snapped));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.changed(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = snap(getProgress());
        setProgress(progress);
        if (listener != null) {
            listener.onSelected(progress);
        }
    }
}
