/*
 * Tests what the scanner does with three kinds of code. It uses QrcodeTest's openScanner and scan
 * to reach the scan screen and inject a decoded result, with a fresh stub server and camera
 * permission for each test. A share link with a uid opens PersonDetailActivity for that user.
 * Another URL shows a dialog whose confirm opens CommonWebViewActivity with the URL. Plain text
 * shows a dialog with an empty confirm label, and cancelling it starts nothing.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.openScanner;
import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning codes that are neither a group nor a web login: a colleague's card, a link, a text. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Camera and contacts permissions are granted before any scanner opens.
        QrcodeTest.grantCamera();
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A colleague's card code opens the colleague's card; another link is shown and opened on
     * request; a plain text is only shown.
     */
    @Test
    public void cardOpensThePersonLinkThePageTextIsShown() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity scanner = openScanner(main);
        // uid=100001 is the first account, whose card shows Chen Li.
        scan(scanner, "http://share.example?uid=100001");
        Activity card = TestHost.follow(scanner, 3000);
        assertEquals(PersonDetailActivity.class, card.getClass());
        TestHost.idle(1000);
        assertTrue(TestHost.texts(card).contains("[Chen Li]"));
        // Each case closes its screen and opens a new scanner from the same main screen.
        card.finish();

        scanner = openScanner(main);
        scan(scanner, "https://intranet.example/canteen");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // For a link, the confirm button carries the go-to-network label.
        assertEquals(scanner.getString(R.string.qrcode_goNet), text(shown, R.id.confirm_dialog_confirm));
        shown.findViewById(R.id.confirm_dialog_confirm).performClick();
        // The started intent is read rather than followed; its url extra holds the scanned text
        // unchanged.
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://intranet.example/canteen", page.getStringExtra("url"));
        scanner.finish();

        scanner = openScanner(main);
        scan(scanner, "Table 12, second floor");
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("", text(shown, R.id.confirm_dialog_confirm));
        shown.findViewById(R.id.confirm_dialog_cancel).performClick();
        // Null: cancelling started no activity.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the id names a TextView inside the dialog.
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
