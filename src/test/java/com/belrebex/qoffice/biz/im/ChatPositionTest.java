package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.add;
import static com.belrebex.qoffice.biz.im.ChatAttachmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's position sent from a chat's "+" panel: Wang Fang (13800000002) runs the app where
 * the location service places the phone; the colleague is a protocol-level peer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPositionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty(AMapLocationClient.POSITIONS, "29.8683,121.5440,Building 2 Lakeside Works");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(AMapLocationClient.POSITIONS);
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /** The position found is sent with its address and its map picture. */
    @Test
    public void positionReachesTheColleague() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", "Where are you?");
            TestHost.idle(1500);
            Activity chat = open(main, "Chen Li");

            Activity position = add(chat, chat.getString(com.belrebex.base.R.string.my_position));
            TestHost.idle(1000);
            position.findViewById(R.id.send_position).performClick();
            assertTrue(position.isFinishing());
            shadowOf(chat).receiveResult(position.getIntent(), shadowOf(position).getResultCode(),
                    shadowOf(position).getResultIntent());
            TestHost.idle(2000);

            List<OfflineMsgRecord> received = chen.unread("100002");
            assertEquals(1, received.size());
            ImMessage sent = new ImMessage();
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), sent));
            assertEquals(26, sent.getType());
            JsonObject place = new JsonParser().parse(new String(sent.getExtdata(), "UTF-8")).getAsJsonObject();
            assertEquals(29.8683, place.get("latitude").getAsDouble(), 1e-6);
            assertEquals(121.5440, place.get("longitude").getAsDouble(), 1e-6);
            assertEquals("Building 2 Lakeside Works", place.get("address").getAsString());
            String url = new String(sent.getMessage(), "UTF-8");
            assertEquals(url, place.get("url").getAsString());
            assertTrue(ChatAttachmentTest.download(url).length > 0);
        }
    }
}
