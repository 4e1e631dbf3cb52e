/*
 * Robolectric tests of the work tab's manage screen and its role title against a stub server, each
 * logging in through its own login helper, which also starts the server that teardown stops. Edits
 * on the manage screen are saved with its right-hand title button, then the screen is opened again
 * to see what the server kept. The tall screen qualifier gives the lists room, so rows further
 * down are laid out and can be found by their text. Views are found by walking the tree for an
 * exact text.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work tab's manage screen (the dashboard's work data and groups as the server keeps them for
 * the user, an item removed and saved, the common tools kept, the default restored) and its title,
 * which switches between the user's roles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WorkManageTest {

    private StubServer server;

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void workDataRemovedIsSavedAndTheDefaultComesBack() throws Exception {
        Activity main = login();
        Activity manage = manage(main);
        String shown = TestHost.texts(manage);
        assertTrue(shown, shown.contains("[Unread mail]") && shown.contains("[Steps today]"));

        // The delete button sits beside the name in the same item, so it is looked up from the
        // text's parent.
        View steps = text(manage.findViewById(R.id.recycler_view), "Steps today");
        ((View) steps.getParent()).findViewById(R.id.delete_fi).performClick();
        TestHost.idle(200);
        manage.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        // A successful save shows the success toast and closes the screen.
        assertEquals(manage.getString(R.string.work_manager_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isFinishing());

        // The tab still has its common tools, which the manage screen doesn't send.
        shown = TestHost.texts(main);
        assertTrue(shown, shown.contains("[Common tools]") && shown.contains("[Wage slips]"));

        // Opening the screen again shows the data as the server now returns it, so the removal has
        // been kept.
        manage = manage(main);
        shown = TestHost.texts(manage);
        assertTrue(shown, shown.contains("[Unread mail]"));
        assertFalse(shown, shown.contains("[Steps today]"));

        View restore = text(manage.findViewById(R.id.recycler_view), "Restore the default groups");
        // Climbs from the label to the first ancestor that answers a tap.
        while (!restore.hasOnClickListeners()) {
            restore = (View) restore.getParent();
        }
        restore.performClick();
        // Restoring asks for confirmation first; the change appears only after the dialog's
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        shown = TestHost.texts(manage);
        assertTrue(shown, shown.contains("[Steps today]"));
    }

    @Test
    public void theTitleSwitchesBetweenTheUsersRoles() throws Exception {
        Activity main = login();
        TextView title = (TextView) main.findViewById(R.id.txt_title);
        assertEquals("Manager", title.getText().toString());
        // The arrow is shown beside the title for this user, whose roles the title can switch
        // between.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fi_arrow).getVisibility());

        main.findViewById(R.id.rl_title).performClick();
        Activity roles = TestHost.follow(main, 3000);
        String shown = TestHost.texts(roles);
        assertTrue(shown, shown.contains("[Manager]") && shown.contains("[Finance]"));
        View finance = text(roles.getWindow().getDecorView(), "Finance");
        while (!finance.hasOnClickListeners()) {
            finance = (View) finance.getParent();
        }
        finance.performClick();
        assertTrue(roles.isFinishing());
        // The roles screen finishes with its choice, which reaches the main screen only through
        // receiveResult.
        shadowOf(main).receiveResult(roles.getIntent(), shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        TestHost.idle(500);
        assertEquals("Finance", title.getText().toString());
        // The role manager's current id changes together with the title.
        assertEquals(13, RoleManager.getInstance().getCurrentRoleId());
    }

    private Activity login() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        // Leaves time for the tab's requests to the stub server to be answered and shown.
        TestHost.idle(1500);
        return main;
    }

    private static Activity manage(Activity main) throws Exception {
        main.findViewById(R.id.fi_manage).performClick();
        Activity manage = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        return manage;
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals text, or null when none
     * does; the shortcut test uses it too.
     */
    static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
