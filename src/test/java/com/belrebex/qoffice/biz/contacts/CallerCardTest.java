/*
 * Broadcasts an outgoing-call intent for a number in the synced directory. It then looks for the
 * caller card among the views added through the window manager shadow and checks the card's name,
 * title and organisation fields. The contacts tab is opened first so that the directory the lookup
 * uses is in place.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The caller card: a call to or from a number of the synced directory puts the colleague's card
 * over the phone's call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerCardTest {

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
    public void outgoingCallToAColleagueShowsTheirCard() throws Exception {
        Screens.contactsTab();
        Context app = RuntimeEnvironment.getApplication();
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        call.putExtra(Intent.EXTRA_PHONE_NUMBER, "13800000003");
        // Sent as an ordinary broadcast to the application, as the system would announce an
        // outgoing call.
        app.sendBroadcast(call);
        // The idle gives the receiver time to look the number up and add the card window.
        TestHost.idle(1500);

        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The Robolectric shadow lists every view added to the window manager, which is where an
        // overlay card lands rather than in any activity.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View card = null;
        for (View view : shown) {
            // The card is told apart from other windows by holding a delete_layout view; if
            // several do, the last one wins.
            if (view.findViewById(R.id.delete_layout) != null) {
                card = view;
            }
        }
        // The message gives the window count, so a failure shows whether any window was added at
        // all.
        assertTrue("no card among " + shown.size() + " windows", card != null);
        assertEquals("Zhao Min", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Engineer", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lakeside Works", ((TextView) card.findViewById(R.id.tv_org)).getText().toString());
    }
}
