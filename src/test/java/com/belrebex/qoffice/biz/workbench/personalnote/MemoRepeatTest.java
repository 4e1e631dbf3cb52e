/*
 * Creates a daily memo that starts tomorrow at 08:00, then checks the agenda on tomorrow, three
 * days ahead and today. inDays builds each date from the current clock, so the test covers the
 * first day, a later day and the day before the first.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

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
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapDay;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A memo repeating every day shows on each day from its first on, and not before. */
@RunWith(RobolectricTestRunner.class)
public class MemoRepeatTest {

    private static Calendar inDays(int days) {
        // A days value of 0 is today and 1 is tomorrow. Hour and minute are fixed at 08:00;
        // seconds keep their current value.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        return day;
    }

    @Test
    public void dailyMemoShowsOnEachDayFromItsFirst() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = openAgenda();
            // everyday_layout is the repeat choice passed to createMemo.
            createMemo(main, "Water the plants", inDays(1), R.id.everyday_layout);
            String agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Water the plants]") && agenda.contains("[08:00]"));

            tapDay(main, inDays(3));
            agenda = TestHost.texts(main);
            assertTrue(agenda, agenda.contains("[Water the plants]"));

            tapDay(main, inDays(0));
            agenda = TestHost.texts(main);
            // Today is before the first day, so the memo must be absent; the check uses no
            // brackets, so even part of the text would fail it.
            assertFalse(agenda, agenda.contains("Water the plants"));
        } finally {
            server.stop();
        }
    }
}
