/*
 * Each test logs in as 13800000003, opens the apply screen through the redirect activity with an
 * openrecommandmanager link and drives the recommend button. It then checks the single application
 * the stub server kept. With a departid in the link, the button asks for a reason directly. With
 * the seeded administrator removed and no departid, it opens the organisation picker first, and
 * the application names the picked colleague with the logged-in user as operator.
 */
package com.belrebex.qoffice.biz.contacts.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Applying to head one's department, opened by the native://openrecommandmanager link a
 * management page uses: the reason asked for, the application kept on the server; and, while the
 * organisation has no administrator, a colleague picked in the picker recommended as one.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyAdminTest {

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
    public void engineerAppliesToHeadTheirDepartment() throws Exception {
        TestHost.login("13800000003", "zhao1234");
        TestHost.idle(3000);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://openrecommandmanager?data=" + Uri.encode("{\"orgid\":1001,\"departid\":4}")));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity apply = TestHost.follow(redirect, 3000);

        apply.findViewById(R.id.btn_recommend).performClick();
        TestHost.idle(500);
        // Here the button opens the reason dialog itself, so the latest dialog is that one.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editText)).setText("I run the build");
        reason.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);

        List<Store.AdminApplication> kept = server.store().adminApplications();
        assertEquals(1, kept.size());
        // The department id comes from the link's departid.
        assertEquals(4, kept.get(0).deptId);
        assertEquals("13800000003", kept.get(0).mobile);
        // After a successful application, the button's text changes to
        // contacts_apply_manager_commit.
        assertEquals(apply.getString(R.string.contacts_apply_manager_commit),
                ((TextView) apply.findViewById(R.id.btn_recommend)).getText().toString());
    }

    @Test
    public void colleaguePickedIsRecommendedAsAdministrator() throws Exception {
        // Removing 100001's admin record from the store before login changes what the recommend
        // button does.
        server.store().admins.remove(server.store().adminOf(1001, "100001"));
        TestHost.login("13800000003", "zhao1234");
        TestHost.idle(3000);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://openrecommandmanager?data=" + Uri.encode("{\"orgid\":1001}")));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity apply = TestHost.follow(redirect, 3000);

        apply.findViewById(R.id.btn_recommend).performClick();
        // The button now starts the picker instead of showing the reason dialog.
        Activity picker = TestHost.follow(apply, 3000);
        TestHost.idle(1000);
        Screens.clickInRow(picker, "Lakeside Works", R.id.department_next);
        Screens.clickInRow(picker, "Management", R.id.department_next);
        Screens.clickRowView(picker, "Zhou Jie");
        // The reason dialog is found by its edit field, not taken as the latest dialog.
        Dialog reason = Screens.dialogWith(R.id.editText);
        ((EditText) reason.findViewById(R.id.editText)).setText("Keeps the books straight");
        reason.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);

        assertTrue(picker.isFinishing());
        List<Store.AdminApplication> kept = server.store().adminApplications();
        assertEquals(1, kept.size());
        // Without a departid in the link, the kept department id is 0.
        assertEquals(0, kept.get(0).deptId);
        assertEquals("Zhou Jie", kept.get(0).name);
        assertEquals("13800000006", kept.get(0).mobile);
        // operator is the logged-in user, 100003, while name and mobile are the colleague's.
        assertEquals("100003", kept.get(0).operator);
    }
}
