/*
 * Two Robolectric cases cover scanned cards. The first drives the camera screen by hand and writes
 * the card picture into the file the camera returns. It then follows the upload list to the card
 * the service read, and checks the fields that card shows. The second points the read address at a
 * path that fails. It starts an upload, leaves the list and reopens it, and re-uploads the card
 * through the row's dialog. It expects the card to be marked new again and shown as failed.
 * cardPicture reads card.png from the test resources, and surface finds the camera preview.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a card: the camera screen takes the picture of a card, the upload list sends it to
 * the card service, which reads it (Debian's tesseract), and the uploaded card opens with the
 * fields read from the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexScanJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA);
        // The device is declared to have a camera, in addition to the permission, before the
        // camera screen is opened.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search for the first SurfaceView in the tree; returns null when there is none.
     */
    private static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture the camera's lens sees: a business card (test resource card.png). */
    private static byte[] cardPicture() throws Exception {
        // Reads the resource in 8192-byte chunks into memory until read reports no more bytes.
        try (InputStream in = RolodexScanJobTest.class.getResourceAsStream("card.png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void scannedCardIsReadByTheServiceAndOpensWithItsFields() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = RolodexJobTest.openCards(main);
        cards.findViewById(R.id.rela_rolodex_camera_scanning).performClick();
        TestHost.idle(300);
        Activity camera = TestHost.follow(cards, 3000);
        assertTrue(camera instanceof CameraNewActivity);

        // The host's part: the preview surface appears, and the camera opens on it.
        SurfaceView preview = surface(camera.getWindow().getDecorView());
        assertNotNull(preview);
        // Every callback registered on the preview's holder is told the surface now exists, which
        // lets the camera open on it.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The shutter button takes the picture, and the bottom-right button confirms it. The
        // camera screen then finishes, and its result carries the paths under urls.
        camera.findViewById(R.id.camera_shot_btn).performClick();
        TestHost.idle(300);
        camera.findViewById(R.id.camera_buttom_right).performClick();
        TestHost.idle(300);
        assertTrue(camera.isFinishing());
        Intent taken = shadowOf(camera).getResultIntent();
        List<String> urls = taken.getStringArrayListExtra("urls");
        assertEquals(1, urls.size());
        // What the lens saw: the card (Robolectric's camera gives no image of its own).
        try (FileOutputStream out = new FileOutputStream(urls.get(0))) {
            out.write(cardPicture());
        }
        // The camera's result is handed to the card holder by hand with RESULT_OK, which opens the
        // upload list.
        shadowOf(cards).receiveResult(new Intent(cards, CameraNewActivity.class), Activity.RESULT_OK, taken);

        Activity uploads = TestHost.follow(cards, 3000);
        assertTrue(uploads instanceof ActUploadList);
        // The 8000 ms of idling gives the upload and the service's reading of the picture time to
        // finish before the list is checked.
        TestHost.idle(8000);
        ListView list = (ListView) uploads.findViewById(R.id.upload_list);
        RolodexJobTest.layout(list);
        // Exactly one row is expected, and the list's texts are the failure message.
        assertEquals(TestHost.texts(uploads), 1, list.getChildCount());
        list.getChildAt(0).performClick();
        Activity card = TestHost.follow(uploads, 3000);
        assertTrue(card instanceof RolodexInfoActivity);
        TestHost.idle(3000);
        RolodexJobTest.layout(card.getWindow().getDecorView());
        String shown = TestHost.texts(card);
        assertTrue(shown, shown.contains("Zhao Min"));
        assertTrue(shown, shown.contains("13912345678"));
        assertTrue(shown, shown.contains("zhao.min@lakeside.example"));
    }

    @Test
    public void cardWhoseUploadFailsAgainIsMarkedNewAgain() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = RolodexJobTest.openCards(main);
        // The picture is written into the app's cache directory, and that path is handed straight
        // to the upload list.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(cardPicture());
        }
        // The card service refuses every upload (no such endpoint).
        UrlConfig.ocrUrl = server.getFileUrl() + "gone/";
        // Starting the list with a path starts uploading that picture.
        ActUploadList.startActivity(cards, new String[]{picture.getAbsolutePath()});
        Activity uploads = TestHost.follow(cards, 3000);
        TestHost.idle(5000);
        // Leaving the list marks its failed card as seen.
        uploads.findViewById(R.id.back).performClick();
        TestHost.idle(500);
        // The badge for app code "8" no longer has a reminder after the list is left.
        assertFalse(AppContext.getInstance().getBadgeManager().hasReminder("8"));

        // Started without paths, the list shows the cards it already holds, here the one failed
        // card.
        ActUploadList.startActivity(cards);
        uploads = TestHost.follow(cards, 3000);
        TestHost.idle(1000);
        ListView list = (ListView) uploads.findViewById(R.id.upload_list);
        RolodexJobTest.layout(list);
        assertEquals(TestHost.texts(uploads), 1, list.getChildCount());
        // The re-upload text is both the row's button and the dialog's choice, so it is tapped
        // once in the row and once in the dialog.
        String reUpload = uploads.getString(com.belrebex.base.R.string.crad_re_upload);
        TestHost.tap(list.getChildAt(0), reUpload);
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RolodexJobTest.layout(choices);
        TestHost.tap(choices, reUpload);
        TestHost.idle(3000);

        // The card failed once more: it is new (unread) again and the list shows it failed.
        assertTrue(DbManager.getInstance().getCardManager().hasUploadingBCards());
        // The list is laid out again so that its row shows the new status before its texts are
        // read.
        RolodexJobTest.layout(list);
        String shown = TestHost.texts(uploads);
        assertTrue(shown, shown.contains(uploads.getString(com.belrebex.base.R.string.card_upload_failed1)));
    }
}
