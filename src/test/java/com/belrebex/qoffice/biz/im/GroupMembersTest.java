/*
 * Checks the group members screen against a group made at the protocol level. Chen Li's ImPeer
 * creates a three-person group over its own connection, and the app then logs in as that same
 * user. The test opens the group's chat from the message tab and follows its group_all_layout
 * settings entry to the members screen. Each test gets its own stub server in setUp, which
 * tearDown stops after clearing the push tokens.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's members, from the group's settings. Chen Li (13800000001) runs the app. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        // The idle comes before server.stop(), so anything the app still has pending runs against
        // a live server.
        TestHost.idle(200);
        server.stop();
    }

    /** All members of the group are listed from the server, with their count. */
    @Test
    public void groupMembersAreListed() throws Exception {
        // The try block closes the peer's socket before the app logs in as the same user; the
        // group itself stays on the server.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.createGroup("Design review", "100002", "Wang Fang", "100004", "Liu Yang");
        }
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        Activity members = settingsEntry(open(main, "Design review"), R.id.group_all_layout);
        TestHost.idle(1000);
        // "3" counts the creator plus the two members passed to createGroup (100002 Wang Fang and
        // 100004 Liu Yang).
        assertEquals(members.getString(com.belrebex.base.R.string.group_members, "3"),
                ((TextView) members.findViewById(com.belrebex.base.R.id.textView)).getText().toString());
        String shown = TestHost.texts(members);
        // The whole shown text is the assertion message, so a failure prints what the screen did
        // list.
        assertTrue(shown, shown.contains("[Chen Li]") && shown.contains("[Wang Fang]") && shown.contains("[Liu Yang]"));
    }
}
