/*
 * Tests the wrong-information report screen, reached from the third account's my-information page,
 * with a fresh stub server for each test. With the seeded administrators, the screen offers
 * contacting the manager, and its button lists the administrators. Once the organisation's
 * administrator record is removed from the server store before sign-in, the same button opens
 * ApplyAdminActivity instead.
 */
package com.belrebex.qoffice.biz.persondetail;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Reporting wrong information from my information: the organisation's administrator to contact,
 * or, while neither the organisation nor my department has one, the way to recommend one.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoErrorTest {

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
    public void wrongInformationIsTakenToTheAdministrator() throws Exception {
        // Signs in as the third account through MyInfoTest.openMyInfo.
        Activity report = reportFromMyInfo();
        String shown = TestHost.texts(report);
        assertTrue(shown, shown.contains("[" + report.getString(R.string.connectmanager) + "]"));

        // While an administrator exists, ib_button leads to the administrators' list.
        report.findViewById(R.id.ib_button).performClick();
        Activity admins = TestHost.follow(report, 3000);
        TestHost.idle(1000);
        shown = TestHost.texts(admins);
        assertTrue(shown, shown.contains("[Chen Li]"));
    }

    @Test
    public void withoutAdministratorOfMyDepartmentOneIsRecommended() throws Exception {
        // left: Sales' head only (the organisation's administrator is gone)
        server.store().admins.remove(server.store().adminOf(1001, "100001"));
        Activity report = reportFromMyInfo();
        report.findViewById(R.id.ib_button).performClick();
        Activity apply = TestHost.follow(report, 3000);
        assertTrue(apply.getClass().getName(), apply instanceof ApplyAdminActivity);
    }

    private static Activity reportFromMyInfo() throws Exception {
        Activity mine = MyInfoTest.openMyInfo("13800000003", "zhao1234");
        // The title bar's right button opens the report screen.
        mine.findViewById(R.id.right).performClick();
        Activity report = TestHost.follow(mine, 3000);
        TestHost.idle(1000);
        return report;
    }
}
