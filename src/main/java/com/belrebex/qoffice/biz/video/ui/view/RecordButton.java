/*
 * A text button that asks its listener to start or stop according to its recording flag. Only
 * setRecording changes that flag, and the text follows it.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * The button that starts and stops a video recording. It only asks; the control panel tells it
 * when the recording really started or stopped.
 */
public class RecordButton extends TextView implements View.OnClickListener {

    public interface RecordButtonListener {
        void onStartRecordingButtonPressed();

        void onStopRecordingButtonPressed();
    }

    private RecordButtonListener listener;
    private boolean recording;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setText(R.string.video_record_start);
    }

    public void setRecordButtonListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The control panel calls this when a recording really starts or stops. Until then, repeated
     * taps keep sending the same request.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
        setText(recording ? R.string.video_record_stop : R.string.video_record_start);
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is ignored and the flag stays as it is.
        if (listener == null) {
            return;
        }
        if (recording) {
            listener.onStopRecordingButtonPressed();
        } else {
            listener.onStartRecordingButtonPressed();
        }
    }
}
