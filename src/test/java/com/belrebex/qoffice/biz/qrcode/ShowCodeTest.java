/*
 * Two Robolectric cases check which link the app's QR images carry: a group's join code reached
 * from the group's settings, and the user's own card code reached from the scanner. Each case runs
 * against a fresh stub server that setUp starts, with the camera permission granted. tearDown
 * clears push tokens and idles before stopping that server. The QrcodeTest helpers open the
 * screens, decode an ImageView's picture back to text and build the expected join link.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.widget.ImageView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.decode;
import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.joinLink;
import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.openScanner;
import static com.belrebex.qoffice.biz.qrcode.QrcodeTest.openSettings;
import static org.junit.Assert.assertEquals;

/** The codes the app shows: a group's join code and the user's own card code. */
@RunWith(RobolectricTestRunner.class)
public class ShowCodeTest {

    /**
     * Started in setUp and stopped in tearDown, so no case sees groups or tokens that another case
     * left behind.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The permission is granted before any screen opens, so screens that check for the camera
        // find it already granted.
        QrcodeTest.grantCamera();
    }

    @After
    public void tearDown() throws Exception {
        // Push tokens are cleared and the looper idled for 200 ms before the server stops, so work
        // that the clearing starts still finds the server answering.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /** The group's code in its settings holds the group's join link with its token. */
    @Test
    public void groupCodeShowsTheJoinLink() throws Exception {
        long group;
        String token;
        // A second client creates the group inside try-with-resources and is closed before the app
        // logs in; only the group id and its token are kept for the expected link.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            // The member added here has id 100002, the same uid that the second case's card link
            // carries.
            group = chen.createGroup("Launch team", "100002", "Wang Fang");
            token = chen.group(group).getGroupToken();
        }
        // The app logs in as the group's creator, and openSettings finds the group by its title.
        Activity settings = openSettings(TestHost.login("13800000001", "chen1234"), "Launch team");
        settings.findViewById(R.id.group_code).performClick();
        Activity code = TestHost.follow(settings, 3000);
        // The 1000 ms of idling lets the code screen draw its image before the image is decoded.
        TestHost.idle(1000);
        // The expected link is built by joinLink from the group id, the id 100001 and the token
        // the peer read, so a token the server changes would show up here as a mismatch.
        assertEquals(joinLink(group, "100001", token), decode((ImageView) code.findViewById(R.id.my_code_image)));
    }

    /** The scanner's "my code" shows the user's card code: the card link with the user's id. */
    @Test
    public void myCodeFromTheScannerShowsMyCardLink() throws Exception {
        Activity scanner = openScanner(TestHost.login("13800000002", "wang1234"));
        scanner.findViewById(R.id.erwei_code).performClick();
        Activity code = TestHost.follow(scanner, 3000);
        assertEquals("Wang Fang", ((android.widget.TextView) code.findViewById(R.id.name)).getText().toString());
        // The card link is a fixed share address whose uid is the logged-in user's id.
        assertEquals("http://share.example?uid=100002", decode((ImageView) code.findViewById(R.id.img_code)));
    }
}
