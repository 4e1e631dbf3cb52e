package com.belrebex.qoffice.biz.open;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;


import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A team made from the work tab (name, area, industry and members picked in the person picker)
 * and dissolved from its management page, where the page asks the app through a native:// link
 * (a wrong password refused first).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest {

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
    public void teamIsCreatedThenDissolvedFromItsManagementPage() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // Clears activities that login started, so that follow returns the create screen and not
        // an earlier one.
        Screens.drainStarted(main);
        main.findViewById(R.id.create_team_btn).performClick();
        Activity create = TestHost.follow(main, 3000);
        ((EditText) create.findViewById(R.id.edt_team_name)).setText("Night shift");

        create.findViewById(R.id.ll_select_area).performClick();
        Activity area = TestHost.follow(create, 3000);
        TestHost.idle(1000);
        // The area picker is clicked level by level, three rows in order, each loading the next
        // level.
        Screens.clickRecyclerRow(area, "\u6d59\u6c5f\u7701");
        Screens.clickRecyclerRow(area, "\u676d\u5dde\u5e02");
        Screens.clickRecyclerRow(area, "\u897f\u6e56\u533a");
        // Hands the picker's result back to the create form, since Robolectric does not return
        // results by itself.
        Screens.returnResult(area, create);

        create.findViewById(R.id.ll_select_industry).performClick();
        Activity industry = TestHost.follow(create, 3000);
        Screens.clickRecyclerRow(industry, "\u79c1\u4f01");
        Screens.returnResult(industry, create);

        create.findViewById(R.id.members_layout).performClick();
        Activity picker = TestHost.follow(create, 3000);
        // Opens the company tree; the two clickInRow calls then go down two levels through each
        // row's next button.
        picker.findViewById(R.id.company_item_layout).performClick();
        TestHost.idle(1000);
        Screens.clickInRow(picker, "Lakeside Works", R.id.department_next);
        Screens.clickInRow(picker, "Sales", R.id.department_next);
        Screens.clickRowView(picker, "Wang Fang");
        Screens.clickRowView(picker, "Sun Hao");
        // Confirm, then a pause, before the result is handed back, so the picker has set its
        // result first.
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(500);
        Screens.returnResult(picker, create);
        create.findViewById(R.id.btn_create_team).performClick();
        Activity done = TestHost.follow(create, 5000);

        assertEquals(1, server.store().teams.size());
        Store.Org team = server.store().teams.get(0);
        assertEquals("Night shift", team.name);
        // The store keeps the codes that the area and industry picks were turned into, not their
        // displayed names.
        assertEquals("330106", team.city);
        assertEquals("6", team.industry);
        assertNotNull(server.store().userByMobile("13800000002").membership(team.id));
        assertNotNull(server.store().userByMobile("13800000005").membership(team.id));
        // 13800000003 was not picked, so that user must have no membership in the new team.
        assertNull(server.store().userByMobile("13800000003").membership(team.id));

        done.findViewById(R.id.btn_manage).performClick();
        Activity manage = TestHost.follow(done, 3000);
        WebView page = find(manage.getWindow().getDecorView());
        // The orgid in the call is the id of the team the store holds, so the dissolve targets
        // that team.
        String call = "native://dissolveteam?callback=1&data=" + Uri.encode("{\"orgid\":\"" + team.id + "\"}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);
        TestHost.idle(500);
        Dialog question = shown(R.id.confirm_dialog_message);
        question.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(500);
        Dialog password = shown(R.id.editText);
        ((EditText) password.findViewById(R.id.editText)).setText("chen4321");
        password.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // A wrong password leaves the team in place and shows the failure toast.
        assertEquals(manage.getString(R.string.cancel_team_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().teams.size());

        ((EditText) password.findViewById(R.id.editText)).setText("chen1234");
        password.findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(2000);

        // With the right password the store holds no team and the success toast is the latest one.
        assertTrue(server.store().teams.isEmpty());
        assertEquals(manage.getString(R.string.cancel_team_success), ShadowToast.getTextOfLatestToast());
    }

    /** The last dialog shown that holds a view with id. */
    private static Dialog shown(int id) {
        // Keeps overwriting found, so when several showing dialogs hold the id, the last one in
        // the shown list is returned.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        if (found == null) {
            throw new AssertionError("no dialog with " + id);
        }
        return found;
    }

    /**
     * A depth-first search returning the first WebView under view, or null.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
