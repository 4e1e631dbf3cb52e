/*
 * Robolectric test that adds an app to the user's "Services" group on the manage screen, saves it
 * and reopens the screen to find it kept by the stub server. The add screen is opened from the
 * group's last tile, and its choice reaches the manage screen only when its result is handed back
 * with receiveResult. Views are found by walking the tree: groups by their title, apps by their
 * exact shown text.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work tab's manage screen: an app of the group's category added to the user's own group
 * ("Services") from the list the server gives for that category, then saved; the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WorkShortcutTest {

    private StubServer server;

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void anAppAddedToTheUsersGroupIsSavedWithIt() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        Activity manage = manage(main);
        // The group view is found by its title view, so the tiles searched below are this group's
        // only.
        WorkShortcutGroupView services = group(manage.getWindow().getDecorView(), "Services");
        String shown = TestHost.texts(manage);
        assertFalse(shown, shown.contains("[Tasks]"));

        ViewGroup apps = (ViewGroup) services.findViewById(R.id.recycler_view);
        // The group's last tile is the one that opens the add screen.
        apps.getChildAt(apps.getChildCount() - 1).performClick();
        Activity add = TestHost.follow(manage, 3000);
        TestHost.idle(1000);
        shown = TestHost.texts(add);
        assertTrue(shown, shown.contains("[Meeting rooms]") && shown.contains("[Tasks]"));
        // The add screen lists apps of the group's category only, so an app of another category is
        // absent.
        assertFalse(shown, shown.contains("[Pedometer]"));
        View tasks = WorkManageTest.text(add.getWindow().getDecorView(), "Tasks");
        // Climbs from the name to the row that holds the add or remove button.
        while (tasks.findViewById(R.id.add_move_tv) == null) {
            tasks = (View) tasks.getParent();
        }
        TextView action = (TextView) tasks.findViewById(R.id.add_move_tv);
        assertEquals(add.getString(com.belrebex.base.R.string.add), action.getText().toString());
        action.performClick();
        // The button turns to remove once the app is added, so tapping it again would take the app
        // out.
        assertEquals(add.getString(com.belrebex.base.R.string.remove), action.getText().toString());
        // Going back finishes the add screen with its result, which is then handed to the manage
        // screen.
        add.onBackPressed();
        shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestHost.idle(300);
        shown = TestHost.texts(manage);
        assertTrue(shown, shown.contains("[Tasks]"));

        manage.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        assertEquals(manage.getString(R.string.work_manager_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isFinishing());
        // Reopening after the save shows what the server now returns for the user.
        manage = manage(main);
        shown = TestHost.texts(manage);
        assertTrue(shown, shown.contains("[Tasks]"));
    }

    private static Activity manage(Activity main) throws Exception {
        main.findViewById(R.id.fi_manage).performClick();
        Activity manage = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        return manage;
    }

    private static WorkShortcutGroupView group(View v, String title) {
        // Each group view is expected to hold a title_tv, and the title must equal its whole text.
        if (v instanceof WorkShortcutGroupView
                && title.contentEquals(((TextView) v.findViewById(R.id.title_tv)).getText())) {
            return (WorkShortcutGroupView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WorkShortcutGroupView found = group(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no group in the tree has that title.
        return null;
    }
}
