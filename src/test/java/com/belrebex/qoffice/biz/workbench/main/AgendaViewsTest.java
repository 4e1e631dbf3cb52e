/*
 * Checks that a memo created for tomorrow stays visible as the agenda switches from the day view
 * to the week view, then the month view, and back to the day view. The test also checks that the
 * week bar's previous-week button isn't shown in the first, day view. switchView makes each change
 * through the view-switch popup.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.createMemo;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapInPopup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agenda's week and month views keep the selected day and show its items, as the day view (without the assistant's week bar) does. */
@RunWith(RobolectricTestRunner.class)
public class AgendaViewsTest {

    /**
     * Opens the view-switch popup and taps the given layout in it. The 200 ms wait lets the popup
     * appear before tapInPopup looks in it. The 1000 ms wait lets the new view lay out before its
     * texts are read.
     */
    private static void switchView(Activity main, int layout) throws InterruptedException {
        main.findViewById(R.id.view_switch).performClick();
        TestHost.idle(200);
        tapInPopup(layout);
        TestHost.idle(1000);
    }

    @Test
    public void weekAndMonthViewsShowTheSelectedDaysItems() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 16);
            tomorrow.set(Calendar.MINUTE, 0);
            createMemo(main, "Pick up the parcel", tomorrow);
            // the day view, shown first, has no assistant week bar
            assertFalse(main.findViewById(R.id.btn_pre_week).isShown());

            // These layout ids come from a different R class than the screen's own views, so they
            // must be named in full.
            switchView(main, com.belrebex.base.R.id.week_layout);
            String agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Pick up the parcel]"));

            switchView(main, com.belrebex.base.R.id.month_layout);
            agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Pick up the parcel]"));

            // Switching back to the day view last checks that the return trip also keeps the memo
            // in view.
            switchView(main, com.belrebex.base.R.id.day_layout);
            agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Pick up the parcel]"));
        } finally {
            server.stop();
        }
    }
}
