package com.belrebex.core.widget.progress;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.util.audio.PlayStateListener;

import java.util.Locale;

/**
 * A recorded voice note: a play button, the playback progress, the length and, while editing,
 * a delete button. Tapping play plays the note (from its file or url) and tapping again stops it.
 */
public class RecordProgressView extends LinearLayout implements PlayStateListener {

    /** The user deleted the note. */
    public interface OnClearListener {
        void onClear();
    }

    /** The user deleted the note. */
    public interface RecordProgressListener extends OnClearListener {
        void onVoiceCleared();

        @Override
        default void onClear() {
            onVoiceCleared();
        }
    }

    /** A playback reached its end. */
    public interface ProgressListener {
        void onProgressFinished();
    }

    private final TextView playButton;
    private final ProgressBar progressBar;
    private final TextView lengthView;
    private final TextView deleteButton;
    private String recordPath;
    private int duration;
    private int[] wave;
    private boolean playing;
    private OnClearListener clearListener;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        playButton = new TextView(context);
        playButton.setText("\u25B6");
        playButton.setPadding(0, 0, padding, 0);
        addView(playButton);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lengthView = new TextView(context);
        lengthView.setPadding(padding, 0, padding, 0);
        addView(lengthView);
        deleteButton = new TextView(context);
        deleteButton.setText("\u2715");
        deleteButton.setVisibility(GONE);
        addView(deleteButton);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stopPlay();
                } else {
                    startPlay();
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                setRecordData(null, 0, null);
                setVisibility(GONE);
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
    }

    /**
     * The note: its file or url, its length in seconds and its wave (levels while recording).
     */
    public void setRecordData(String path, int duration, int[] wave) {
        this.recordPath = path;
        this.duration = duration;
        this.wave = wave;
        refreshView();
    }

    /** The same as {@link #setRecordData}. */
    public void setRecord(String path, int duration, int[] wave) {
        setRecordData(path, duration, wave);
    }

    /** The same as {@link #setRecordData}. */
    public void setVoice(String path, int duration, int[] wave) {
        setRecordData(path, duration, wave);
    }

    /** The same as {@link #setRecordData}. */
    public void setVoiceData(String path, int duration, int[] wave) {
        setRecordData(path, duration, wave);
    }

    /** The same as {@link #setRecordData}. */
    public void setAudio(String path, int duration, int[] wave) {
        setRecordData(path, duration, wave);
    }

    /** The note's file or url (null when there is none). */
    public String getmRecordPath() {
        return recordPath;
    }

    public void setDeleteViewVisible(boolean visible) {
        deleteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteClickListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    public void setRecordBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Shows the note's length and the stopped state. */
    public void refreshView() {
        lengthView.setText(String.format(Locale.US, "%d''", duration));
        progressBar.setProgress(0);
        playButton.setText(playing ? "\u25A0" : "\u25B6");
    }

    /** The same as {@link #refreshView()}. */
    public void refresh() {
        refreshView();
    }

    private void startPlay() {
        if (TextUtils.isEmpty(recordPath)) {
            return;
        }
        playing = true;
        AudioPlayerManager.getInstance().startPlay(recordPath, this);
        refreshView();
    }

    public void stopPlay() {
        if (playing) {
            AudioPlayerManager.getInstance().stopPlay(recordPath);
        }
        playing = false;
        refreshView();
    }

    /** The same as {@link #stopPlay()}. */
    public void stop() {
        stopPlay();
    }

    @Override
    public void onPlayStateChanged(String path, int state) {
        if (state != AudioPlayerManager.PLAY_PLAYING && state != AudioPlayerManager.PLAY_PAUSED) {
            playing = false;
            refreshView();
        }
    }

    @Override
    public void onPlayProgress(String path, int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void onPlayError(String path, int error) {
        playing = false;
        refreshView();
    }
}
