/*
 * Press-and-hold recording button. ACTION_DOWN starts a recording through AudioPlayerManager,
 * whose volume callbacks are gathered into levels. ACTION_UP ends it and keeps it only if the
 * finger was released inside the view; ACTION_CANCEL always drops it. finish stops the recorder
 * once per recording. For kept recordings of at least one second, it hands the path, length and
 * levels to the listener.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.util.audio.OnVolumeChangeListener;
import com.belrebex.core.util.audio.RecordStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold to talk: pressing starts a voice recording, releasing finishes it and hands the file, its
 * length and its levels to the listener; sliding the finger off the view cancels it. Recordings
 * shorter than a second are dropped.
 */
public class AudioView extends TextView implements RecordStateListener, OnVolumeChangeListener {

    public interface RecordCompleteListener {
        void onRecordComplete(String path, int seconds, int[] levels);
    }

    private RecordCompleteListener listener;
    private boolean recording;
    private boolean autoSend;
    private String path;
    /**
     * Volume samples in arrival order, cleared at each press.
     */
    private final List<Integer> levels = new ArrayList<>();

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Resets the view to not recording. */
    public void init() {
        recording = false;
        levels.clear();
    }

    public void setRecordCompleteListener(RecordCompleteListener listener) {
        this.listener = listener;
    }

    /** The recording is handed on as soon as the finger lifts (chat), not kept for review. */
    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                levels.clear();
                // A null path means recording did not start, and finish will then do nothing.
                path = AudioPlayerManager.getInstance().startRecord(this, this);
                recording = path != null;
                setPressed(true);
                // Returning true on DOWN is what makes the view receive the later MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // The release point is in view coordinates. With a width of 300, an UP at x = -10
                // or x = 310 counts as outside, and the recording is discarded.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                finish(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                finish(false);
                return true;
            default:
                return true;
        }
    }

    private void finish(boolean keep) {
        // Covers a failed start, an earlier error or a repeated call, so stopRecord runs only for
        // a recording still marked as running.
        if (!recording) {
            return;
        }
        recording = false;
        int seconds = AudioPlayerManager.getInstance().stopRecord();
        // A 0-second result is stopped but not reported, so presses shorter than a second produce
        // nothing.
        if (keep && seconds >= 1 && listener != null) {
            int[] wave = new int[levels.size()];
            for (int i = 0; i < wave.length; i++) {
                wave[i] = levels.get(i);
            }
            listener.onRecordComplete(path, seconds, wave);
        }
    }

    @Override
    public void onRecordStateChanged(int state) {
    }

    @Override
    public void onRecordTimeChanged(int seconds) {
    }

    @Override
    public void onRecordError(int error) {
        // Clearing the flag makes the coming release skip both stopRecord and the listener.
        recording = false;
    }

    @Override
    public void onVolumeChanged(int volume) {
        levels.add(volume);
    }
}
