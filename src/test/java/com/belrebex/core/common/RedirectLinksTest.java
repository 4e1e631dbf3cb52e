package com.belrebex.core.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links that Android hands to CommonRedirectActivity (its VIEW filter takes native:, ccoa: and
 * belrebex:; the app hands it http links of banners and messages): an action of SchemaController
 * runs at once, a ccoa link first brings up the main screen, a web link opens the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectLinksTest {

    private StubServer server;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        TestHost.login("13800000001", "chen1234");
        TestHost.idle(500);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void eachSchemeReachesItsHandler() throws Exception {
        Activity toast = open("native://toast?data=" + Uri.encode("{\"msg\":\"Checked in\"}"));
        assertEquals("Checked in", ShadowToast.getTextOfLatestToast());
        assertTrue(toast.isFinishing());

        Activity ccoa = open("ccoa://toast?data=" + Uri.encode("{\"msg\":\"Back in the app\"}"));
        assertEquals(MainActivity.class.getName(), shadowOf(ccoa).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Back in the app", ShadowToast.getTextOfLatestToast());

        Activity web = open("https://h5t.portal.example/notices/rooms.html");
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5t.portal.example/notices/rooms.html", page.getStringExtra("url"));
        assertTrue(web.isFinishing());
    }

    private static Activity open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(CommonRedirectActivity.class, view).setup().get();
        TestHost.idle(200);
        return activity;
    }
}
