/*
 * Checks the contacts tab and the organisation tree it opens. The tab lists the organisation and a
 * department, and the tree expands on row clicks, first to departments and then to one
 * department's people. A second test opens a department screen over the tree and checks that the
 * tree keeps its own expanded state.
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The contacts tab: the seeded organisation synced from the server into the local database and
 * shown as a tree of departments and people.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTreeTest {

    /**
     * Started before each test and stopped after it.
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
    public void syncedOrganisationShowsDepartmentsAndPeople() throws Exception {
        // Gives the main activity with the contacts tab showing.
        Activity main = Screens.contactsTab();
        String tab = TestHost.texts(main);
        assertTrue(tab, tab.contains("Lakeside Works"));
        assertTrue(tab, tab.contains("Management"));

        main.findViewById(com.belrebex.base.R.id.company_item_layout).performClick();
        Activity org = TestHost.follow(main, 3000);
        TestHost.idle(2000);
        String tree = TestHost.texts(org);
        assertTrue(tree, tree.contains("Lakeside Works"));

        // Clicking the organisation row expands it in place, so the same activity's texts now
        // include its departments.
        Screens.clickRow(org, "Lakeside Works");
        String depts = TestHost.texts(org);
        assertTrue(depts, depts.contains("Management"));
        assertTrue(depts, depts.contains("Engineering"));

        // Expanding one department shows its people only; a colleague of another department must
        // not appear.
        Screens.clickRow(org, "Sales");
        String people = TestHost.texts(org);
        assertTrue(people, people.contains("Wang Fang"));
        assertTrue(people, people.contains("Sun Hao"));
        assertFalse(people, people.contains("Zhao Min"));
    }

    @Test
    public void departmentOpenedOverTheTreeLeavesTheTreeAsItWas() throws Exception {
        Activity main = Screens.contactsTab();
        main.findViewById(com.belrebex.base.R.id.company_item_layout).performClick();
        Activity org = TestHost.follow(main, 3000);
        TestHost.idle(2000);
        Screens.clickRow(org, "Lakeside Works");

        // as a department hit of the search does
        OrgStructActivity.startActivity(org, 1001L, 3L, "Sales");
        // follow gives the new department screen, while org stays behind it.
        Activity sales = TestHost.follow(org, 3000);
        TestHost.idle(2000);
        assertTrue(TestHost.texts(sales), TestHost.texts(sales).contains("Wang Fang"));
        // The tree is read after the new screen has opened: it must still show the department
        // level and none of that department's people.
        String tree = TestHost.texts(org);
        assertTrue(tree, tree.contains("Engineering"));
        assertFalse(tree, tree.contains("Wang Fang"));
    }
}
