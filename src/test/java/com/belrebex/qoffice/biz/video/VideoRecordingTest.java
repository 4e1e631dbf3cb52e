package com.belrebex.qoffice.biz.video;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.video.ui.PreviewActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app's page asks for a video (native://videorecord): the camera records a clip, the
 * preview plays it, and once confirmed it is uploaded to the file server the page names and the
 * page gets its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = VideoRecordingTest.Camcorder.class)
public class VideoRecordingTest {

    /** The device's camcorder: what it records lands in the recorder's output file. */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        /** When set, stopping fails, as a camcorder does when stopped right after it started. */
        static boolean stopFails;

        /**
         * Throws while stopFails is set; otherwise the default shadow stop runs.
         */
        @Implementation
        @Override
        protected void stop() {
            if (stopFails) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
        }

        @Implementation
        @Override
        protected void start() {
            // The shadow's own start runs first, so getOutputPath below reads the path the
            // recorder was given.
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // 12 bytes here plus 1012 zero bytes below make a 1024-byte file, which the upload
                // answer reports as videoSize 1024.
                out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                out.write(new byte[1012]);
            } catch (IOException e) {
                // A write failure is rethrown unchecked so it fails the test from inside start().
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Set by openCamera and stopped in stop().
     */
    private StubServer server;
    /**
     * The screen hosting the page, which receives the camera screen's result.
     */
    private FragmentActivity web;
    /**
     * The page fragment found in common_webview_fragment; its WebView takes the request and later
     * loads the JavaScript answer.
     */
    private BaseWebviewFragment page;

    /** The back camera, the expense-claims page and its videoRecord call: the camera screen. */
    private Activity openCamera() throws Exception {
        // Camera id 0 is registered as a back-facing camera with orientation 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        server = TestHost.startServer();
        // Camera and audio permissions are granted up front, so the camera screen opens without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        click(main.getWindow().getDecorView(), "Expense claims");
        web = (FragmentActivity) TestHost.follow(main, 3000);
        page = (BaseWebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // The data parameter is URL-encoded JSON naming the stub file server's upload URL; cbV is
        // the callback name the answer is expected to carry.
        call(page.getWebView(), "native://videoRecord?callback=cbV&data="
                + URLEncoder.encode("{\"url\":\"" + server.getFileUrl() + "sfs/upload/file\"}", "UTF-8"));

        Activity camera = TestHost.follow(web, 3000);
        TestHost.idle(300);
        return camera;
    }

    @After
    public void stop() throws Exception {
        // stopFails is static, so it is reset after every test.
        Camcorder.stopFails = false;
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aClipRecordedAndConfirmedIsUploadedForThePage() throws Exception {
        // Every played clip reports a 3000 ms duration, which the answer reports as videoTime "3".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity camera = openCamera();
        // Two taps 3000 ms apart start and stop the recording.
        camera.findViewById(R.id.record_button).performClick();
        TestHost.idle(3000);
        camera.findViewById(R.id.record_button).performClick();
        Activity preview = TestHost.follow(camera, 3000);
        assertTrue(preview instanceof PreviewActivity);
        preview.findViewById(R.id.confirm_media_result).performClick();
        TestHost.idle(2000);
        assertTrue(preview.isFinishing());
        // Robolectric does not pass results between the activities it starts, so each hop goes by
        // hand: preview to camera, then camera to the page's screen.
        shadowOf(camera).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        shadowOf(web).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestHost.idle(300);
        // The page's answer is the last URL loaded into the WebView inside the page's wrapper.
        String answer = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cbV',{\"code\":200,\"data\":"));
        assertTrue(answer, answer.contains("\"url\":\"" + server.getFileUrl() + "sfs/download?fileId="));
        assertTrue(answer, answer.contains("\"videoSize\":1024") && answer.contains("\"videoTime\":\"3\""));
    }

    @Test
    public void aClipStoppedTooEarlyLeavesNoFileAndTheCameraReadyForAnotherTake() throws Exception {
        Activity camera = openCamera();
        // Set only after openCamera, so just this take's stop throws.
        Camcorder.stopFails = true;
        camera.findViewById(R.id.record_button).performClick();
        TestHost.idle(100);
        camera.findViewById(R.id.record_button).performClick();
        TestHost.idle(1000);
        // After the failed stop, no preview was started, the camera screen stays open, and its
        // record button is enabled again.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertFalse(camera.isFinishing());
        assertTrue(camera.findViewById(R.id.record_button).isEnabled());
        // list returns null when the cache directory is missing, which counts as no clips.
        String[] clips = camera.getCacheDir().list((dir, name) -> name.startsWith("video_"));
        assertEquals(0, clips == null ? 0 : clips.length);
    }

    /**
     * Calls the inner WebView's client directly with the URL, the way a page navigation to it
     * would.
     */
    private static void call(WebView webView, String url) {
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Same search as the one in GroupCallTest: clicks the nearest listening ancestor, itself
     * included, of the first TextView in depth-first order whose text equals text.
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
