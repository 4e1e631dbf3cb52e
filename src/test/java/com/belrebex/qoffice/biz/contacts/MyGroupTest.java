/*
 * Creates chat groups from another account through an ImPeer connected to the stub server, then
 * logs in as the main user. It checks that the groups screen lists only the group that includes
 * that user, and that the group's row opens its chat.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My groups from the contacts tab: the chat groups I was put in, each opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupsIAmInAreListedAndOpenTheirChat() throws Exception {
        long fair;
        // Try-with-resources closes the peer once both groups exist, before the app logs in.
        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            fair = wang.createGroup("Spring fair", "100001", "Chen Li", "100005", "Sun Hao");
            // Sales desk leaves out 100001, the logged-in user, so it must not appear on the list.
            wang.createGroup("Sales desk", "100005", "Sun Hao");
        }
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.contacts_my_group).performClick();
        Activity groups = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        String shown = TestHost.texts(groups);
        assertTrue(shown, shown.contains("[Spring fair]"));
        assertFalse(shown, shown.contains("Sales desk"));

        Screens.clickRecyclerRow(groups, "Spring fair");
        Activity chat = TestHost.follow(groups, 3000);
        assertTrue(chat.getClass().getName(), chat instanceof ChatDetailActivity);
        // The chat screen receives the group id as a string extra named cid, equal to the id
        // createGroup returned.
        assertEquals(String.valueOf(fair), chat.getIntent().getStringExtra("cid"));
    }
}
