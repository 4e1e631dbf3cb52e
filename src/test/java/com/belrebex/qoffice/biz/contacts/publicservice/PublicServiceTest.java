/*
 * Drives the contacts tab's public service entry against a stub server and checks the two screens
 * it leads to: first the grouped list with a count per group, then the numbers of one group. The
 * server is started before each test and stopped after it.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The public services directory from the contacts tab: the server's list grouped by service,
 * with a count, and one service's numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicServiceTest {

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
    public void servicesAreGroupedAndOpenToTheirNumbers() throws Exception {
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.service_phone_layout).performClick();
        Activity services = TestHost.follow(main, 3000);
        TestHost.idle(1500);
        String groups = TestHost.texts(services);
        // The text dump shows each label in brackets, with its count on the next line indented two
        // spaces, so this reads as Emergency holding three entries and Telecom one.
        assertTrue(groups, groups.contains("[Emergency]\n  [3]"));
        assertTrue(groups, groups.contains("[Telecom]\n  [1]"));

        Screens.clickRow(services, "Emergency");
        Activity numbers = TestHost.follow(services, 3000);
        String shown = TestHost.texts(numbers);
        assertTrue(shown, shown.contains("[Police]\n  [110]"));
        assertTrue(shown, shown.contains("[Ambulance]\n  [120]"));
        // 10086 must not show among Emergency's numbers, so the screen lists only the tapped
        // group.
        assertFalse(shown, shown.contains("10086"));
    }
}
