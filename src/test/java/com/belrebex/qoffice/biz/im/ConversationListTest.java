/*
 * Checks the message tab's ordering, unread counts and search under Robolectric. Two
 * protocol-level peers send texts with a pause between them, so the later sender must be listed
 * above the earlier one. The earlier sender's two texts must give an unread count of 2. After the
 * peers close, the search screen is opened and a word is typed. The result showing the matching
 * text is then walked up to the view that carries the sender's name.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab's list and its search: Wang Fang (13800000002) runs the app, the colleagues are
 * protocol-level peers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Created per test in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * The newest conversation comes first, with its unread count; the search finds the
     * message by a word of it, with its chat.
     */
    @Test
    public void newestConversationFirstAndItsMessageFoundBySearch() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer liu = new ImPeer(server, "13800000004", "liu12345");
             ImPeer wu = new ImPeer(server, "13800000007", "wulei123", "860000000000777")) {
            liu.sendText("100002", "Liu Yang", "Printer is fixed");
            liu.sendText("100002", "Liu Yang", "Paper is in the drawer");
            // The pause makes the second peer's text clearly newer than the first peer's two.
            TestHost.idle(1000);
            wu.sendText("100002", "Wu Lei", "Budget review moved to Friday");
            TestHost.idle(1500);
            ListView list = (ListView) main.findViewById(android.R.id.list);
            View first = row(main, "Wu Lei");
            View second = row(main, "Liu Yang");
            // Compares positions among the list's current children, so both rows must be on
            // screen.
            assertTrue(list.indexOfChild(first) < list.indexOfChild(second));
            // The first peer's two unread texts give a count of "2".
            assertEquals("2", ChatTest.text(second, R.id.unread_message_count));
        }

        // Runs after the peers have closed; the search works on what the app has already received.
        main.findViewById(com.belrebex.base.R.id.search).performClick();
        Activity search = TestHost.follow(main, 3000);
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("Budget");
        TestHost.idle(1500);
        // Waits up to 3000 ms for a view showing the full text and returns it.
        View found = Screens.waitForText(search, "Budget review moved to Friday", 3000);
        // Climbs from the text view through its parents until one holds a tv_title, stopping when
        // the parent is no longer a View.
        while (found.findViewById(R.id.tv_title) == null && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        // The result row's title must name the sender of the matched text.
        assertEquals("Wu Lei", ChatTest.text(found, R.id.tv_title));
    }
}
