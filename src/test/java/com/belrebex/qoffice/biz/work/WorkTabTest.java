/*
 * Robolectric tests of the work tab as it shows after login to the stub server: its banners and
 * groups, the screen each app opens, and the editing of the common tools. Setup logs in and keeps
 * the main screen, and teardown clears push tokens before stopping the server. Taps on the tab
 * only record the started intents in the shadow, so the main screen stays current and each intent
 * is read back in order with next().
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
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
 * The work tab, shown first after login: the server's banners and groups, apps opened by their
 * code (native screens) or as web apps with the token their type asks for, and the common tools
 * edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WorkTabTest {

    private StubServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void theTabShowsTheServersBoardAndOpensAppsByCodeOrAsWebApps() throws Exception {
        String shown = TestHost.texts(main);
        // Banner titles, group titles and app names, each looked for as a whole shown text.
        for (String text : new String[]{"Spring team outing", "New expense rules", "Common tools", "Wage slips",
                "Office", "Phone meetings", "Services", "Expense claims", "Notice board"}) {
            assertTrue(text, shown.contains("[" + text + "]"));
        }

        click(main.getWindow().getDecorView(), "Wage slips");
        // An app with a native screen opens that screen's activity directly.
        assertEquals(WageListActivity.class.getName(), next().getComponent().getClassName());

        click(main.getWindow().getDecorView(), "Expense claims");
        Intent web = next();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5t.portal.example/apps/expense/index.html", web.getStringExtra("url"));
        // This web app's type asks for a token, built for its own app id.
        assertEquals(AccountManager.getInstance().buildAuthHeader("30001"), web.getStringExtra("token"));

        click(main.getWindow().getDecorView(), "Notice board");
        web = next();
        assertEquals("30002", web.getStringExtra("appId"));
        // Another web app gets its id but no token.
        assertFalse(web.hasExtra("token"));
    }

    @Test
    public void commonToolsAreSavedOnlyAsSevenAndTheTabShowsThem() throws Exception {
        click(main.getWindow().getDecorView(), "Edit");
        Activity tools = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        View selected = tools.findViewById(R.id.recycler1_view);
        View all = tools.findViewById(R.id.recycler2_view);

        // Taking a tool out of the selected list leaves too few, so saving is refused with a toast
        // and the screen stays open.
        click(selected, "Pedometer");
        TestHost.idle(100);
        tools.findViewById(R.id.right_tv).performClick();
        assertEquals("Keep at least 7 tools", ShadowToast.getTextOfLatestToast());

        for (String tool : new String[]{"Pedometer", "Votes", "Business cards", "Trail", "Note"}) {
            click(all, tool);
            TestHost.idle(100);
        }
        // The selected list is full by now, so one more tool is refused with a toast.
        click(all, "Memo");
        assertEquals("You can keep at most 7 tools", ShadowToast.getTextOfLatestToast());
        tools.findViewById(R.id.right_tv).performClick();
        TestHost.idle(1500);
        // A valid selection is saved and the screen closes.
        assertTrue(tools.isFinishing());

        String shown = TestHost.texts(main);
        for (String tool : new String[]{"Pedometer", "Votes", "Business cards", "Trail", "Note"}) {
            assertTrue(tool + "\n" + shown, shown.contains("[" + tool + "]"));
        }
        // The refused tool never reaches the tab.
        assertFalse(shown, shown.contains("[Memo]"));
    }

    private Intent next() throws Exception {
        TestHost.idle(200);
        // Each call takes intents off the shadow's queue, so the next call sees only later starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Intents without a component are skipped; null comes back when nothing was started.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Same search as the wage slip test's: the first exact match, depth first, tapped through its
     * nearest ancestor with a click listener.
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
