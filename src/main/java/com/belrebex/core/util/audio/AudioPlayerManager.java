/*
 * Keeps one shared MediaRecorder and one MediaPlayer, with a main-looper handler that re-posts a
 * tick every 100 ms to report elapsed recording seconds, the input level and the playback
 * percentage. startRecord first calls stop, so a recording never overlaps playback or another
 * recording. startPlay stops the current file before opening the new one. Pause, resume and stop
 * act only when the given path equals the playing path. On release, fields are cleared before the
 * listener is told, so a callback can safely start something new.
 */
package com.belrebex.core.util.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.belrebex.component.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records voice notes into the app's cache and plays audio files, one at a time. Listeners are
 * called on the main thread.
 */
public class AudioPlayerManager {
    private static final String TAG = "AudioPlayerManager";

    public static final int RECORD_STARTED = 1;
    public static final int RECORD_STOPPED = 2;

    public static final int PLAY_PLAYING = 1;
    public static final int PLAY_STOPPED = 2;
    public static final int PLAY_PAUSED = 3;
    public static final int PLAY_COMPLETED = 4;

    /**
     * Both error codes are 1; only the callback that receives one (onRecordError or onPlayError)
     * tells the two apart.
     */
    private static final int ERROR_RECORD = 1;
    private static final int ERROR_PLAY = 1;
    private static final long TICK_MS = 100;

    private static AudioPlayerManager instance;

    /**
     * Ticks are posted to and removed from this one handler, so removeCallbacks reliably cancels a
     * pending tick.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;
    private RecordStateListener recordListener;
    private OnVolumeChangeListener volumeListener;

    private MediaPlayer player;
    private String playPath;
    private PlayStateListener playListener;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * Re-posts itself until stopRecord removes it or the recorder is null.
     */
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (recordListener != null) {
                recordListener.onRecordTimeChanged(elapsedSeconds());
            }
            // Worked level: amplitude 0 gives 1, amplitude 16384 gives 163840 / 32768 = 5, so
            // level 6, and amplitude 32767 gives 9, so level 10.
            if (volumeListener != null) {
                int amplitude = 0;
                // If the recorder throws here, amplitude stays 0, so the level reads 1 and the
                // tick keeps going.
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException ignored) {
                }
                // getMaxAmplitude is 0..32767, the level 1..10 (VoiceView's bars)
                volumeListener.onVolumeChanged(1 + Math.min(9, amplitude * 10 / 32768));
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            // Ends the tick chain once playback pauses or ends; resumePlay posts it again.
            if (player == null || !player.isPlaying()) {
                return;
            }
            int duration = player.getDuration();
            if (playListener != null && duration > 0) {
                // For example, position 1500 of a 6000 ms file gives 150000 / 6000 = 25 percent.
                playListener.onPlayProgress(playPath, player.getCurrentPosition() * 100 / duration);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * Starts a new recording (stopping any playback) and returns the file it goes to, or null if
     * the recorder could not start.
     */
    public String startRecord(RecordStateListener listener, OnVolumeChangeListener volumeListener) {
        // Any earlier recording gets RECORD_STOPPED on its own listener before the new listeners
        // replace it.
        stop();
        this.recordListener = listener;
        this.volumeListener = volumeListener;
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        MediaRecorder mr = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, file, prepare, start.
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record", e);
            // recorder stays null on failure, so a later stopRecord returns 0.
            mr.release();
            if (listener != null) {
                listener.onRecordError(ERROR_RECORD);
            }
            return null;
        }
        recorder = mr;
        recordPath = file.getAbsolutePath();
        // elapsedRealtime does not jump when the wall clock is changed, so the counted seconds
        // stay correct.
        recordStart = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onRecordStateChanged(RECORD_STARTED);
        }
        handler.postDelayed(recordTick, TICK_MS);
        return recordPath;
    }

    /**
     * Stops the recording and returns its length in seconds (0 when nothing was recording).
     */
    public int stopRecord() {
        if (recorder == null) {
            return 0;
        }
        // Removing the tick first keeps it from reading the recorder after release.
        handler.removeCallbacks(recordTick);
        // Read before stopping, truncated to whole seconds, so 2.9 s gives 2.
        int seconds = elapsedSeconds();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start: no valid data was written
            Log.w(TAG, "stop record", e);
        }
        recorder.release();
        recorder = null;
        // The listener is cleared before it is called, so a listener that starts a new recording
        // keeps its new listeners.
        RecordStateListener listener = recordListener;
        recordListener = null;
        volumeListener = null;
        if (listener != null) {
            listener.onRecordStateChanged(RECORD_STOPPED);
        }
        return seconds;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Plays a file from its start, stopping whatever played before.
     */
    public void startPlay(final String path, PlayStateListener listener) {
        // Stops whatever file is playing, and its own listener gets PLAY_STOPPED.
        stopPlay(playPath);
        playPath = path;
        playListener = listener;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            // On completion, the listener gets 100 percent first and then PLAY_COMPLETED, which
            // also frees the player.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    handler.removeCallbacks(playTick);
                    if (playListener != null) {
                        playListener.onPlayProgress(path, 100);
                    }
                    releasePlayer(PLAY_COMPLETED);
                }
            });
            // prepare runs on the calling thread; a bad path or format throws here and goes to the
            // catch.
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "play " + path, e);
            mp.release();
            if (listener != null) {
                listener.onPlayError(path, ERROR_PLAY);
            }
            // Clearing playPath makes later pause, resume or stop calls for this path do nothing.
            playPath = null;
            playListener = null;
            return;
        }
        // The player is stored only after start succeeds, so a failed file never becomes current.
        player = mp;
        notifyPlayState(PLAY_PLAYING);
        handler.postDelayed(playTick, TICK_MS);
    }

    public void pausePlay(String path) {
        if (player != null && isCurrent(path) && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(playTick);
            notifyPlayState(PLAY_PAUSED);
        }
    }

    public void resumePlay(String path) {
        if (player != null && isCurrent(path) && !player.isPlaying()) {
            player.start();
            notifyPlayState(PLAY_PLAYING);
            handler.postDelayed(playTick, TICK_MS);
        }
    }

    public void stopPlay(String path) {
        if (player != null && isCurrent(path)) {
            handler.removeCallbacks(playTick);
            try {
                // stop can throw in some player states; the player is released anyway.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            releasePlayer(PLAY_STOPPED);
        }
    }

    /**
     * Stops both recording and playback.
     */
    public void stop() {
        stopRecord();
        stopPlay(playPath);
    }

    private boolean isCurrent(String path) {
        // A null path never matches, so calling with null never touches the player.
        return path != null && path.equals(playPath);
    }

    /**
     * Shared by completion and stopPlay; the path and listener are captured before clearing, so
     * the listener is told which file ended.
     */
    private void releasePlayer(int state) {
        if (player != null) {
            player.release();
            player = null;
        }
        String path = playPath;
        PlayStateListener listener = playListener;
        playPath = null;
        playListener = null;
        if (listener != null) {
            listener.onPlayStateChanged(path, state);
        }
    }

    private void notifyPlayState(int state) {
        if (playListener != null) {
            playListener.onPlayStateChanged(playPath, state);
        }
    }

    private int elapsedSeconds() {
        // Integer division drops the partial second.
        return (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
    }
}
