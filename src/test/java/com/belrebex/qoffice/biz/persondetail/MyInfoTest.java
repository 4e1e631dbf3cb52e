/*
 * Tests the my-information screen against a stub server started for each test. It checks the
 * fields shown, a gender choice saved to the server store, and an avatar set through camera and
 * crop. Both tests here, and InfoErrorTest, reach the screen through openMyInfo. The avatar flow
 * is driven by hand: camera answers each camera or crop request by writing a small JPEG where the
 * request's EXTRA_OUTPUT points and returning RESULT_OK. The upload is then checked by fetching
 * the avatar over HTTP from the server's file URL.
 */
package com.belrebex.qoffice.biz.persondetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My information, from the service tab's personal card through my centre: what the directory
 * holds of me, a chosen gender saved, and a new avatar (a photo taken in the picture picker,
 * cropped) uploaded to the file server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myInfoShowsAndANewAvatarIsUploaded() throws Exception {
        Activity mine = openMyInfo("13800000001", "chen1234");
        String shown = TestHost.texts(mine);
        assertTrue(shown, shown.contains("[13800000001]"));
        assertTrue(shown, shown.contains("[Department]\n  [Management-Lakeside Works]"));
        assertTrue(shown, shown.contains("[General Manager]"));

        // facelayout opens the picture picker, whose first grid cell holds the camera tile.
        mine.findViewById(R.id.facelayout).performClick();
        Activity picker = TestHost.follow(mine, 3000);
        GridView grid = picker.findViewById(R.id.picture_grid);
        grid.getChildAt(0).findViewById(R.id.multi_camera).performClick();
        // The picker's capture request is answered; the picker's result then goes back to my
        // information, which in turn asks for a crop.
        camera(picker, MediaStore.ACTION_IMAGE_CAPTURE);
        Screens.returnResult(picker, mine);
        camera(mine, "com.android.camera.action.CROP");
        // Idle time for the cropped file to be uploaded.
        TestHost.idle(3000);

        // Any non-empty body counts; get has already failed unless the status was 200.
        byte[] avatar = get(server.getFileUrl() + "sfs/avatar?uid=100001");
        assertTrue("uploaded " + avatar.length + " bytes", avatar.length > 0);
    }

    /** Gender, Male, OK: the directory holds the chosen sex (2; the seeded one is 1). */
    @Test
    public void aChosenGenderIsSaved() throws Exception {
        Activity mine = openMyInfo("13800000001", "chen1234");
        mine.findViewById(R.id.sex).performClick();
        TestHost.idle(300);
        // TestHost.tap picks the entry whose text is the Male string in the choice list.
        TestHost.tap(mine.findViewById(R.id.choose_Type), mine.getString(R.string.male));
        mine.findViewById(R.id.choose_type_confirm).performClick();
        TestHost.idle(1500);
        // The store is read directly, not the screen.
        assertEquals(2, server.store().userByMobile("13800000001").sex);
    }

    /** The service tab's personal card, my centre, my information. */
    static Activity openMyInfo(String phone, String password) throws Exception {
        Activity main = TestHost.login(phone, password);
        // Service tab, personal card, my centre, then my information, each followed in turn.
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(2000);
        main.findViewById(R.id.presonal_layout).performClick();
        Activity center = TestHost.follow(main, 3000);
        center.findViewById(R.id.myself).performClick();
        Activity mine = TestHost.follow(center, 3000);
        TestHost.idle(1500);
        return mine;
    }

    /** The phone's camera or crop app answering activity's request: a picture where it asks. */
    private static void camera(Activity activity, String action) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request;
        // Consumes started-for-result requests until one has the asked action; the loop body is
        // empty because the condition does the work.
        while ((request = shadow.getNextStartedActivityForResult()) != null
                && !action.equals(request.intent.getAction())) {
        }
        // Null means the queue ran out without the action ever being requested.
        if (request == null) {
            throw new AssertionError(action + " not asked for");
        }
        // The app names the output file in EXTRA_OUTPUT; a request without it leaves output null
        // and getPath throws.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40x30 solid blue picture is written as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(output.getPath());
        // Parent folders may not exist yet in the test file system.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the picture reaches the app only through the file it
        // named.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        TestHost.idle(1000);
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
