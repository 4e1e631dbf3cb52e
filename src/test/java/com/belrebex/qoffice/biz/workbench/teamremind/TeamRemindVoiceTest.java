/*
 * Records a voice note on the notice create screen and checks that it reaches the server and comes
 * back. Microphone replaces the MediaRecorder shadow, so starting a recording writes a small file
 * at the recorder's output path. recordVoice finds the hold-to-talk button inside the input bar
 * and holds it for just over two seconds. The test then checks that the detail's voice view points
 * at the local stub server, not at a file on the phone. Record permission is granted before
 * anything starts.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.relayout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team notice with a voice note: held to record, uploaded on sending, played from the server in its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = TeamRemindVoiceTest.Microphone.class)
public class TeamRemindVoiceTest {

    /** The device's microphone: what it records lands in the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // The shadow's own start runs first so its recorder state is kept. The file is then
            // written at the output path, which the recorder must already have been given.
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The file begins with the AMR header and holds 320 zero bytes, so the take is a
                // non-empty file.
                out.write("#!AMR\n".getBytes("US-ASCII"));
                out.write(new byte[320]);
            } catch (IOException e) {
                // start() declares no checked exception, so a failed write is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Searches the view tree depth-first and returns the first AudioView found, or null if there
     * is none. A null here would make recordVoice fail with a NullPointerException at its first
     * touch event.
     */
    private static AudioView holdToTalk(View view) {
        if (view instanceof AudioView) {
            return (AudioView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AudioView found = holdToTalk(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text field, which brings up the input bar, and holds its voice button for two seconds. */
    private static void recordVoice(Activity create) throws InterruptedException {
        create.findViewById(R.id.content_et).performClick();
        // Clicking the text field brings up the input bar. The relayout lets it be built before
        // the search.
        relayout(create);
        AudioView talk = holdToTalk(create.findViewById(R.id.input_bar));
        long now = SystemClock.uptimeMillis();
        // The press lands at (5, 5) in the button's own coordinates. Down and up carry the current
        // uptime so the hold length is measured between them.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The press is held for 2100 ms, just past two seconds, before release.
        TestHost.idle(2100);
        now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        TestHost.idle(200);
        RecordProgressView take = create.findViewById(com.belrebex.base.R.id.record_view);
        assertEquals(View.VISIBLE, take.getVisibility());
        // Before sending, the take on the create screen refers to a local absolute path.
        assertTrue(take.getmRecordPath(), take.getmRecordPath().startsWith("/"));
    }

    @Test
    public void voiceNoteIsUploadedAndPlayedFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StubServer server = TestHost.startServer();
        try {
            // recordVoice is passed to noticeForWangFang as a step that takes the create screen.
            Activity main = NoticeSteps.noticeForWangFang(TeamRemindVoiceTest::recordVoice);
            Activity detail = NoticeSteps.openNotice(main);
            RecordProgressView voice = detail.findViewById(com.belrebex.base.R.id.record_view);
            assertEquals(View.VISIBLE, voice.getVisibility());
            assertTrue(voice.getmRecordPath(), voice.getmRecordPath().startsWith("http://127.0.0.1"));
        } finally {
            server.stop();
        }
    }
}
