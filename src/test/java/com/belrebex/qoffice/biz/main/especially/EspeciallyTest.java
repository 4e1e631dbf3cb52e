/*
 * Drives the followed-colleague list reached from the contacts tab and checks both the screen and
 * the server's state for user 100001. The first test picks a colleague by walking the organisation
 * tree in the picker and expects the server's attention map to gain uid 100003. The other two
 * start from listFollowingZhaoMin, which writes that entry on the server before the app opens.
 * Those tests then check removal through a row's long-press menu, once through a Screens helper
 * and once with raw touch events.
 */
package com.belrebex.qoffice.biz.main.especially;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Special attention from the contacts tab: the person picker walks the organisation tree, hands
 * the chosen colleague back, and the list follows them on the server; a colleague followed
 * before (synced at start) is unfollowed from the row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EspeciallyTest {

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
    public void colleaguePickedInTheTreeIsFollowed() throws Exception {
        // Screens.contactsTab returns the main screen already on the contacts tab. TestHost.follow
        // then picks up each screen that a click starts.
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.especially_layout).performClick();
        Activity list = TestHost.follow(main, 3000);
        list.findViewById(R.id.add_btn).performClick();
        Activity picker = TestHost.follow(list, 3000);

        picker.findViewById(R.id.company_item_layout).performClick();
        TestHost.idle(1000);
        // Each clickInRow taps the named row's next arrow, going one level down the tree: the
        // company first, then the department.
        Screens.clickInRow(picker, "Lakeside Works", R.id.department_next);
        Screens.clickInRow(picker, "Engineering", R.id.department_next);
        Screens.clickRowView(picker, "Zhao Min");
        String picked = TestHost.texts(picker);
        // The confirm button counts the selection against a cap, here one picked out of at most
        // 50.
        assertTrue(picked, picked.contains("OK (1/50)"));
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(500);
        // The picker's result is passed to the list through Screens.returnResult; without this
        // step the list never learns of the pick.
        Screens.returnResult(picker, list);

        String shown = TestHost.texts(list);
        assertTrue(shown, shown.contains("Zhao Min"));
        // The server keys attention by uid and stores the display name, so user 100001 now follows
        // uid 100003.
        assertEquals("Zhao Min", server.store().state("100001").attention.get("100003"));
    }

    @Test
    public void followedColleagueIsUnfollowedFromTheirRow() throws Exception {
        Activity list = listFollowingZhaoMin();
        Screens.longClickRow(list, "Zhao Min");
        // Menu item 0 is the unfollow action, as the empty server map right after it shows.
        Screens.chooseFromMenu(0);
        assertTrue(server.store().state("100001").attention.isEmpty());
        String shown = TestHost.texts(list);
        assertFalse(shown, shown.contains("Zhao Min"));
    }

    @Test
    public void longPressOnARowShowsTheMenuWithoutOpeningThePerson() throws Exception {
        Activity list = listFollowingZhaoMin();
        View row = Screens.textView(list.getWindow().getDecorView(), "Zhao Min");
        // The text view itself is not long-clickable, so the loop walks up its parents to the row
        // that owns the long-press handling.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        long down = SystemClock.uptimeMillis();
        // The down event and the up event share the same down time, so they form one gesture. The
        // 1500 of idle between them lets the long-press timeout fire before the finger lifts.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestHost.idle(1500);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestHost.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the long press was not also taken as a tap that opens the
        // person.
        assertNull(shadowOf(list).getNextStartedActivity());
        // unfollowed again, as the other cases expect
        Screens.chooseFromMenu(0);
    }

    /** Zhao Min followed earlier (on another device): the list of followed colleagues. */
    private Activity listFollowingZhaoMin() throws Exception {
        // The entry is written straight into the server store. attentionVersion is set from
        // nextVersion so that the change carries a new version number for the app's sync to pick
        // up.
        server.store().state("100001").attention.put("100003", "Zhao Min");
        server.store().state("100001").attentionVersion = server.store().nextVersion();
        Activity main = Screens.contactsTab();
        main.findViewById(R.id.especially_layout).performClick();
        Activity list = TestHost.follow(main, 3000);
        // The extra idle lets the list finish loading the synced entry before the tests read it.
        TestHost.idle(1000);
        return list;
    }
}
