/*
 * Tests a colleague's detail screen opened from the contacts tab's organisation tree, against a
 * stub server started for each test. Before opening, the second account's custom fields are seeded
 * in the store as JSON with one empty and one filled field. The test then checks department,
 * title, email and the filled field. It writes a remark twice through the remark screen, checking
 * the shown row and the store entry each time.
 */
package com.belrebex.qoffice.biz.persondetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A colleague's detail opened from the organisation tree: what the directory holds of them, and
 * a remark written on them, shown and kept on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {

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
    public void detailShowsTheColleagueAndKeepsARemark() throws Exception {
        // Set in the store before the app loads the tree, so the detail screen receives it; only
        // Desk has a value.
        server.store().userByMobile("13800000002").customField = "{\"Badge\":\"\",\"Desk\":\"4F-12\"}";
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.company_item_layout).performClick();
        Activity org = TestHost.follow(main, 3000);
        // Rows are clicked by text: organisation, then department, then the person.
        Screens.clickRow(org, "Lakeside Works");
        Screens.clickRow(org, "Sales");
        Screens.clickRow(org, "Wang Fang");
        Activity detail = TestHost.follow(org, 3000);
        TestHost.idle(1000);
        String shown = TestHost.texts(detail);
        assertTrue(shown, shown.contains("[Department]\n  [Sales-Lakeside Works]"));
        assertTrue(shown, shown.contains("[Sales Lead]"));
        assertTrue(shown, shown.contains("[wang.fang@lakeside.example]"));
        // an organisation field left empty is passed over
        assertTrue(shown, shown.contains("[Desk]\n  [4F-12]"));

        RecyclerView rows = detail.findViewById(R.id.recycleview);
        // beizhu_item is the remark row inside the recycler; clicking it opens the remark editor.
        rows.findViewById(R.id.beizhu_item).performClick();
        Activity remark = TestHost.follow(detail, 3000);
        ((EditText) remark.findViewById(R.id.content)).setText("Knows the key accounts");
        remark.findViewById(R.id.save).performClick();
        // Screens.returnResult hands the editor's result back to the detail screen, which then
        // shows the new remark.
        Screens.returnResult(remark, detail);

        shown = TestHost.texts(detail);
        assertTrue(shown, shown.contains("[Remark]\n  [Knows the key accounts]"));
        // Remarks are stored per signed-in user (100001), then per organisation 1001, then per
        // colleague uid 100002.
        assertEquals("Knows the key accounts", server.store().state("100001").remarks.get(1001L).get("100002").desc);

        rows.findViewById(R.id.beizhu_item).performClick();
        remark = TestHost.follow(detail, 3000);
        // Reopening prefills the saved remark, so the second save replaces the first.
        assertEquals("Knows the key accounts", ((EditText) remark.findViewById(R.id.content)).getText().toString());
        ((EditText) remark.findViewById(R.id.content)).setText("Leads the spring fair");
        remark.findViewById(R.id.save).performClick();
        Screens.returnResult(remark, detail);
        shown = TestHost.texts(detail);
        assertTrue(shown, shown.contains("[Remark]\n  [Leads the spring fair]"));
        // The same entry now holds the new text.
        assertEquals("Leads the spring fair", server.store().state("100001").remarks.get(1001L).get("100002").desc);
    }
}
