/*
 * Drives the app through sending the phone's location in a chat and opening it again. Wang Fang's
 * app is logged in while Chen Li is a protocol-level peer that first writes to start the
 * conversation and later polls its unread records to receive the place. The send screen's result
 * is handed back to the chat by hand, because Robolectric does not deliver activity results by
 * itself. The sent record is unpacked and checked, and then the card that the send leaves in the
 * chat is clicked to reach the look screen. The system property set in setUp must be cleared in
 * tearDown.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A place sent in a chat: the chat's "position" item locates the phone, the place goes to the
 * colleague, and its card in the chat opens the place on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {

    /**
     * Started fresh before each test and stopped after it, so no test sees another's store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // One "latitude,longitude,name" entry for the location client. The send screen must later
        // show its name, and the sent message's extdata must carry the name and the latitude
        // 30.2592.
        System.setProperty(AMapLocationClient.POSITIONS, "30.2592,120.1303,West Lake Culture Square");
        AMapLocationClient.rewind();
        server = TestHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // System properties outlive the test, so the fixed position is removed before the next
        // test class runs.
        System.clearProperty(AMapLocationClient.POSITIONS);
        AccountManager.getInstance().clearPushTokens(false);
        // Gives the app 200 ms of idle time before the server it talks to goes away.
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void thePhonesPlaceIsSentAndOpensFromItsCard() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        // Try-with-resources closes Chen's peer connection even when an assertion fails inside the
        // block.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            // Chen writes first so that a conversation row named "Chen Li" exists for
            // openConversation to find.
            chen.sendText("100002", "Chen Li", "Where are you?");
            TestHost.idle(1500);
            Activity chat = openConversation(main, "Chen Li");
            // The result is dropped here; the later unread check expects exactly one record.
            chen.unread("100002");

            chat.findViewById(R.id.chat_detail_add).performClick();
            TestHost.idle(500);
            // The chat's extra panel has no fixed id for its items, so the item is found by its
            // tag, a string resource id, and it must be clickable.
            View item = withTag(chat.getWindow().getDecorView(), com.belrebex.base.R.string.icon_font_weizhi);
            assertNotNull(item);
            item.performClick();
            // Waits up to 3000 ms for the activity that the click starts.
            Activity send = TestHost.follow(chat, 3000);
            assertTrue(send instanceof PositionSendActivity);
            TestHost.idle(300);
            // The screen's texts are passed as the assertion message so that a failure shows what
            // was displayed.
            assertTrue(TestHost.texts(send), TestHost.texts(send).contains("West Lake Culture Square"));
            send.findViewById(R.id.send_position).performClick();
            assertTrue(send.isFinishing());
            // Returns the send screen's result code and intent to the chat under the intent that
            // the chat started for a result, which is what lets the chat send the place.
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                    shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());

            List<OfflineMsgRecord> received = chen.unread("100002");
            // Polls up to 30 times at 100 ms, about 3 s in all, and stops as soon as a record
            // arrives.
            for (int i = 0; i < 30 && received.isEmpty(); i++) {
                TestHost.idle(100);
                received = chen.unread("100002");
            }
            assertEquals(1, received.size());
            ImMessage place = new ImMessage();
            // unpack fills the given ImMessage and must report success before its type and extdata
            // are read.
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), place));
            assertEquals(26, place.getType());
            // The extdata bytes are decoded as UTF-8 and must hold both the place's name and its
            // latitude.
            String extra = new String(place.getExtdata(), "UTF-8");
            assertTrue(extra, extra.contains("West Lake Culture Square") && extra.contains("30.2592"));

            // The card appears in the chat after the place is sent. If it is missing, the chat's
            // texts become the failure message.
            View card = chat.findViewById(R.id.chat_position_layout);
            assertNotNull(TestHost.texts(chat), card);
            card.performClick();
            Activity look = TestHost.follow(chat, 3000);
            assertTrue(look instanceof PositionLookActivity);
            assertEquals("West Lake Culture Square", ((TextView) look.findViewById(R.id.location_title)).getText().toString());
        }
    }

    /**
     * Looks only at rows currently laid out in the conversation list, matches the row whose name
     * view equals name exactly, and opens it.
     */
    private static Activity openConversation(Activity main, String name) throws InterruptedException {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.conversation_item_name);
            if (title instanceof TextView && name.equals(((TextView) title).getText().toString())) {
                // Child indexes count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition: child 1 with first visible 3 clicks position 4.
                shadowOf(list).performItemClick(i + list.getFirstVisiblePosition());
                Activity chat = TestHost.follow(main, 3000);
                TestHost.idle(1000);
                return chat;
            }
        }
        // Lists the screen's texts so that a missing conversation can be diagnosed.
        throw new AssertionError("no conversation " + name + " in\n" + TestHost.texts(main));
    }

    /**
     * A depth-first search from view that returns the first view whose tag equals tag and which
     * has a click listener, or null.
     */
    private static View withTag(View view, int tag) {
        // getTag returns an Object, so the int is boxed for equals. A tagged view without a
        // listener is passed over, but its children are still searched.
        if (Integer.valueOf(tag).equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
