package com.belrebex.qoffice.biz.bonus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ChatTest;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mobile data gift in a chat: Chen Li (a protocol-level peer) gives Wang Fang (the app) 100 MB;
 * Wang opens it from the chat and takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // the main screen asks for the contacts at start; the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * The gift shows in the chat; tapping it offers when to use it, taking it from next month
     * shows the gift taken, and tapping it again shows it taken without offering it again.
     */
    @Test
    public void giftInChatIsTakenOnce() throws Exception {
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendTraffic("Happy new year", 100, 7, "13800000002");
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        View row = ChatTest.row(main, "Chen Li");
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        Activity chat = TestHost.follow(main, 3000);
        TestHost.idle(500);
        assertNotNull(ChatTest.message(chat, "Happy new year"));

        chat.findViewById(R.id.message_receive_bonus).performClick();
        TestHost.idle(1000);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof BonusDialog);
        assertEquals(chat.getString(R.string.im_bonus_amount, 100), text(offer.findViewById(R.id.bonus_amount)));
        assertEquals("Chen Li", text(offer.findViewById(R.id.bonus_from)));
        offer.findViewById(R.id.button_nexmonth).performClick();
        Activity taken = TestHost.follow(chat, 3000);
        assertEquals(GetBonusActivity.class, taken.getClass());
        assertTrue(TestHost.texts(taken).contains("[" + chat.getString(R.string.im_bonus_amount, 100) + "]"));
        taken.finish();

        chat.findViewById(R.id.message_receive_bonus).performClick();
        TestHost.idle(1000);
        assertEquals(GetBonusActivity.class, TestHost.follow(chat, 3000).getClass());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == offer || !(latest instanceof BonusDialog));
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
