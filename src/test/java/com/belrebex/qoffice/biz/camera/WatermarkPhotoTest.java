package com.belrebex.qoffice.biz.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.SurfaceHolder;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app's page asks for a photo with a watermark (native://photo): the camera screen shows
 * the page's watermark over the preview, the shot is saved with it, and once used the page gets
 * the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = WatermarkPhotoTest.Lens.class)
public class WatermarkPhotoTest {

    /** The device's back camera: a shot is a plain 64x48 JPEG. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * The shutter and raw callbacks are never called; only the JPEG callback gets data,
         * synchronously, before takePicture returns.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Any filled frame would do, because only its 64x48 size is checked at the end of the
            // test.
            frame.eraseColor(Color.rgb(30, 120, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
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
    public void aShotWithThePagesWatermarkGoesBackToThePage() throws Exception {
        // The camera feature and a back camera at id 0 are declared before the app starts, because
        // ShadowCamera knows of no cameras unless they are added.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The server starts inside the test rather than in a @Before, after the camera has been
        // declared.
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        // The web app is reached by its label on the main screen, through click below.
        click(main.getWindow().getDecorView(), "Expense claims");
        FragmentActivity web = (FragmentActivity) TestHost.follow(main, 3000);
        BaseWebviewFragment page = (BaseWebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // call hands the URL to the web view's client as if the page had navigated to it; the
        // encoded data carries two watermark lines and a position of 1.
        call(page.getWebView(), "native://photo?callback=cbW&data=" + URLEncoder.encode(
                "{\"position\":1,\"list\":[{\"data\":\"Lakeside Works 2026-12-16\"},{\"data\":\"Head office\"}]}", "UTF-8"));

        Activity camera = TestHost.follow(web, 3000);
        String shown = TestHost.texts(camera);
        // The whole shown text is the failure message, so a missing line reports what was on
        // screen instead.
        assertTrue(shown, shown.contains("[Lakeside Works 2026-12-16]") && shown.contains("[Head office]"));
        MaskSurfaceView preview = (MaskSurfaceView) camera.findViewById(R.id.surfaceview);
        // The fake surface holder never calls surfaceCreated by itself, so each callback the
        // preview registered is called by hand before the shot.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.camera_shot_btn).performClick();
        TestHost.idle(500);
        Activity show = TestHost.follow(camera, 3000);
        assertTrue(show instanceof WaterPictureShowActivity);
        show.findViewById(R.id.use_tv).performClick();
        // Robolectric does not pass a finished screen's result to the screen that started it. Each
        // result is therefore handed over by hand: first the preview's result to the camera
        // screen, then the camera screen's result to the web page.
        shadowOf(camera).receiveResult(show.getIntent(), shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // The camera screen finishes once it gets the preview's result, so its own result is
        // already set when it is read on the next line.
        assertTrue(camera.isFinishing());
        shadowOf(web).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestHost.idle(1000);

        // The answer is read as the last URL loaded into the platform web view inside the page's
        // web view.
        String answer = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        String prefix = "javascript:window.JSBridge.onSuccess('cbW',{\"code\":200,\"data\":\"";
        assertTrue(answer, answer.startsWith(prefix));
        // The Base64 sits between the prefix and the last three characters, which close the
        // string, the object and the call.
        byte[] jpeg = Base64.decode(answer.substring(prefix.length(), answer.length() - 3), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded picture keeps the 64x48 size of the frame the Lens produced.
        assertEquals(64, picture.getWidth());
        assertEquals(48, picture.getHeight());
    }

    /**
     * Skips real loading, so only the client's URL interception sees the link.
     */
    private static void call(WebView webView, String url) {
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Searches depth-first for a TextView whose text equals text exactly; the first match is
     * tapped, and returning true stops the search.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            // The label itself may have no listener, so the nearest ancestor that has one is
            // clicked, and the result of performClick is returned.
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
