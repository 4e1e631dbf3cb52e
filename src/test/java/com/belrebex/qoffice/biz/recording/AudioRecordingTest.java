package com.belrebex.qoffice.biz.recording;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app's page asks for a voice recording (native://audioRecord): the recording screen
 * records from the microphone, uploads the take to the file server the page names and hands the
 * page its address and length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = AudioRecordingTest.Microphone.class)
public class AudioRecordingTest {

    /** The device's microphone: what it records lands in the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * start writes a 6-byte header and 320 zero bytes into the output path, so each take is
         * exactly 326 bytes, the audioSize asserted at the end.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                out.write(new byte[320]);
            } catch (IOException e) {
                // start may not throw a checked exception, so a write failure is wrapped and fails
                // the test.
                throw new IllegalStateException(e);
            }
        }
    }

    private StubServer server;

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aTakeIsUploadedAndItsAddressAndLengthGoBackToThePage() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        // The app's tile is found by its visible text and pressed; see click below.
        click(main.getWindow().getDecorView(), "Expense claims");
        FragmentActivity web = (FragmentActivity) TestHost.follow(main, 3000);
        BaseWebviewFragment page = (BaseWebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // The page's request is simulated as a navigation. The data parameter is URL-encoded JSON
        // naming the stub file server's upload address, and the callback name cbA comes back in
        // the answer.
        call(page.getWebView(), "native://audioRecord?callback=cbA&data="
                + URLEncoder.encode("{\"url\":\"" + server.getFileUrl() + "sfs/upload/file\"}", "UTF-8"));

        Activity recording = TestHost.follow(web, 3000);
        recording.findViewById(R.id.img_record).performClick();
        // The two clicks start and stop the recording. The 2200 ms between them shows as 00:02 and
        // is reported as audioTime 2.
        TestHost.idle(2200);
        recording.findViewById(R.id.img_record).performClick();
        assertEquals("00:02", ((TextView) recording.findViewById(R.id.txt_record_time)).getText().toString());
        assertEquals(View.VISIBLE, recording.findViewById(R.id.play_container).getVisibility());
        TestHost.idle(100);

        recording.findViewById(R.id.btn_use).performClick();
        TestHost.idle(2000);
        assertTrue(recording.isFinishing());
        // The finished screen's result is handed to the web screen by hand through its shadow,
        // which makes the web screen run its result handling.
        shadowOf(web).receiveResult(recording.getIntent(), shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        TestHost.idle(300);
        // The answer is the last address loaded into the inner Android web view: a javascript:
        // call to JSBridge.onSuccess carrying the callback name.
        String answer = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cbA',{\"code\":200,\"data\":"));
        assertTrue(answer, answer.contains("\"url\":\"" + server.getFileUrl() + "sfs/download?fileId="));
        assertTrue(answer, answer.contains("\"audioSize\":326"));
        assertTrue(answer, answer.contains("\"audioTime\":2"));
    }

    /**
     * The inner android.webkit.WebView behind the wrapper's view has its client's
     * shouldOverrideUrlLoading called directly, as if the page had navigated to the address.
     */
    private static void call(WebView webView, String url) {
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Searches depth first for a TextView whose text equals the given text. It then climbs from
     * that view to the nearest ancestor that has a click listener and performs the click. It
     * returns true at the first match, and false if no view in the tree matches.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners()) {
                c = (View) c.getParent();
            }
            return c.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
