/*
 * Opens the invite screen through the redirect activity with an openinvite link, after contactsTab
 * has logged in and synced. It checks which members the screen lists. It then counts, for each
 * mobile, the SMS texts in the stub server's outbox, first after a single invite and then after an
 * invite to all.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Inviting by SMS, opened by the app's native://openinvite link: the organisation's members who
 * haven't used the app, a reminder to one of them and then to all.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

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
    public void inactiveMembersAreRemindedOneThenAll() throws Exception {
        Screens.contactsTab();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://openinvite"));
        // CommonRedirectActivity handles the link and starts the invite screen, which follow
        // returns.
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity invite = TestHost.follow(redirect, 3000);
        TestHost.idle(1500);
        String shown = TestHost.texts(invite);
        assertTrue(shown, shown.contains("Liu Yang"));
        assertTrue(shown, shown.contains("Zheng Yu"));
        // Wang Fang is left out, and the number 13800000002 gets no text below either.
        assertFalse(shown, shown.contains("Wang Fang"));

        Screens.clickInRow(invite, "Sun Hao", R.id.invite);
        TestHost.idle(1000);
        // Exactly one text is expected after the single invite.
        assertEquals(1, sentTo("13800000005"));
        shown = TestHost.texts(invite);
        assertTrue(shown, shown.contains("[Sun Hao]\n  [Sales]\n  [" + invite.getString(R.string.has_been_sent) + "]"));

        invite.findViewById(R.id.action_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The invite to all only goes out once its confirmation dialog is confirmed.
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // A second text to 13800000005 shows that the invite to all reaches Sun Hao again despite
        // the earlier reminder.
        assertEquals(2, sentTo("13800000005"));
        assertEquals(1, sentTo("13800000004"));
        assertEquals(0, sentTo("13800000002"));
        // Once everyone has been reminded, the invite-all button is disabled.
        assertFalse(invite.findViewById(R.id.action_all).isEnabled());
    }

    /**
     * Counts the outbox entries whose mobile matches exactly, so it gives 0 when none do, as
     * expected for 13800000002.
     */
    private int sentTo(String mobile) {
        List<Store.Sms> texts = new ArrayList<>();
        for (Store.Sms sms : server.store().outbox()) {
            if (sms.mobile.equals(mobile)) {
                texts.add(sms);
            }
        }
        return texts.size();
    }
}
