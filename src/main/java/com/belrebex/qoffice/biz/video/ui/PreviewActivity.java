/*
 * Plays back a just-recorded video file and lets the user either upload it or throw it away. The
 * file path, upload URL and duration text arrive as intent extras; once the surface exists a
 * MediaPlayer is prepared on it, with position and play state restored after recreation. Touching
 * the video swaps between the system MediaController and the accept/retake panel. Accepting
 * uploads the file, returns the server URL plus file details with RESULT_OK and deletes the local
 * copy; retake or back asks for confirmation, then deletes the file and closes with no result.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.video.ui.view.AspectFrameLayout;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class PreviewActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String FILE_PATH_ARG = "file_path_arg";
    /**
     * Same key as the literal that CameraActivity.startActivity writes, so CameraActivity reads
     * its own extra through this constant.
     */
    public static final String UPLOAD_URL_ARG = "upload_url";
    public static final String VIDEO_TIME_ARG = "video_time";
    /**
     * Result key under which a HashMap of the uploaded video's details is returned.
     */
    public static final String VIDEO_RESULT = "video_result";

    private SurfaceView surfaceView;
    private ViewGroup controlPanel;
    private MediaController mediaController;
    private AspectFrameLayout aspectFrameLayout;

    private MediaPlayer mediaPlayer;
    private String filePath;
    private String uploadUrl;
    private String videoTime;
    /**
     * savedPosition and wasPlaying default to starting at 0 and playing, the same defaults
     * restoreState uses when a key is absent.
     */
    private int savedPosition = 0;
    private boolean wasPlaying = true;

    public static Intent newIntent(Context context, String path, String uploadUrl, String videoTime) {
        return new Intent(context, PreviewActivity.class)
                .putExtra(FILE_PATH_ARG, path)
                .putExtra(UPLOAD_URL_ARG, uploadUrl)
                .putExtra(VIDEO_TIME_ARG, videoTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        surfaceView = (SurfaceView) findViewById(R.id.video_preview);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The controller only exists once the player is prepared, so earlier touches do
                // nothing. Each touch flips between the controller and the accept/retake panel,
                // never showing both; returning false leaves the touch unconsumed.
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                        setControlsVisible(true);
                    } else {
                        setControlsVisible(false);
                        mediaController.show();
                    }
                }
                return false;
            }
        });

        aspectFrameLayout = (AspectFrameLayout) findViewById(R.id.previewAspectFrameLayout);
        controlPanel = (ViewGroup) findViewById(R.id.preview_control_panel);
        View acceptButton = findViewById(R.id.confirm_media_result);
        View declineButton = findViewById(R.id.re_take_media);
        if (acceptButton != null) {
            acceptButton.setOnClickListener(this);
        }
        if (declineButton != null) {
            declineButton.setOnClickListener(this);
        }
        // Expects the extras set by newIntent; a missing key leaves the matching field null.
        Bundle extras = getIntent().getExtras();
        filePath = extras.getString(FILE_PATH_ARG);
        uploadUrl = extras.getString(UPLOAD_URL_ARG);
        videoTime = extras.getString(VIDEO_TIME_ARG);
        initSurface(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Position and play state are written only when a player exists.
        saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaController != null) {
            mediaController.hide();
            mediaController = null;
        }
    }

    private void initSurface(Bundle savedState) {
        // State is restored before the surface callback is added, so the first prepare already
        // sees the saved position.
        if (savedState != null) {
            restoreState(savedState);
        }

        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    private void preparePlayer(SurfaceHolder holder) {
        // surfaceCreated can run more than once, for example when the surface is rebuilt, so any
        // earlier player is released and a fresh one is built each time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Runs when prepareAsync finishes: the controller is attached, the frame takes
                    // the video's ratio (720 by 1280 gives 0.5625), and playback starts at
                    // savedPosition. A restore with position 12000 and is_played false seeks to
                    // 12000 and then pauses.
                    mediaController = new MediaController(PreviewActivity.this);
                    mediaController.setAnchorView(surfaceView);
                    mediaController.setMediaPlayer(playerControl);
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();
                    aspectFrameLayout.setAspectRatio((double) videoWidth / videoHeight);
                    mediaPlayer.start();
                    mediaPlayer.seekTo(savedPosition);
                    if (!wasPlaying) {
                        mediaPlayer.pause();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any playback error closes the screen with no result; returning true marks
                    // the error as handled.
                    finish();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reached when setup throws before preparation, for example if setDataSource cannot
            // open filePath.
            Log.e("PreviewActivity", "Error media player playing video.");
            finish();
        }
    }

    private void saveState(Bundle outState) {
        // Saved under the keys restoreState reads; with no player nothing is written and a restore
        // falls back to 0 and playing.
        if (mediaPlayer != null) {
            int currentPos = mediaPlayer.getCurrentPosition();
            boolean isPlayed = mediaPlayer.isPlaying();
            outState.putInt("current_video_position", currentPos);
            outState.putBoolean("is_played", isPlayed);
        }
    }

    private void restoreState(Bundle savedState) {
        savedPosition = savedState.getInt("current_video_position", 0);
        wasPlaying = savedState.getBoolean("is_played", true);
    }

    private void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.confirm_media_result) {
            // With an empty or null upload URL the accept button does nothing, not even the
            // analytics events.
            if (!TextUtils.isEmpty(uploadUrl)) {
                uploadVideo();
                MobclickAgent.onEvent(PreviewActivity.this, "jvhe_recordvideo_userecordvideo");
                EventLogger.logEvent(8010);
            }
        } else if (view.getId() == R.id.re_take_media) {
            showConfirmDialog(getString(com.belrebex.base.R.string.video_repeat));
            MobclickAgent.onEvent(PreviewActivity.this, "jvhe_recordvideo_restart");
            EventLogger.logEvent(8009);
        }
    }

    private void showConfirmDialog(String content) {
        // discardVideo is given to the dialog as its action, so the file is deleted only through
        // the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(PreviewActivity.this, () -> discardVideo());
        TextView text = (TextView) View.inflate(PreviewActivity.this, com.belrebex.base.R.layout.dialog_text_view, null);
        text.setText(content);
        confirmDialog.setCustomView(text);
        confirmDialog.show();
    }

    /**
     * Closes without setResult, so CameraActivity gets RESULT_CANCELED and keeps the camera open
     * for another take.
     */
    final void discardVideo() {
        deleteVideoFile();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; leaving goes through the dialog and
        // discardVideo.
        showConfirmDialog(getString(com.belrebex.base.R.string.video_back));
    }

    private boolean deleteVideoFile() {
        // Returns File.delete's result, which is false when the file is already gone or cannot be
        // removed.
        File videoFile = new File(filePath);
        return videoFile.delete();
    }

    private void uploadVideo() {
        // The progress dialog stays up until one of the two callbacks hides it.
        showProgressDialog(getString(com.belrebex.base.R.string.uploading));
        AppContext.getInstance().getUploadManager()
                .uploadFile(uploadUrl, filePath, new DataListener<String>() {
                    @Override
                    public void onDataReceived(String ret) {
                        handleUploadResult(ret);
                    }

                    @Override
                    public void onException(int errno, String errmsg) {
                        // On failure the screen closes with no result and the local file is kept.
                        hideProgressDialog();
                        showToast(getString(com.belrebex.base.R.string.disk_upload_error));
                        finish();
                    }

                    public void handleUploadResult(String url) {
                        hideProgressDialog();

                        Intent intent = new Intent();
                        // HashMap is Serializable, so it travels in the intent as one extra.
                        // videoSize is read from the file before deleteVideoFile runs; in the
                        // other order File.length would report 0.
                        HashMap<String, Object> map = new HashMap<>();
                        File file = new File(filePath);
                        map.put("url", url);
                        map.put("videoName", file.getName());
                        map.put("videoSize", file.length());
                        map.put("videoType", FileUtils.getFileType(filePath));
                        map.put("videoTime", videoTime);
                        intent.putExtra(VIDEO_RESULT, map);
                        // setResult comes before finish, so CameraActivity receives RESULT_OK with
                        // this intent and passes it on to its caller.
                        setResult(RESULT_OK, intent);
                        deleteVideoFile();
                        finish();
                    }
                });
    }

    /**
     * Only surfaceCreated acts: each new surface gets a freshly prepared player.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            preparePlayer(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    };
    /**
     * Adapter through which the MediaController drives playback, passing each call to whatever
     * player mediaPlayer holds at that moment.
     */
    private MediaController.MediaPlayerControl playerControl = new MediaController.MediaPlayerControl() {
        @Override
        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public int getDuration() {
            return mediaPlayer.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(int i) {
            mediaPlayer.seekTo(i);
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            // Reports 0 buffered, and the three can-methods return true so the controller enables
            // pause and both seek directions.
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return mediaPlayer.getAudioSessionId();
        }
    };
}
