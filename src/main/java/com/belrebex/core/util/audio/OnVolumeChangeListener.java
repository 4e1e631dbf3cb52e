package com.belrebex.core.util.audio;

/**
 * Input level while recording, 1 to 10.
 */
public interface OnVolumeChangeListener {
    void onVolumeChanged(int volume);
}
