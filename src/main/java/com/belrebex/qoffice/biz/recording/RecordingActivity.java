/*
 * Records one audio clip, lets the user play it back or discard and re-record it, then uploads it
 * and returns the upload details to the caller. The caller starts it through startActivity with an
 * upload URL, and the record button starts and stops recording on the shared AudioPlayerManager.
 * The record and playback listeners update the timer text and the two voice views, and keep
 * recordDuration and playState current. The buttons read the shared fields recordFilePath,
 * recordDuration, playState and the three flags to choose what to do. On a successful upload a map
 * of file details is set as the result, and onDestroy stops any playback, stops recording, deletes
 * the file and clears the UI.
 */
package com.belrebex.qoffice.biz.recording;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.util.audio.OnVolumeChangeListener;
import com.belrebex.core.util.audio.PlayStateListener;
import com.belrebex.core.util.audio.RecordStateListener;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.VoiceView;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.file.EventLogger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

public class RecordingActivity extends AppBaseActivity {

    /**
     * Intent extra key under which the uploaded file's details are returned as a HashMap.
     */
    public static final String AUDIO_RESULT = "audio_result";

    /**
     * Length cap in the units onRecordTimeChanged reports; once a reported duration reaches
     * MAX_RECORD_TIME - 1, recording is ended as if the user had tapped stop.
     */
    private static final int MAX_RECORD_TIME = 3600;

    /**
     * Toggled by record(), and also cleared when the length cap is hit so the next tap starts a
     * new recording.
     */
    private boolean isRecording;

    @BindView(R.id.right_voice)
    VoiceView mRightVoice;

    @BindView(R.id.left_voice)
    VoiceView mLeftVoice;

    @BindView(com.belrebex.uban.R.id.img_record)
    ImageView imgRecord;

    @BindView(com.belrebex.uban.R.id.play_container)
    RelativeLayout mPlayContainer;

    @BindView(com.belrebex.uban.R.id.txt_record_time)
    TextView mTxtRecordTime;

    @BindView(com.belrebex.uban.R.id.fi_play)
    FontIcon mFiPlay;

    /**
     * One singleton handles both recording and playback of recordFilePath.
     */
    private AudioPlayerManager recorder;

    /**
     * Path returned by startRecord; null before the first recording and after resetUi, and the
     * upload, playback, stop and delete steps all check it first.
     */
    private String recordFilePath;

    /**
     * Set by the time callback while recording, then replaced by the value stopRecord returns.
     */
    private int recordDuration;

    /**
     * Set on any record tap and cleared on re-record; when true, leaving the screen needs
     * confirmation.
     */
    private boolean hasRecording;

    /**
     * Toggled by the play button and cleared when the player reports state 4, so the next tap
     * starts playback again.
     */
    private boolean isPlaying;

    private String uploadUrl;

    // Playback state reported by the player; -1 until playback has started
    private int playState = -1;

    /**
     * Each amplitude goes to both voice views so the two sides show the same level.
     */
    private OnVolumeChangeListener amplitudeListener = new OnVolumeChangeListener() {
        @Override public void onVolumeChanged(final int amplitude) {
            mRightVoice.addLevel(amplitude);
            mLeftVoice.addLevel(amplitude);
        }
    };

    private RecordStateListener recordStateListener = new RecordStateListener() {
        @Override
        public void onRecordStateChanged(int state) {

            // State 1 turns the timer red and shows both voice views; state 2 shows the final
            // duration and warns when it is below 1.
            if (state == 1) {
                mTxtRecordTime.setTextColor(getResources().getColor(R.color.red));
                mTxtRecordTime.setText(getString(R.string.record_time));
                mLeftVoice.setVisibility(View.VISIBLE);
                mRightVoice.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                mTxtRecordTime.setText(RecordingTimeFormatter.format(recordDuration));

                if (recordDuration < 1) {
                    ToastUtils.show(RecordingActivity.this, getString(R.string.record_time_too_short));
                }
            }
        }

        @Override
        public void onRecordTimeChanged(int duration) {

            // Clamps the duration and makes the same UI switch as a manual stop, without
            // analytics. The isRecording check makes this run once even if callbacks keep
            // arriving. refreshDuration then overwrites the clamped value with stopRecord's
            // result.
            if(duration >= MAX_RECORD_TIME - 1) {
                recordDuration = MAX_RECORD_TIME - 1;
                if (isRecording) {
                    isRecording = false;
                    imgRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_record));
                    imgRecord.setVisibility(View.GONE);
                    mPlayContainer.setVisibility(View.VISIBLE);
                    refreshDuration();
                }
            } else {
                // The text is only reset when the value actually changes.
                if(recordDuration != duration) {
                    recordDuration = duration;
                    mTxtRecordTime.setText(RecordingTimeFormatter.format(recordDuration));
                }
            }
        }

        @Override
        public void onRecordError(int error) {

        }
    };

    private PlayStateListener playProgressListener = new PlayStateListener() {

        @Override
        public void onPlayStateChanged(String filename, int progress) {
            // Stored so startPlayback, stopPlayback and the reset code can choose their action: 3
            // resumes, -1 or 4 starts anew, and 1 pauses.
            playState = progress;

            if (playState == 2) {
                mFiPlay.setText(getString(R.string.icon_font_zanting));
            } else if (playState == 4) {
                isPlaying = false;
                mFiPlay.setText(getString(R.string.icon_font_zanting));
                mLeftVoice.stopSampling();
                mRightVoice.stopSampling();

                // After state 4 the timer shows the full length again instead of the last
                // remaining time.
                mTxtRecordTime.setText(RecordingTimeFormatter.format(recordDuration));
            } else if (playState == 1) {
                mLeftVoice.resample();
                mRightVoice.resample();
            }
        }

        @Override
        public void onPlayProgress(String filename, int percent) {
            percent = percent > 100 ? 100 : percent;

            // Shows the time remaining. For example, with recordDuration 20 and percent 35: 35 *
            // 20 / 100 = 7.0, which rounds to 7, giving 13. Clamping percent to 100 keeps the
            // result from going negative.
            int currentDurationInSec = recordDuration - Math.round((percent * recordDuration * 1.0f) / 100);

            if(mTxtRecordTime != null) {
                mTxtRecordTime.setText(RecordingTimeFormatter.format(currentDurationInSec));
            }

            if(mLeftVoice != null) {
                mLeftVoice.setProgress(percent);
            }

            if(mRightVoice != null) {
                mRightVoice.setProgress(percent);
            }

        }

        @Override
        public void onPlayError(String filename, int status) {

        }
    };

    public RecordingActivity() {
    }

    /**
     * The upload URL travels as the "upload_url" extra, which onCreate reads back.
     */
    public static void startActivity(Activity activity, String uploadUrl, int requestCode) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("upload_url", uploadUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission result arrives asynchronously, so the layout is set up anyway; if
        // permission is refused, the activity finishes.
        new RxPermissions(this)
                .request(new String[]{android.Manifest.permission.RECORD_AUDIO})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                        if(!granted) {
                            finish();
                        }
                    }
                });
        setContentView(com.belrebex.uban.R.layout.activity_recording);
        ButterKnife.bind(this);
        recorder = AudioPlayerManager.getInstance();
        initBack();
        initVoiceViews();

        Intent intent = getIntent();
        uploadUrl = intent.getStringExtra("upload_url");
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.c_00);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and deletes whatever recording is still held when the screen is destroyed.
        releaseRecording();
    }

    private void initVoiceViews() {
        mLeftVoice.setMode(1);
        mRightVoice.setMode(2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.belrebex.uban.R.id.back:
            confirmExit();
            break;
        }
    }

    /**
     * Shared by the back view and the system back key; it only asks for confirmation once
     * something has been recorded.
     */
    private void confirmExit() {
        if(hasRecording) {
            TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            tv.setText(getString(com.belrebex.uban.R.string.return_record_voice_tips));

            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            confirmDialog.setCustomView(tv);
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @OnClick(com.belrebex.uban.R.id.img_record)
    void record() {
        // Set on every tap, including the stopping tap, so exit confirmation stays on until a
        // re-record.
        hasRecording = true;

        // The first tap starts recording; the second stops it and swaps the record button for the
        // playback controls.
        isRecording = !isRecording;
        if (isRecording) {
            imgRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            startRecording();
            MobclickAgent.onEvent(this, "jvhe_recordsound_start_click");
            EventLogger.logEvent(8000);
        } else {
            imgRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_record));
            imgRecord.setVisibility(View.GONE);
            mPlayContainer.setVisibility(View.VISIBLE);
            refreshDuration();
            MobclickAgent.onEvent(this, "jvhe_recordsound_done_click");
            EventLogger.logEvent(8001);
        }
    }

    @OnClick(com.belrebex.uban.R.id.fi_play)
    void playOrPause() {
        // The flag only chooses between startPlayback and stopPlayback; the actual player call
        // depends on playState.
        isPlaying = !isPlaying;
        if (isPlaying) {
            mFiPlay.setText(getString(R.string.icon_font_kaishibofang));
            startPlayback();
            MobclickAgent.onEvent(this, "jvhe_recordsound_play_clcik");
            EventLogger.logEvent(8002);
        } else {
            mFiPlay.setText(getString(R.string.icon_font_zanting));
            stopPlayback();
        }
    }

    @OnClick(com.belrebex.uban.R.id.fi_repeat_record)
    void repeatRecord() {

        // The reset happens only on confirm, but the analytics events below are logged on every
        // tap, even if the dialog is dismissed.
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        tv.setText(getString(com.belrebex.uban.R.string.repeat_record_voice_tips));

        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                resetToRecordState();
            }
        });
        confirmDialog.setCustomView(tv);
        confirmDialog.show();

        MobclickAgent.onEvent(this, "jvhe_recordsound_restart_clcik");
        EventLogger.logEvent(8003);
    }

    private void resetToRecordState() {
        imgRecord.setVisibility(View.VISIBLE);
        mPlayContainer.setVisibility(View.GONE);
        hasRecording = false;
        // Stops the player only in states 1 and 3, the states that stopPlayback pauses and
        // startPlayback resumes.
        if (playState == 1 || playState == 3) {
            recorder.stopPlay(recordFilePath);
        }
        // Set back to -1 so the next play tap calls startPlay rather than resumePlay.
        playState = -1;
        isPlaying = false;
        mFiPlay.setText(getString(R.string.icon_font_zanting));
        // Must run before resetUi, which sets recordFilePath to null.
        deleteRecordFile();
        resetUi();
    }

    @OnClick(com.belrebex.uban.R.id.btn_use)
    void use() {
        uploadRecording();
        MobclickAgent.onEvent(this, "jvhe_recordsound_userecordsound_clcik");
        EventLogger.logEvent(8004);
    }

    private void uploadRecording() {
        // With no recording path the tap does nothing.
        if (recordFilePath != null) {
            showProgressDialog(getString(R.string.uploading));
            // On success the result map is set and the screen closes. On failure a toast is shown
            // and the screen finishes without calling setResult.
            ServiceManager.getInstance().getFileService().uploadFile(uploadUrl, recordFilePath, new DataCallback() {

                @Override
                public void onDataReceived(Object url) {
                    hideProgressDialog();
                    Intent it = new Intent();
                    HashMap<String, Object> map = new HashMap<>();
                    File file = new File(recordFilePath);
                    // The callback value is cast to String and stored as the file's URL, next to
                    // the local file's name, size, type and duration.
                    map.put("url", (String) url);
                    map.put("audioName", file.getName());
                    map.put("audioSize", file.length());
                    map.put("audioType", FileUtils.getFileType(recordFilePath));
                    map.put("audioTime", recordDuration);
                    it.putExtra(AUDIO_RESULT, map);
                    setResult(RESULT_OK, it);
                    // Deletes the local file after a successful upload; the later deleteRecordFile
                    // in onDestroy then finds no file and skips.
                    deleteRecordFile();
                    finish();
                }

                @Override
                public void onException(int errno, String reason) {
                    hideProgressDialog();
                    showToast(getString(R.string.disk_upload_error));
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void startRecording() {
        // startRecord registers both listeners and returns the path of the file being written.
        recordFilePath = recorder.startRecord(recordStateListener, amplitudeListener);
    }

    private void refreshDuration() {
        if(recordFilePath != null) {
            // stopRecord's return value becomes the authoritative duration; this is skipped when
            // no recording was ever started.
            recordDuration = recorder.stopRecord();
        }
    }

    private void resetUi() {
        // Clearing the path here ends playback and upload for the discarded clip.
        recordFilePath = null;
        recordDuration = 0;

        mLeftVoice.clear();
        mRightVoice.clear();


        mLeftVoice.setVisibility(View.GONE);
        mRightVoice.setVisibility(View.GONE);
        mTxtRecordTime.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        mTxtRecordTime.setText(getString(R.string.record_time));
    }

    private void deleteRecordFile() {
        if(recordFilePath != null) {
            File file = new File(recordFilePath);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void releaseRecording() {
        // Order matters: stop playback, stop recording, delete the file using the still-set path,
        // then clear state.
        if(playState == 1) {
            recorder.stopPlay(recordFilePath);
        }

        refreshDuration();
        deleteRecordFile();
        resetUi();
    }

    /**
     * Does nothing when playState is 1 or 2, or when there is no path.
     */
    private void startPlayback() {
        if (recordFilePath != null) {
            if (playState == 3) {
                recorder.resumePlay(recordFilePath);
            } else if (playState == -1 || playState == 4) {
                recorder.startPlay(recordFilePath, playProgressListener);
            }
        }
    }

    /**
     * Pauses only in state 1; the listener, not this method, updates playState afterward.
     */
    private void stopPlayback() {
        if (recordFilePath != null) {
            if (playState == 1) {
                recorder.pausePlay(recordFilePath);
            }
        }
    }
}
