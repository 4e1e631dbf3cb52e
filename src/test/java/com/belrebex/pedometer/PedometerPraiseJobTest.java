/*
 * Drives the pedometer's ranking through the app's own screens against a stub server that each
 * test starts fresh and stops afterwards. A logged-in user praises the first listed colleague who
 * isn't the user. The test checks that colleague's praise count and whether the row still takes
 * clicks, once right after the tap and once after the ranking is loaded again. The row helper lays
 * the list out before searching it, and rows are looked up again by name after each action.
 */
package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Praising a colleague in the ranking: the colleague's row counts the praise and can't be
 * praised again, and the ranking reloaded from the server shows the praise.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerPraiseJobTest {

    /**
     * Set in setUp and stopped in tearDown, so no server state passes from one test to the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The ranking row of the named colleague (null: the first colleague), the list laid out first. */
    private static View row(Activity pedometer, String name) {
        ListView list = (ListView) pedometer.findViewById(R.id.listview);
        // A ListView creates its child rows only during layout, so without measure and layout
        // getChildCount would be 0 and every search would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = (TextView) row.findViewById(R.id.tv_name);
            // With name null, the first row whose name differs from the pedometer_myself string is
            // taken, which skips the user's own row; otherwise the name must match exactly. Rows
            // without tv_name are passed over.
            if (rowName != null && (name == null
                    ? !pedometer.getString(R.string.pedometer_myself).contentEquals(rowName.getText())
                    : name.contentEquals(rowName.getText()))) {
                return row;
            }
        }
        // Also null when the matching row lies below the 1080x1920 window and was never created.
        return null;
    }

    private static String praises(View row) {
        // The count comes back as the shown text, so the asserts compare strings such as "0" and
        // "1".
        return ((TextView) row.findViewById(R.id.txt_praise_count)).getText().toString();
    }

    @Test
    public void praisedColleagueCountsThePraiseOnTheServer() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        pedometer.findViewById(R.id.tab_rank).performClick();
        TestHost.idle(2000);

        // The name is kept so the same colleague's row can be found again after the praise redraws
        // the list.
        View colleague = row(pedometer, null);
        assertNotNull(TestHost.texts(pedometer), colleague);
        String name = ((TextView) colleague.findViewById(R.id.tv_name)).getText().toString();
        // Starting from "0" shows that the "1" asserted later comes from this one tap.
        assertEquals("0", praises(colleague));
        colleague.findViewById(R.id.ll_praise).performClick();
        TestHost.idle(1000);
        colleague = row(pedometer, name);
        assertEquals("1", praises(colleague));
        // Once praised, the praise area no longer takes clicks, so the same colleague can't be
        // praised twice.
        assertFalse(colleague.findViewById(R.id.ll_praise).isClickable());

        // The ranking again, from the server.
        pedometer.findViewById(R.id.tab_sport).performClick();
        TestHost.idle(300);
        pedometer.findViewById(R.id.tab_rank).performClick();
        TestHost.idle(2000);
        colleague = row(pedometer, name);
        assertEquals("1", praises(colleague));
        assertFalse(colleague.findViewById(R.id.ll_praise).isClickable());
    }
}
