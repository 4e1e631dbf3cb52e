/*
 * Logs in as 13800000003, opens the admin list through the redirect activity and checks that Chen
 * Li is on it. It then opens the apply screen for the same organisation and submits an application
 * with a reason. It expects the ISALREADY_ADMIN_ERROR toast, with nothing kept on the stub server.
 * The open helper builds the redirect activity for each link and returns the screen it started.
 */
package com.belrebex.qoffice.biz.contacts.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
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
import static org.junit.Assert.assertTrue;

/**
 * The organisation's admins to contact, opened by the native://opencontractmanager link; and an
 * application to be the organisation's admin while it has one, refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAdminTest {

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
    public void adminsAreShownAndASecondAdminIsRefused() throws Exception {
        TestHost.login("13800000003", "zhao1234");
        TestHost.idle(3000);
        // The orgid key is lowercase, as in the openrecommandmanager link below.
        Activity admins = open("native://opencontractmanager?data=" + Uri.encode("{\"orgid\":1001}"));
        TestHost.idle(1000);
        String shown = TestHost.texts(admins);
        assertTrue(shown, shown.contains("Chen Li"));

        Activity apply = open("native://openrecommandmanager?data=" + Uri.encode("{\"orgid\":1001}"));
        // btn_apply, not btn_recommend, submits the user's own application here.
        apply.findViewById(R.id.btn_apply).performClick();
        TestHost.idle(500);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editText)).setText("Someone has to");
        reason.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        assertEquals(apply.getString(R.string.ISALREADY_ADMIN_ERROR), ShadowToast.getTextOfLatestToast());
        // The refused application leaves the server's list of applications empty.
        assertTrue(server.store().adminApplications().isEmpty());
    }

    private static Activity open(String uri) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        return TestHost.follow(redirect, 3000);
    }
}
