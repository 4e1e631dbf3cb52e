/*
 * Checks that tab-switch usage events are batched. Twenty-nine clicks send nothing to the stub
 * server, and the 30th sends all thirty at once, tagged with user 100001 and platform android,
 * leaving the app's queue empty. EventLogger.eventQueue is static state shared across the process,
 * so the test clears it before counting.
 */
package com.belrebex.qoffice.file;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Usage events: what the user does is kept and sent to DotSrv thirty at a time. */
@RunWith(RobolectricTestRunner.class)
public class UsageEventTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void tabSwitchesAreSentInBatchesOfThirty() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        TestHost.idle(500);
        // As in a new process: nothing queued from earlier.
        EventLogger.eventQueue.clear();
        int[] tabs = {R.id.tab_message, R.id.tab_service};
        // i from 0 to 28 alternates tabs starting with the message tab: 15 message clicks and 14
        // service clicks, one short of a batch.
        for (int i = 0; i < 29; i++) {
            main.findViewById(tabs[i % 2]).performClick();
        }
        TestHost.idle(500);
        assertEquals(0, server.store().dotEvents().size());

        // The 30th click, on the service tab, evens the count to 15 each and completes the batch.
        main.findViewById(tabs[1]).performClick();
        List<Store.DotEvent> events = server.store().dotEvents();
        // Polls up to 50 times, 100 ms apart, for the upload to reach the server.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            TestHost.idle(100);
            events = server.store().dotEvents();
        }
        assertEquals(30, events.size());
        assertEquals("100001", events.get(0).uid);
        assertEquals("android", events.get(0).platform);
        int messageTab = 0;
        for (Store.DotEvent event : events) {
            // 15 of the 30 events must carry number 104, the same count as the clicks on either
            // tab.
            messageTab += event.eventNumber == 104 ? 1 : 0;
        }
        assertEquals(15, messageTab);
        assertTrue(EventLogger.eventQueue.isEmpty());
    }
}
