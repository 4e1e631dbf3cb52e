/*
 * Robolectric test of online statuses: it logs in through TestHost, switches to the message tab
 * and opens SearchActivity from its search button. It then polls the app-wide user status manager
 * until colleague 100002's status is present, and checks that status's code and description and
 * that user 100001 has status 0. setUp clears the manager's cache, so a status can only come from
 * a load made during the test.
 */
package com.belrebex.qoffice.userstatus;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The members' online status of each organisation, loaded when a screen that shows people opens. */
@RunWith(RobolectricTestRunner.class)
public class UserStatusTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // As in a new process, no statuses are cached yet.
        AppContext.getInstance().getUserStatusManager().clear();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theSearchScreenLoadsTheColleaguesStatus() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        // The short idle lets the tab switch settle before the search button is clicked.
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(300);
        main.findViewById(com.belrebex.base.R.id.search).performClick();
        Activity search = TestHost.follow(main, 3000);
        assertTrue(search instanceof SearchActivity);
        UserStatusVO wang = null;
        // This polls up to 50 times at 100 ms, about 5 s, and stops at the first non-null status.
        for (int i = 0; i < 50 && wang == null; i++) {
            TestHost.idle(100);
            wang = AppContext.getInstance().getUserStatusManager().getUserStatus("100002");
        }
        assertNotNull(wang);
        assertEquals(1, wang.getStatus());
        assertEquals("In a meeting", wang.getDesc());
        // There is no null check here, so a missing entry for 100001 fails with a
        // NullPointerException rather than an assertion error.
        assertEquals(0, AppContext.getInstance().getUserStatusManager().getUserStatus("100001").getStatus());
    }
}
