package com.belrebex.core.util.audio;

/**
 * Input level while recording, 0 to 100.
 */
public interface OnVolumeChangeListener {
    void onVolumeChanged(int volume);
}
