package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import org.robolectric.Robolectric;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app's page asks for pictures (native://selectpic): the picker shows the device's gallery,
 * keeps to the page's maximum and hands the pictures back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PicturePickerTest {

    private StubServer server;

    @After
    public void stop() throws Exception {
        // Push tokens are cleared while the server is still up, with a short idle before it stops.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void picturesPickedUpToTheMaximumGoBackToThePage() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        // Three pictures in two albums, so the grid holds pictures from more than one album.
        gallery("Camera", "Camera", "Screenshots");

        click(main.getWindow().getDecorView(), "Expense claims");
        FragmentActivity web = (FragmentActivity) TestHost.follow(main, 3000);
        BaseWebviewFragment page = (BaseWebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // The data parameter is URL-encoded JSON; max 2 is the limit that the toast and the
        // "(2/2)" label check below.
        call(page.getWebView(), "native://selectpic?callback=cbP&data=" + URLEncoder.encode("{\"max\":2}", "UTF-8"));

        Activity picker = TestHost.follow(web, 3000);
        GridView grid = (GridView) picker.findViewById(R.id.picture_grid);
        // Three pictures give four cells, so the grid has one cell beyond the pictures; the loop
        // starts at child 1, which puts that cell at position 0.
        assertEquals(4, grid.getAdapter().getCount());
        // Taps all three pictures with a limit of two, so the third tap must be refused and raise
        // the toast.
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).findViewById(R.id.image_item).performClick();
            TestHost.idle(50);
        }
        assertEquals(picker.getString(R.string.picture_select_max, 2), ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.texts(picker).contains("[" + picker.getString(R.string.send) + "(2/2)]"));
        picker.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result does not reach the web activity on its own here, so it is handed
        // over with the picker's request intent, result code and data.
        shadowOf(web).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestHost.idle(1500);
        // The page's answer is read as the last URL loaded into the system WebView inside the
        // wrapper.
        String answer = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        // Two JPEG pictures (base64), in the order picked; the second's base64 ends in "=".
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cbP',{\"code\":200,\"data\":{\"localIds\":[\"/9j/"));
        // Takes the text between the brackets and drops the outer quotes (+2 skips [", −1 drops
        // the closing "), then splits on ",". For ["a","b"] this gives a","b, then a and b.
        String[] ids = answer.substring(answer.indexOf('[') + 2, answer.indexOf(']') - 1).split("\",\"");
        assertEquals(answer, 2, ids.length);
        for (String id : ids) {
            // The gallery holds PNG files, so a first decoded byte of 0xFF, as JPEG data begins,
            // shows the page gets re-encoded pictures rather than the file bytes.
            assertEquals(id, (byte) 0xFF, Base64.getDecoder().decode(id)[0]);
        }
    }

    /** The device's gallery: pictures on its storage, in MediaStore with their albums. */
    private static void gallery(String... albums) throws Exception {
        // The columns the picker reads: row id, file path on storage, and album name.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        for (int i = 0; i < albums.length; i++) {
            File file = new File(dir, "IMG_" + i + ".png");
            // Widths 40, 56 and 72 with red 0, 40 and 80, so each picture differs in both size and
            // colour.
            Bitmap bitmap = Bitmap.createBitmap(40 + 16 * i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 90, 160));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Row ids start at 1, and the album comes from the argument at the same index.
            cursor.addRow(new Object[]{i + 1, file.getAbsolutePath(), albums[i]});
        }
        // Registers the provider under the media authority and gives the new instance the cursor,
        // so the picker's queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).pictures = cursor;
    }

    /** The device's media store, as far as the picker asks it. */
    public static class MediaProvider extends ContentProvider {
        MatrixCursor pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external images URI gets the rows; any other URI gets null, and each query
            // returns the same cursor object.
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? pictures : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Skips a real page load: the URL goes straight to the WebViewClient's
     * shouldOverrideUrlLoading, as if the page had navigated to it.
     */
    private static void call(WebView webView, String url) {
        // The wrapper's getView is cast to the platform WebView so that its shadow can be reached.
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; returns false
     * when none is found.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            // A label often has no listener of its own, so this climbs to the nearest ancestor
            // that has one and clicks that.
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
