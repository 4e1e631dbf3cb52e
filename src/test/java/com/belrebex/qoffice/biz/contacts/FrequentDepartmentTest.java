/*
 * Drives the contacts tab under Robolectric against a stub server started before and stopped after
 * each test. Each test stars a department in the organisation tree, then checks the toast, the
 * server's stored list and the tab. The companyTree helper opens the tree and steps into Lakeside
 * Works so that department rows can be clicked. Every step is followed by an idle, so requests and
 * screen updates finish before the assertions read them.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A department starred in the organisation tree: kept on the server, shown on the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class FrequentDepartmentTest {

    /**
     * Fresh for each test; the assertions read its store directly.
     */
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
    public void departmentStarredInTheTreeIsAFrequentDepartmentOnTheTab() throws Exception {
        Activity main = Screens.contactsTab();
        Activity org = companyTree(main);
        Screens.clickRow(org, "Sales");
        org.findViewById(com.belrebex.base.R.id.frequently_department).performClick();
        // The idle lets the star request reach the stub server before the toast and the stored
        // list are read.
        TestHost.idle(1500);
        assertEquals(org.getString(com.belrebex.base.R.string.set_frequently_department), ShadowToast.getTextOfLatestToast());
        // The store keeps starred ids per user and organisation, and clicking Sales is expected to
        // record id 3 alone under 1001.
        assertEquals(Collections.singletonList(3L), server.store().state("100001").frequentDepartments.get(1001L));

        // Finishing the tree returns to the main screen, whose tab must refresh to show the star.
        org.finish();
        TestHost.idle(1000);
        String tab = TestHost.texts(main);
        assertTrue(tab, tab.contains("[Sales]\n  [" + main.getString(com.belrebex.base.R.string.frequent_department) + "]"));
    }

    @Test
    public void starAfterGoingBackIsForTheDepartmentShown() throws Exception {
        Activity org = companyTree(Screens.contactsTab());
        Screens.clickRow(org, "Engineering");
        // Going back leaves Engineering, so the star button then belongs to the level shown again.
        org.onBackPressed();
        TestHost.idle(1000);
        org.findViewById(com.belrebex.base.R.id.frequently_department).performClick();
        TestHost.idle(1500);
        List<Long> starred = server.store().state("100001").frequentDepartments.get(1001L);
        // The star is expected on id 1, the level shown after going back, and not on 4.
        assertTrue(String.valueOf(starred), starred.contains(1L) && !starred.contains(4L));

        // A second press with nothing asserted; the idle lets its request settle before tearDown
        // stops the server.
        org.findViewById(com.belrebex.base.R.id.frequently_department).performClick();
        TestHost.idle(1500);
    }

    /** Opens the organisation tree from the contacts tab, at the company's departments. */
    private static Activity companyTree(Activity main) throws Exception {
        main.findViewById(com.belrebex.base.R.id.company_item_layout).performClick();
        Activity org = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        Screens.clickRow(org, "Lakeside Works");
        return org;
    }
}
