package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR codes of the message tab's Scan: a group's code shown in its settings and scanned by a
 * colleague who then joins, and a web page's login code. The scanner's camera hands its decoded
 * text to the scan screen the way the library's decoder does (a decode-succeeded message).
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        grantCamera();
    }

    /** The user lets the app use the camera (and its contacts, which the main screen asks for). */
    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A colleague scans a member's code of the group: the scan shows the group, joining opens its
     * chat, and the colleague is a member on the server.
     */
    @Test
    public void colleagueScansGroupCodeAndJoins() throws Exception {
        long group;
        String token;
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            group = chen.createGroup("Launch team", "100002", "Wang Fang");
            token = chen.group(group).getGroupToken();
        }
        Activity scanner = openScanner(TestHost.login("13800000003", "zhao1234"));
        scan(scanner, joinLink(group, "100001", token));
        Activity join = TestHost.follow(scanner, 3000);
        TestHost.idle(1000);
        assertEquals("Launch team(2)", ((android.widget.TextView) join.findViewById(R.id.group_name)).getText().toString());
        join.findViewById(R.id.group_add).performClick();
        Activity chat = TestHost.follow(join, 5000);
        assertEquals("com.belrebex.qoffice.biz.im.ChatDetailActivity", chat.getClass().getName());

        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            assertEquals(3, wang.group(group).getAllMemberCount());
        }
    }

    /** The link a member's group code holds (MyCodeActivity). */
    static String joinLink(long group, String sharer, String token) {
        return "http://share.example/group?groupId=" + group + "&userId=" + sharer + "&token=" + token;
    }

    /** A web page's login code: scanned, confirmed on the phone, the web session is in. */
    @Test
    public void webLoginCodeIsConfirmed() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity scanner = openScanner(main);
        scan(scanner, "https://login.workspace.example/l?token=web-3f9a");
        Activity confirm = TestHost.follow(scanner, 3000);
        assertEquals(QrcodeLoginActivity.class, confirm.getClass());
        confirm.findViewById(R.id.confirm_login).performClick();
        TestHost.idle(1500);
        assertTrue(confirm.isFinishing());
        assertTrue(server.store().webLogin("web-3f9a").confirmed);
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_notice).getVisibility());
    }

    /** Message tab, "+", Scan. */
    static Activity openScanner(Activity main) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        main.findViewById(R.id.plus).performClick();
        TestHost.idle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewWithTag(main.getString(com.belrebex.base.R.string.scan)).performClick();
        return TestHost.follow(main, 3000);
    }

    /** The scanner's decoder found content in a camera frame. */
    static void scan(Activity scanner, String content) throws Exception {
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        Field field = BarcodeView.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        Handler decoded = (Handler) field.get(view);
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(content, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        TestHost.idle(500);
    }

    /** The content of the QR code the image shows, once the screen has drawn it (within 5 s). */
    static String decode(ImageView image) throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // The drawn code is the whole image: read as such, as the finder search misses some codes.
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                        java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (NotFoundException | ClassCastException | NullPointerException e) {
                if (tries == 50) {
                    throw e;
                }
                TestHost.idle(100);
            }
        }
    }

    static Activity openSettings(Activity main, String groupName) throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.conversation_item_name);
            if (title != null && groupName.equals(((android.widget.TextView) title).getText().toString())) {
                shadowOf(list).performItemClick(i + list.getFirstVisiblePosition());
                Activity chat = TestHost.follow(main, 3000);
                TestHost.idle(500);
                chat.findViewById(R.id.chat_detail_right).performClick();
                return TestHost.follow(chat, 3000);
            }
        }
        throw new AssertionError("no " + groupName);
    }
}
