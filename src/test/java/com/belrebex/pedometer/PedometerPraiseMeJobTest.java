/*
 * Checks across two sessions on one stub server that a praise sent by one seeded user shows up in
 * the other's list of praisers. The first user opens the ranking, praises the other, closes the
 * screen and logs out through AccountManager. The second user logs in, opens the praise-me screen
 * from the ranking, and its shown texts must include the first user's name. The ranking helper
 * reaches the pedometer from the work tab and lays out the list so that its rows exist to be
 * searched.
 */
package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.belrebex.core.util.DataListener;
import com.belrebex.pedometer.rank.PraiseMeActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who praised me: Wang Fang praises Chen Li in the ranking; Chen Li's own row in his ranking
 * opens the list of those who praised him, which shows Wang Fang.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerPraiseMeJobTest {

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

    /** The ranking of the pedometer, opened from the work tab. */
    private static Activity ranking(Activity main) throws InterruptedException {
        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        pedometer.findViewById(R.id.tab_rank).performClick();
        TestHost.idle(2000);
        ListView list = (ListView) pedometer.findViewById(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return pedometer;
    }

    @Test
    public void praiseFromAColleagueIsInMyPraiseList() throws Exception {
        Activity pedometer = ranking(TestHost.login("13800000002", "wang1234"));
        // Chen Li's row in the company's ranking (Wang Fang's department's ranking comes first).
        View chen = TestHost.find(pedometer.getWindow().getDecorView(), "Chen Li");
        assertNotNull(TestHost.texts(pedometer), chen);
        // find returns the name's TextView; climbing its parents until one contains ll_praise
        // reaches the row that owns the praise button.
        while (chen.findViewById(R.id.ll_praise) == null) {
            chen = (View) chen.getParent();
        }
        chen.findViewById(R.id.ll_praise).performClick();
        TestHost.idle(1000);
        pedometer.finish();

        // A one-element array lets the anonymous listener report back, since a captured local must
        // be final.
        final boolean[] out = new boolean[1];
        AccountManager.getInstance().logout(new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                out[0] = true;
            }

            @Override
            public void onException(int code, String message) {
                // Turns a failed logout into a test failure that carries the server's code and
                // message.
                throw new AssertionError("logout: " + code + " " + message);
            }
        });
        TestHost.idle(500);
        // Confirms the listener ran during the idle; without this check, a logout that never
        // answered would go unnoticed before the next login.
        assertTrue(out[0]);

        pedometer = ranking(TestHost.login("13800000001", "chen1234"));
        pedometer.findViewById(R.id.ll_praise_me).performClick();
        Activity praisers = TestHost.follow(pedometer, 3000);
        // The second user's own row in the ranking leads to PraiseMeActivity.
        assertTrue(praisers instanceof PraiseMeActivity);
        TestHost.idle(1000);
        View recycler = praisers.findViewById(R.id.recycler_view);
        // Passing 0 for both dimensions is an UNSPECIFIED measure spec, so the recycler takes the
        // size it wants; the layout that follows binds its items so their texts can be collected.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        String shown = TestHost.texts(praisers);
        // texts wraps each shown text in brackets, so "[...]" matches a whole text and not part of
        // a longer one.
        assertTrue(shown, shown.contains("[Wang Fang]"));
    }
}
