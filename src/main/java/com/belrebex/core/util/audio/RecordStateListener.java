package com.belrebex.core.util.audio;

/**
 * Recording events of {@link AudioPlayerManager}. States: {@link AudioPlayerManager#RECORD_STARTED},
 * {@link AudioPlayerManager#RECORD_STOPPED}; time is in whole seconds.
 */
public interface RecordStateListener {
    void onRecordStateChanged(int state);

    void onRecordTimeChanged(int seconds);

    void onRecordError(int error);
}
