/*
 * Drives a favourite from one chat into another, end to end. Two protocol-level peers each message
 * the signed-in user, and the user saves the first peer's text as a favourite. The user then opens
 * the second peer's chat, picks that favourite from the plus panel's favourites entry and confirms
 * it. The test then checks that the text shows in the chat, and that the second peer's unread
 * queue holds one record whose unpacked body is that same UTF-8 text.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.im.ChatTest;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A favourite is used in another chat: the chat's "Favourites" panel entry lists them, the one
 * picked is confirmed for that chat and sent there, and the colleague receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteSendTest {

    /**
     * Started before each test and stopped after it; the peers and the login all talk to this
     * instance.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        // Signed out before as well as after, so each test begins signed out whatever ran before
        // it.
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void favouritePickedInAChatIsSentToThatColleague() throws Exception {
        String text = "Dial-in code for Friday: 4471";
        // try-with-resources closes both peers even when an assertion fails. Both peers address
        // the same id, which unread reads back further down.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234");
             ImPeer zhao = new ImPeer(server, "13800000003", "zhao1234")) {
            chen.sendText("100002", "Chen Li", text);
            // The second peer sends something too, so a conversation with it is listed for
            // openChat to find.
            zhao.sendText("100002", "Zhao Min", "What is the dial-in code?");
            Activity main = TestHost.login("13800000002", "wang1234");
            Activity chat = FavouriteSteps.openChat(main, "Chen Li");
            FavouriteSteps.collect(chat, text);
            // The first chat is closed so the next openChat starts again from the main screen's
            // message tab.
            chat.finish();

            chat = FavouriteSteps.openChat(main, "Zhao Min");
            // The add button opens the chat's extra panel; the idle lets it lay out before its
            // entries are searched.
            chat.findViewById(R.id.chat_detail_add).performClick();
            TestHost.idle(500);
            // The favourites entry is found by the tag it carries, searched over the whole window
            // rather than the chat's content view.
            View favourites = chat.getWindow().getDecorView().findViewWithTag(com.belrebex.base.R.string.icon_font_shoucang);
            favourites.performClick();
            // follow waits up to 3000 ms for the activity the click started, here the list of
            // favourites.
            Activity list = TestHost.follow(chat, 3000);
            Screens.tapText(list, text);
            // Tapping a favourite brings up a confirm dialog; findText checks that the target
            // colleague's name is shown in it before confirming.
            Dialog confirm = ShadowDialog.getLatestDialog();
            Screens.findText(confirm.getWindow().getDecorView(), "Zhao Min");
            confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
            TestHost.idle(300);
            // The list hands its pick back as an activity result; deliverResult passes it to the
            // chat so the chat can send it.
            Screens.deliverResult(chat, list);
            TestHost.idle(1500);
            assertNotNull(ChatTest.message(chat, text));

            List<OfflineMsgRecord> received = zhao.unread("100002");
            // Exactly one unread record is expected, so a duplicate send would fail here.
            assertEquals(1, received.size());
            ImMessage message = new ImMessage();
            // The record's bytes are a packed ImMessage; unpack returning false fails the test
            // before the text is compared.
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), message));
            assertEquals(text, new String(message.getMessage(), StandardCharsets.UTF_8));
        }
    }
}
