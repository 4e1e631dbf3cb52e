/*
 * Checks that the next upcoming holiday from a fixed list appears on its day in the agenda, and
 * that its row opens a detail screen showing its name and description. nextHoliday picks the date,
 * which is tapped in the calendar. The row of that name is then tapped, and the detail screen it
 * starts is checked.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import android.app.Activity;
import android.widget.ListView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.belrebex.qoffice.biz.workbench.AgendaSteps.openAgenda;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapDay;
import static com.belrebex.qoffice.biz.workbench.AgendaSteps.tapRow;
import static org.junit.Assert.assertTrue;

/** A holiday of the organisation's calendar shows on its day in the agenda and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HolidayDetailTest {

    /** The next of the seeded holidays (New Year, Labour Day, National Day, Christmas) from today on. */
    private static Object[] nextHoliday() {
        // Months are zero-based, as Calendar expects, so {4, 1} is the first of May and {11, 25}
        // the twenty-fifth of December. Rows are in calendar order, so the first match in a year
        // is the earliest.
        Object[][] holidays = {
                {0, 1, "New Year's Day", "The first day of the year; the office is closed."},
                {4, 1, "Labour Day", "International Workers' Day."},
                {9, 1, "National Day", "The start of the October holiday week."},
                {11, 25, "Christmas Day", "Christmas."}};
        Calendar today = Calendar.getInstance();
        // The year loop has no bound. It ends within a year of today, since one of the four dates
        // always falls on or after today.
        for (int year = today.get(Calendar.YEAR); ; year++) {
            for (Object[] holiday : holidays) {
                Calendar day = Calendar.getInstance();
                day.set(year, (Integer) holiday[0], (Integer) holiday[1], 12, 0, 0);
                // A holiday is chosen if its noon isn't past, or if it is today. The && binds
                // tighter than ||. For example, on the first of May at 15:00, noon is already
                // before now, but day of year and year match, so Labour Day is still returned.
                if (!day.before(today) || day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                        && year == today.get(Calendar.YEAR)) {
                    // The array holds the day, the name and the description. The test casts them
                    // back by position.
                    return new Object[]{day, holiday[2], holiday[3]};
                }
            }
        }
    }

    @Test
    public void holidayShowsOnItsDayAndOpensItsDetail() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Object[] holiday = nextHoliday();
            Activity main = openAgenda();
            tapDay(main, (Calendar) holiday[0]);
            TestHost.idle(500);
            String agenda = TestHost.texts(main);
            // The agenda text is passed as the assertion message, so a failure shows what was on
            // screen.
            assertTrue(agenda, agenda.contains("[" + holiday[1] + "]"));

            tapRow((ListView) main.findViewById(R.id.lv_workbench), (String) holiday[1]);
            Activity detail = TestHost.follow(main, 3000);
            String shown = TestHost.texts(detail);
            // The detail must show both the holiday's name and its description, each as the whole
            // text of a view.
            assertTrue(shown, shown.contains("[" + holiday[1] + "]") && shown.contains("[" + holiday[2] + "]"));
        } finally {
            server.stop();
        }
    }
}
