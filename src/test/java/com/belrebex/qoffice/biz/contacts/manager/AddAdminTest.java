/*
 * Logs in and opens the admin picker through the redirect activity with an addadmin link carrying
 * orgId 1001. It drills from Lakeside Works into a department, picks a colleague and confirms. It
 * then reads the toast, whether the picker finished and the stub server's admin record for that
 * colleague. A manager's pick adds role 0, while a plain member's pick is refused with
 * server_error and leaves no record.
 */
package com.belrebex.qoffice.biz.contacts.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Setting an administrator, opened by the native://addadmin link a management page uses: the
 * colleague picked in the organisation's picker becomes its administrator on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAdminTest {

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
    public void colleaguePickedBecomesAdministrator() throws Exception {
        TestHost.login("13800000001", "chen1234");
        TestHost.idle(3000);
        // Uri.encode escapes the JSON's braces and quotes, so the JSON travels as one query value
        // named data.
        Activity picker = open("native://addadmin?data=" + Uri.encode("{\"orgId\":1001,\"type\":1}"));
        TestHost.idle(1000);
        pick(picker, "Engineering", "Zhao Min");
        confirm(picker.getString(R.string.set_admin_title));
        assertEquals(picker.getString(R.string.set_admin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The picked colleague, 100003, is expected to hold role 0 in organisation 1001.
        assertTrue(server.store().adminOf(1001, "100003").roles.contains(0));
    }

    @Test
    public void memberWhoManagesNothingIsRefused() throws Exception {
        TestHost.login("13800000003", "zhao1234");
        TestHost.idle(3000);
        Activity picker = open("native://addadmin?data=" + Uri.encode("{\"orgId\":1001,\"type\":1}"));
        TestHost.idle(1000);
        pick(picker, "Management", "Zhou Jie");
        confirm(picker.getString(R.string.set_admin_title));
        assertEquals(picker.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // On refusal the picker stays open, and no admin record exists for 100006.
        assertFalse(picker.isFinishing());
        assertNull(server.store().adminOf(1001, "100006"));
    }

    /** Confirms the dialog showing message (the one the picker asked, not another screen's). */
    private static void confirm(String message) throws InterruptedException {
        // Dialogs that are no longer showing are skipped, and keeping the last match lets a dialog
        // shown later win over an earlier one with the same message.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.shows(dialog.getWindow().getDecorView(), message)) {
                found = dialog;
            }
        }
        if (found == null) {
            throw new AssertionError("no dialog showing " + message);
        }
        found.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
    }

    /**
     * department_next steps into a department rather than selecting it, and the person's row is
     * then clicked through its own listener.
     */
    private static void pick(Activity picker, String department, String name) throws InterruptedException {
        Screens.clickInRow(picker, "Lakeside Works", R.id.department_next);
        Screens.clickInRow(picker, department, R.id.department_next);
        Screens.clickRowView(picker, name);
    }

    /**
     * follow returns the screen the redirect started from the link.
     */
    private static Activity open(String uri) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        return TestHost.follow(redirect, 3000);
    }
}
