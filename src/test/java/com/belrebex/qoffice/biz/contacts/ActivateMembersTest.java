/*
 * Opens the member-activation screen through the redirect activity with a native link for one
 * organisation and department, and checks which members are listed. It then activates all after
 * the confirm dialog and expects exactly one SMS in the server's outbox to the listed member's
 * number. Opening the link a second time must find the activate-all button disabled, which is how
 * the once-a-day rule shows.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Activating members, opened by the native://activeall link for some departments: their members
 * who haven't used the app, the activation SMS sent to the organisation's, once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateMembersTest {

    /**
     * The JSON payload is URI-encoded so its braces, quotes and brackets arrive as the value of
     * the single data parameter.
     */
    private static final String LINK = "native://activeall?data=" + Uri.encode("{\"orgId\":1001,\"deptIds\":[4]}");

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
    public void departmentsInactiveMembersAreActivatedOnceADay() throws Exception {
        // Called only for its side effects; the returned screen is not kept, since the invite
        // screen is reached through the link.
        Screens.contactsTab();
        Activity invite = open();
        String shown = TestHost.texts(invite);
        assertTrue(shown, shown.contains("Liu Yang"));
        // Only one member is expected in the list; the other two names must not appear.
        assertFalse(shown, shown.contains("Sun Hao"));
        assertFalse(shown, shown.contains("Zheng Yu"));

        invite.findViewById(R.id.action_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // Counted per number, so a second SMS to the same member would show as 2 and fail.
        assertEquals(1, sentTo("13800000004"));

        Activity again = open();
        // The second opening, on the same day, must refuse another activation.
        assertFalse(again.findViewById(R.id.action_all).isEnabled());
    }

    private static Activity open() throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // The redirect activity is built with the VIEW intent, as a link would deliver it. setup
        // runs it through its start-up so that it starts the target screen.
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity invite = TestHost.follow(redirect, 3000);
        TestHost.idle(1500);
        return invite;
    }

    private int sentTo(String mobile) {
        int n = 0;
        // The outbox holds every SMS the server recorded; only those to the given mobile are
        // counted.
        for (Store.Sms sms : server.store().outbox()) {
            if (sms.mobile.equals(mobile)) {
                n++;
            }
        }
        return n;
    }
}
