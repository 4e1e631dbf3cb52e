/*
 * Each test logs in against the stub server, opens the Notice board web app from the main screen,
 * and feeds links straight to the web view's WebViewClient through page(). next() returns the next
 * explicit screen the web activity started, and the tests check its target class and extras. The
 * contacts and workbench checks go further and build OutsideActivity from that intent to see which
 * fragment it hosts. Push tokens are cleared and the stub server stopped after every test.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app opened from the work tab ("Notice board", app 30002) leaves the page
 * through uban:// links (a file download, a redirect with the app's token) and the bridge's
 * native://opencontact and native://openworkbench, which show the contacts or the workbench on a
 * screen of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PageLinksTest {

    private StubServer server;
    /**
     * The web app's activity, whose shadow records every screen it starts.
     */
    private FragmentActivity web;
    private WebView webView;

    @Before
    public void openWebApp() throws Exception {
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        WebAppBridgeTest.click(main.getWindow().getDecorView(), "Notice board");
        web = (FragmentActivity) TestHost.follow(main, 3000);
        // The web page lives in the fragment held by the common_webview_fragment container; page()
        // reaches the platform view inside its WebView.
        webView = ((BaseWebviewFragment) web.getSupportFragmentManager()
                .findFragmentById(R.id.common_webview_fragment)).getWebView();
    }

    @After
    public void stop() throws Exception {
        // Idles after clearing the tokens so queued work runs while the stub server is still up.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void ubanLinksOpenTheDownloadAndTheRedirectWithTheAppsToken() throws Exception {
        // The file address is URL-encoded so its colon and slashes stay inside the url parameter.
        page("uban://app/download?url=" + encode("https://h5t.portal.example/files/rota-0412.pdf")
                + "&name=rota-0412.pdf&size=2048");
        Intent download = next();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(3, download.getIntExtra("type", 0));
        assertEquals("https://h5t.portal.example/files/rota-0412.pdf", download.getStringExtra("url"));
        assertEquals("rota-0412.pdf", download.getStringExtra("name"));

        page("uban://app/redirect?url=" + encode("https://h5t.portal.example/apps/notices/rules.html"));
        Intent redirect = next();
        assertEquals(CommonWebViewActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals("https://h5t.portal.example/apps/notices/rules.html", redirect.getStringExtra("url"));
        // The token extra must equal the auth header built for app 30002, the app that opened the
        // page.
        assertEquals(AccountManager.getInstance().buildAuthHeader("30002"), redirect.getStringExtra("token"));
    }

    @Test
    public void theBridgeOpensTheContactsAndTheWorkbenchOnAScreenOfTheirOwn() throws Exception {
        page("native://opencontact?callback=cb1");
        Intent contacts = next();
        assertEquals(OutsideActivity.class.getName(), contacts.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built by hand from it to
        // see what it shows.
        FragmentActivity outside = Robolectric.buildActivity(OutsideActivity.class, contacts).setup().get();
        TestHost.idle(1500);
        assertTrue(outside.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment) instanceof ContactsFragment);
        String shown = TestHost.texts(outside);
        // Passing the screen text as the assertion message shows everything on screen if the
        // expected entry is missing.
        assertTrue(shown, shown.contains("[Lakeside Works]"));

        page("native://openworkbench?callback=cb2");
        Intent workbench = next();
        outside = Robolectric.buildActivity(OutsideActivity.class, workbench).setup().get();
        TestHost.idle(1500);
        assertTrue(outside.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment) instanceof WorkbenchFragment);
    }

    @Test
    public void aPhoneLinkCallsTheNumber() throws Exception {
        // Grants the call permission up front so the permission check passes for the link.
        shadowOf(web.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        page("tel:13800000003");
        TestHost.idle(200);
        Intent call = shadowOf(web).getNextStartedActivity();
        // Reads the data string only when an intent exists, so a missing call fails as a mismatch
        // rather than a NullPointerException.
        assertEquals("tel:13800000003", call == null ? null : call.getDataString());
    }

    private void page(String url) {
        // Calling shouldOverrideUrlLoading on the inner view's client acts like the page following
        // the link, without loading anything.
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    private Intent next() throws Exception {
        TestHost.idle(200);
        Intent next = shadowOf(web).getNextStartedActivity();
        // Skips started intents that have no component, such as implicit ones, so only explicit
        // screens come back; returns null when none is left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(web).getNextStartedActivity();
        }
        return next;
    }

    private static String encode(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }
}
