/*
 * Covers the frequent contacts list in both directions: adding a contact through the picker's
 * search and deleting one through a row's long-press menu. Each test checks the server list for
 * user 100001. The adding test also reads the device database through DbManager's frequent
 * storage, so it shows the app both posts the change and keeps a local copy. The deleting test
 * seeds uid 100003 on the server with a new version before the app opens.
 */
package com.belrebex.qoffice.biz.main.frequent;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Frequent contacts from the contacts tab: a colleague found in the picker's search is added; one
 * made frequent before (synced at start) is deleted from the row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequentContactsTest {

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
    public void colleagueFoundInThePickerBecomesFrequentAndIsStoredOnTheDevice() throws Exception {
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.common_contact_layout).performClick();
        Activity list = TestHost.follow(main, 3000);
        list.findViewById(R.id.add_btn).performClick();
        Activity picker = TestHost.follow(list, 3000);

        // The search entry is clicked before text goes into et_search, as a user would do it. The
        // 1500 of idle gives the search time to answer.
        picker.findViewById(R.id.search).performClick();
        ((EditText) picker.findViewById(R.id.et_search)).setText("wang");
        TestHost.idle(1500);
        Screens.clickRow(picker, "Wang Fang");
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(2000);

        // The picker closes itself after confirming, and the list shows the new contact without
        // any returnResult call in this test.
        assertTrue(picker.isFinishing());
        String shown = TestHost.texts(list);
        assertTrue(shown, shown.contains("Wang Fang"));
        // Comparing with singletonList requires exactly one uid, 100002, which also rules out a
        // duplicate entry.
        assertEquals(Collections.singletonList("100002"), server.store().state("100001").frequentContacts);
        List<FrequentUserVo> stored = DbManager.getInstance().getFrequentStorage().query();
        // A null query result counts as zero rows, so an empty table fails on the count rather
        // than with a NullPointerException on the next line.
        assertEquals(1, stored == null ? 0 : stored.size());
        assertEquals("100002", stored.get(0).uid);
    }

    @Test
    public void frequentContactIsDeletedFromTheRowsMenu() throws Exception {
        // made frequent earlier (on another device)
        server.store().state("100001").frequentContacts.add("100003");
        server.store().state("100001").frequentVersion = server.store().nextVersion();
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.common_contact_layout).performClick();
        Activity list = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        Screens.longClickRow(list, "Zhao Min");
        // Menu item 0 is delete: afterwards the server list is empty and the row is gone from the
        // screen.
        Screens.chooseFromMenu(0);
        assertTrue(server.store().state("100001").frequentContacts.isEmpty());
        String shown = TestHost.texts(list);
        assertFalse(shown, shown.contains("Zhao Min"));
    }
}
