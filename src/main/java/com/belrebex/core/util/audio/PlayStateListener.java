package com.belrebex.core.util.audio;

/**
 * Playback events of {@link AudioPlayerManager} for one file. States: PLAY_PLAYING, PLAY_STOPPED,
 * PLAY_PAUSED, PLAY_COMPLETED; progress is a percentage.
 */
public interface PlayStateListener {
    void onPlayStateChanged(String path, int state);

    void onPlayProgress(String path, int percent);

    void onPlayError(String path, int error);
}
