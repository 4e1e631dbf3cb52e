/*
 * Starts the splash without a stored token and expects the login screen, then logs in, starts the
 * splash again and expects the main screen. On the main screen it checks that the work tab is
 * selected first and that indices 0 to 4 carry the five tags in order. It also checks that each
 * tab's label appears among the screen's texts.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;

import com.belrebex.core.widget.FragmentTabHost;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: YbApplication, then the splash, which leads to the login or, with a token, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void withoutTokenSplashLeadsToLoginThenWithTokenToMainAndItsFiveTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = TestHost.follow(splash, 3000);
        assertTrue(login instanceof LoginActivity);
        // The splash finishes itself once it has started the login screen.
        assertTrue(splash.isFinishing());

        // The login stores a token, which the second splash finds.
        TestHost.login("13800000001", "chen1234");
        // The app starts again with the stored token.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestHost.follow(again, 3000);
        assertTrue(main instanceof MainActivity);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // The main screen opens on the work tab, the third of the five.
        assertEquals(MainActivity.TAB_WORK, tabs.getCurrentTabTag());
        String[] tags = {MainActivity.TAB_MESSAGE, MainActivity.TAB_AGENDA, MainActivity.TAB_WORK,
                MainActivity.TAB_CONTACTS, MainActivity.TAB_SERVICE};
        for (int i = 0; i < tags.length; i++) {
            // Selecting each index in turn checks that index i carries tags[i], which fixes the
            // order of the tabs.
            tabs.setCurrentTab(i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
        }
        String texts = TestHost.texts(main);
        for (String tab : new String[]{"Messages", "Agenda", "Work", "Contacts", "Service"}) {
            assertTrue(texts, texts.contains("[" + tab + "]"));
        }
    }
}
