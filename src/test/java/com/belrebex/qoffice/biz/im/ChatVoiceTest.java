/*
 * Drives hold-to-talk voice in a chat under Robolectric with a shadowed microphone, then checks
 * what a protocol-level peer receives. After login and an opening text from the peer, the chat
 * switches to voice input and the audio view gets two synthetic presses of 300 ms and 2200 ms. The
 * peer must then hold exactly one voice record. Its extdata must give duration 2 and a url equal
 * to the message body, and the uploaded bytes must match the local file at the given path. The
 * hold helper builds each press from raw touch events.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.recording.AudioRecordingTest;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice in a chat (hold to talk): Wang Fang (13800000002) runs the app with the phone's
 * microphone, the colleague is a protocol-level peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioRecordingTest.Microphone.class)
public class ChatVoiceTest {

    /**
     * Created per test in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // RECORD_AUDIO is granted so the shadowed microphone can be used for the takes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * Held for two seconds, the take is uploaded and reaches the colleague as a voice message of
     * two seconds; a take shorter than a second is not sent.
     */
    @Test
    public void heldVoiceReachesTheColleague() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer liu = new ImPeer(server, "13800000004", "liu12345")) {
            // The peer's text creates the conversation that open() then looks up by name.
            liu.sendText("100002", "Liu Yang", "Call me or leave a voice note");
            TestHost.idle(1500);
            Activity chat = open(main, "Liu Yang");
            // Switches the input to voice; the audio view must then be visible to receive touches.
            chat.findViewById(R.id.chat_detail_voice).performClick();
            TestHost.idle(300);
            View audio = chat.findViewById(R.id.audio);
            assertEquals(View.VISIBLE, audio.getVisibility());

            // A 300 ms take, shorter than a second, must not be sent.
            hold(audio, 300);
            // A 2200 ms take, expected below to be reported as duration 2.
            hold(audio, 2200);
            TestHost.idle(2000);

            List<OfflineMsgRecord> received = liu.unread("100002");
            // A single record proves the 300 ms take was dropped and only the longer one sent.
            assertEquals(1, received.size());
            ImMessage voice = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), voice));
            // Type code 3 is what the test expects for a voice message.
            assertEquals(3, voice.getType());
            JsonObject take = new JsonParser().parse(new String(voice.getExtdata(), "UTF-8")).getAsJsonObject();
            assertEquals(2, take.get("duration").getAsInt());
            String url = new String(voice.getMessage(), "UTF-8");
            assertEquals(url, take.get("url").getAsString());
            // The local recording path from the extdata is read and must equal the bytes
            // downloaded from the url.
            assertArrayEquals(Files.readAllBytes(new File(take.get("path").getAsString()).toPath()),
                    ChatAttachmentTest.download(url));
        }
    }

    /** A finger held on the view for that long, and lifted on it. */
    private static void hold(View view, long ms) throws InterruptedException {
        // Both events share this down time, while the up event's own time is taken after the wait.
        long down = SystemClock.uptimeMillis();
        // Coordinates 0,0 with no meta state, so the finger goes down and lifts inside the view.
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The wait between the two events sets the take's length.
        TestHost.idle(ms);
        view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Gives the view time to handle the release before the next press or the checks.
        TestHost.idle(300);
    }
}
