/*
 * Tests the personal memo against a stub server: creating, opening, editing and deleting it, a
 * detail closed before the server answers, and a memo far beyond the pager's weeks. Memos are made
 * with AgendaSteps.createMemo, and the agenda is read through TestHost.texts, where each shown
 * text appears in brackets. The closed-while-loading test first clears the phone's memo table so
 * the detail has to ask the server. It then holds a stub-server lock while the screen is built and
 * destroyed.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.confirm;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.createMemo;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.returnResult;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal memo from the agenda's create menu: create, detail (closed before it loads, too), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobTest {

    @Test
    public void memoForTomorrowShowsInTomorrowsAgendaAndIsGoneAfterDelete() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            // Tomorrow at 15:30 by the device clock; the agenda is expected to show 15:30.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 15);
            tomorrow.set(Calendar.MINUTE, 30);
            createMemo(main, "Buy the cake", tomorrow);

            // the agenda moved to tomorrow, the day of the memo
            String agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Buy the cake]"));
            assertTrue(agenda, agenda.contains("[15:30]"));

            // The row is found by its text in the agenda list, and the detail it starts is
            // followed.
            tapRow((ListView) main.findViewById(R.id.lv_workbench), "Buy the cake");
            Activity detail = TestHost.follow(main, 3000);
            assertTrue(TestHost.texts(detail).contains("[Buy the cake]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(R.id.edit_layout);
            Activity edit = TestHost.follow(detail, 3000);
            ((EditText) edit.findViewById(R.id.content_et)).setText("Buy the big cake");
            // right_tv saves; the wait covers the update before the detail takes the result.
            edit.findViewById(R.id.right_tv).performClick();
            TestHost.idle(1500);
            returnResult(detail, edit);
            // The detail shows the new text once the result is handed back, without being
            // reopened.
            assertTrue(TestHost.texts(detail).contains("[Buy the big cake]"));

            detail.findViewById(R.id.more_fi).performClick();
            TestHost.idle(100);
            tapInPopup(com.belrebex.base.R.id.delete_layout);
            confirm();
            assertTrue(detail.isFinishing());
            returnResult(main, detail);
            agenda = TestHost.texts(main);
            // No "cake" at all, without brackets, so neither the old nor the edited title remains;
            // the empty-day text takes their place.
            assertFalse(agenda, agenda.contains("cake"));
            assertTrue(agenda, agenda.contains("[Nothing planned]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void memoDetailClosedWhileLoadingIsNotFilledIn() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            createMemo(main, "Buy the cake", tomorrow);
            // no copy on the phone: the detail is filled from the server's answer
            DbManager.getInstance().getBaseDaoSession().getMemoEntityDao().deleteAll();

            // The tap only records the start of the detail; the screen is built by hand below from
            // that Intent.
            tapRow((ListView) main.findViewById(R.id.lv_workbench), "Buy the cake");
            TestHost.idle(200);
            // the server answers once the screen is closed
            ActivityController<MemoDetailActivity> screen;
            // The test relies on the stub server waiting on the monitor returned by stubState
            // before it answers, so while this block runs the detail is created, shown and
            // destroyed without an answer.
            synchronized (TestHost.stubState(server, "WorkBench", "agenda", "lock")) {
                screen = Robolectric.buildActivity(MemoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
                screen.pause().stop().destroy();
            }
            // After the block the server can answer; the wait lets that answer reach the destroyed
            // screen.
            TestHost.idle(1000);
            // root_layout stays GONE, so the answer did not fill in the closed screen.
            assertEquals(View.GONE, screen.get().findViewById(com.belrebex.base.R.id.root_layout).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void memoBeyondTheAgendasWeeksLeavesItsWeekShown() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            android.support.v4.view.ViewPager pager = main.findViewById(R.id.calendar_viewpager);
            // The week shown before the memo is made; it must be the same afterwards.
            int shownWeek = pager.getCurrentItem();
            // two years ahead, past the weeks the agenda's pager holds
            Calendar later = Calendar.getInstance();
            later.add(Calendar.YEAR, 2);
            later.set(Calendar.HOUR_OF_DAY, 10);
            later.set(Calendar.MINUTE, 0);
            createMemo(main, "Renew the passport", later);

            assertEquals(shownWeek, pager.getCurrentItem());
        } finally {
            server.stop();
        }
    }
}
