package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The contacts tab after the organisation is pulled a second time. */
@RunWith(RobolectricTestRunner.class)
public class ContactsResyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The organisation changed on the server and pulled again when the app is opened anew: its
     * departments are stored once more, replacing the rows of the first sync (the tab looks each
     * of the user's departments up as a unique row).
     */
    @Test
    public void departmentsPulledAgainReplaceTheStoredOnes() throws Exception {
        Screens.contactsTab();
        Store.Department management = server.store().department(1001, 2);
        management.name = "Leadership";
        server.store().touch(1001, 2, false);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestHost.follow(splash, 3000);
        main.findViewById(com.belrebex.uban.R.id.tab_contacts).performClick();
        TestHost.idle(3000);
        String tab = TestHost.texts(main);
        assertEquals(tab, 1, count(tab, "[Leadership]"));
        assertFalse(tab, tab.contains("Management"));

        main.findViewById(com.belrebex.base.R.id.company_item_layout).performClick();
        Activity org = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        Screens.clickRow(org, "Lakeside Works");
        String depts = TestHost.texts(org);
        assertEquals(depts, 1, count(depts, "[Leadership]"));
        assertEquals(depts, 1, count(depts, "[Sales]"));
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }
}
