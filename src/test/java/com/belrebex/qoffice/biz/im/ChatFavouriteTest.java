/*
 * Saves a received text as a favourite from a chat and sends it back from the "+" panel's
 * favourites. A protocol-level peer account sends the text first and at the end reads what came
 * back. The message's long-press dialog is used to save it, a toast confirms the save, and the
 * favourites screen opened from the panel is used to pick the message and confirm it. The
 * favourites result is handed to the chat by hand, as Robolectric does not deliver it.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.add;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites from a chat: Wang Fang (13800000002) runs the app, the colleague is a
 * protocol-level peer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFavouriteTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        // Tokens are cleared and the looper idled before the server stops, so the clearing can
        // still reach it.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A received text kept as a favourite (long press, Favourite) is listed under the chat's
     * "+" Favourites and, chosen there and confirmed, is sent back into the chat.
     */
    @Test
    public void messageKeptAsFavouriteIsSentFromTheFavourites() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // This peer stays connected to the end because it must read the message that is sent back.
        try (ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            zhao.sendText("100002", "Zhao Min", "Room 301 is booked");
            TestHost.idle(1500);
            Activity chat = open(main, "Zhao Min");
            // The long press opens a dialog, and pick chooses the entry whose text is the
            // favourite string.
            ShareTest.longPress(ChatTest.message(chat, "Room 301 is booked"));
            TestHost.idle(300);
            ShareTest.pick(ShadowDialog.getLatestDialog(), chat.getString(com.belrebex.base.R.string.chat_collect));
            TestHost.idle(1500);
            // The success toast is the only sign that the save reached the server before the
            // favourites are listed.
            assertEquals(chat.getString(com.belrebex.base.R.string.chat_collect_success), ShadowToast.getTextOfLatestToast());

            Activity favourites = add(chat, chat.getString(R.string.collection));
            TestHost.idle(1500);
            // The idle before this lets the favourites list load, since the tap looks the message
            // up by its text.
            Screens.tapText(favourites, "Room 301 is booked");
            TestHost.idle(300);
            // Confirming finishes the favourites screen with a result, which the next line checks.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
            assertTrue(favourites.isFinishing());
            // The result intent carries the chosen favourite to the chat, which sends it.
            shadowOf(chat).receiveResult(favourites.getIntent(), shadowOf(favourites).getResultCode(),
                    shadowOf(favourites).getResultIntent());
            TestHost.idle(1500);

            List<OfflineMsgRecord> received = zhao.unread("100002");
            // Exactly one unread message for the peer means that only the favourite was sent back.
            assertEquals(1, received.size());
            ImMessage back = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), back));
            assertEquals("Room 301 is booked", new String(back.getMessage(), "UTF-8"));
        }
    }
}
