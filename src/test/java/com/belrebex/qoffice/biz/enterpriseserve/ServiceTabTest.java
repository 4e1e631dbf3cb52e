/*
 * Logs a user into the app against a stub server, opens the service tab, and checks which apps and
 * which name it shows and which screens its buttons start. Teardown clears the push tokens and
 * only then stops the server. A recursive helper finds a label by its text and clicks the nearest
 * clickable view around it.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.SignActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service tab: the organisation's apps that the server lists, the personal card and the
 * settings entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    private StubServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
    }

    @After
    public void stop() throws Exception {
        // Runs while the server still answers, and the short idle lets queued work settle before
        // the stop.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void theTabShowsTheOrganisationsAppsAndOpensThem() throws Exception {
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(1000);
        View tab = main.findViewById(R.id.ll_root);
        String shown = TestHost.texts(main);
        for (String app : new String[]{"Cloud disk", "Phone meetings", "Attendance", "Mail"}) {
            assertTrue(app + "\n" + shown, shown.contains("[" + app + "]"));
        }
        // An app that is not in the server's list must not appear as a tile.
        assertFalse(shown, shown.contains("[Expense claims]"));
        assertEquals("Chen Li", ((TextView) main.findViewById(R.id.personal_info_view).findViewById(R.id.name_tv)).getText().toString());

        click(tab, "Attendance");
        // getNextStartedActivity hands back and consumes the oldest recorded start, so each check
        // must come right after its own click, in this order.
        assertEquals(SignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. On the first match it
     * climbs from the label to the nearest ancestor with a click listener, so tapping "Attendance"
     * inside a clickable row clicks the row. It returns true once a click is made and stops
     * searching, or false if no view shows the text.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners()) {
                c = (View) c.getParent();
            }
            return c.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
