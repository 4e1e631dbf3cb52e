package com.belrebex.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slider with positions 0 to 100. A drag reports each position through changed, the release
 * through onSelected; moving it from code (setProgress) reports nothing.
 */
public class PedometerSectionSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface SeekBarListener {
        void changed(int position);

        void onSelected(int position);
    }

    private SeekBarListener listener;

    public PedometerSectionSeekBar(Context context) {
        this(context, null);
    }

    public PedometerSectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the fraction (0 to 1) of the track.
     */
    public void setProgress(float fraction, boolean animate) {
        setProgress(Math.round(Math.max(0f, Math.min(1f, fraction)) * getMax()));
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
        if (listener != null) {
            listener.onSelected(getProgress());
        }
    }
}
