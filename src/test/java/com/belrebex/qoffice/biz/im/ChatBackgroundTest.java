/*
 * Picks a background in a single chat's settings and checks the drawable shown behind the chat,
 * both right away and after the chat is closed and opened again. A peer account sends one text
 * first so that the conversation exists in the message tab. It reuses ChatAttachmentTest's open
 * and settingsEntry helpers, and tearDown clears push tokens before stopping the server.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.settingsEntry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A single chat's background, chosen in the chat's settings. Wang Fang (13800000002) runs the app. */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the tokens and idling come before server.stop, so that work can still reach the
        // server.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /** The background picked is the chat's, shown behind it and kept when the chat opens again. */
    @Test
    public void backgroundPickedIsTheChats() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // The peer is closed right after its text arrives, because only the conversation's
        // presence is needed here.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Nice office photos");
            TestHost.idle(1500);
        }
        ChatDetailActivity chat = (ChatDetailActivity) open(main, "Chen Li");
        Activity backgrounds = settingsEntry(chat, R.id.change_backgroud);
        GridView grid = (GridView) backgrounds.findViewById(R.id.selet_backgrroud_gridview);
        // The grid item at position 2 is expected to give the hhbj_2 drawable.
        shadowOf(grid).performItemClick(2);
        TestHost.idle(500);
        // getCreatedFromResId reports the resource a drawable came from, which checks the first
        // child of the swipe-back layout without comparing pixels.
        assertEquals(R.drawable.hhbj_2, shadowOf(chat.getSwipeBackLayout().getChildAt(0).getBackground()).getCreatedFromResId());

        // Both screens are closed before reopening, so the second check reads the stored choice
        // rather than the same activity.
        backgrounds.finish();
        chat.finish();
        TestHost.idle(300);
        chat = (ChatDetailActivity) open(main, "Chen Li");
        assertEquals(R.drawable.hhbj_2, shadowOf(chat.getSwipeBackLayout().getChildAt(0).getBackground()).getCreatedFromResId());
    }
}
