package com.belrebex.core.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import com.belrebex.core.common.jsbridge.JsBridge;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.stubserver.facility.OpenApiFacility;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page opened from a work-tab banner (an outside page, so not trusted until its config passes
 * the server's signature check) calls native://config, then SchemaController's actions. A company
 * page's own bridge object answers only while a company page is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WebAppBridgeTest {

    /**
     * The valid signature in the first test is computed over this URL. The second test also uses
     * it as the outside page a company page links to.
     */
    private static final String PAGE = "https://h5t.portal.example/notices/outing.html";

    private StubServer server;
    /**
     * Both page() and lastLoaded() act on this view, so a test that opens its own activity must
     * reassign it first.
     */
    private WebView webView;

    @Before
    public void openBannerPage() throws Exception {
        // Kept in a field so stop() can shut it down after each test.
        server = TestHost.startServer();
        Activity main = TestHost.login("13800000001", "chen1234");
        // Lets the main screen settle before click() searches its view tree for the banner title.
        TestHost.idle(1500);
        click(main.getWindow().getDecorView(), "Spring team outing");
        // The second hop is expected to land on a FragmentActivity. The cast below throws
        // ClassCastException if it lands anywhere else.
        Activity redirect = TestHost.follow(main, 3000);
        FragmentActivity web = (FragmentActivity) TestHost.follow(redirect, 3000);
        BaseWebviewFragment fragment = (BaseWebviewFragment) web.getSupportFragmentManager()
                .findFragmentById(R.id.common_webview_fragment);
        webView = fragment.getWebView();
    }

    @After
    public void stop() throws Exception {
        // Tokens are cleared and the looper idled before the server is stopped, not after.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void actionsAnswerOnlyAfterTheServerPassedTheSignature() throws Exception {
        // One timestamp serves both config calls and the valid signature, so the signed timestamp
        // matches the one sent in the JSON.
        long now = System.currentTimeMillis();
        // This config carries a signature that OpenApiFacility.sign did not produce. The toast and
        // getversion calls after it are expected to get no answer.
        page("native://config?callback=cb0&data=" + encode("{\"appId\":\"30002\",\"orgId\":\"1001\",\"timestamp\":\""
                + now + "\",\"nonce\":\"n1\",\"signature\":\"0000\"}"));
        TestHost.idle(1500);
        page("native://toast?callback=cb1&data=" + encode("{\"msg\":\"Saved\"}"));
        page("native://getversion?callback=cb2");
        TestHost.idle(200);
        assertNull(ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a null last URL into "null", which still passes the check that cb2
        // was never answered.
        assertTrue(lastLoaded(), !String.valueOf(lastLoaded()).contains("cb2"));

        // Signs secret, org 1001, app 30002, the same timestamp, a fresh nonce n2 (the rejected
        // call used n1) and PAGE. The org and app ids match the JSON sent below.
        String sign = OpenApiFacility.sign("notice-secret", 1001, 30002, now, "n2", PAGE);
        page("native://config?callback=cb3&data=" + encode("{\"appId\":\"30002\",\"orgId\":\"1001\",\"timestamp\":\""
                + now + "\",\"nonce\":\"n2\",\"signature\":\"" + sign + "\"}"));
        TestHost.idle(1500);
        // Checked without idling, so the toast is expected to appear within the
        // shouldOverrideUrlLoading call itself.
        page("native://toast?callback=cb4&data=" + encode("{\"msg\":\"Saved\",\"time\":500}"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        page("native://getversion?callback=cb5");
        TestHost.idle(200);
        // The reply has the form
        // javascript:window.JSBridge.onSuccess('<callback>',{"code":200,"data":{...}}), with the
        // callback name taken from the request.
        assertEquals("javascript:window.JSBridge.onSuccess('cb5',{\"code\":200,\"data\":{\"version\":\"3.3.3\"}})",
                lastLoaded());

        // A check-in page asks for the wifi the device is on.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Lakeside-Office");
        shadowOf(wifi).setBSSID("a4:5e:60:11:22:33");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        // Location permissions are granted because Android withholds the SSID from apps that lack
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        page("native://currentwifi?callback=cb7");
        TestHost.idle(500);
        String answer = lastLoaded();
        // Only the reply's prefix and the presence of the SSID and BSSID are checked, not the
        // exact layout of the data object.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cb7',{\"code\":200,\"data\":"));
        assertTrue(answer, answer.contains("Lakeside-Office") && answer.contains("a4:5e:60:11:22:33"));
    }

    @Test
    public void theCompanyBridgeAnswersOnlyOnCompanyPages() throws Exception {
        String company = "https://www.office-portal.example/apps/leave/index.html";
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", company)).setup().get();
        TestHost.idle(500);
        webView = ((BaseWebviewFragment) web.getSupportFragmentManager()
                .findFragmentById(R.id.common_webview_fragment)).getWebView();
        // Under Robolectric, getView() is expected to return the platform WebView, which is what
        // shadowOf needs.
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        // The company bridge is looked up by the name it was registered under. Its onJsCall takes
        // the callback, the action name and the data string, which is empty here.
        JsBridge bridge = (JsBridge) shadowOf(inner).getJavascriptInterface("Native_Bridge_uban");
        bridge.onJsCall("cb1", "getOrginfo", "");
        TestHost.idle(200);
        assertTrue(lastLoaded(), String.valueOf(lastLoaded()).startsWith("javascript:cb1("));

        // A link leads to an outside page, then back.
        shadowOf(inner).getWebViewClient().onPageStarted(inner, PAGE, null);
        // The same bridge object stays registered, but once onPageStarted reports the outside
        // PAGE, getOrginfo is expected to give no answer.
        bridge.onJsCall("cb2", "getOrginfo", "");
        TestHost.idle(200);
        assertTrue(lastLoaded(), !String.valueOf(lastLoaded()).contains("cb2"));
        // Starting the company URL again makes the same object answer again. Whether it answers
        // follows the last started page, not the object.
        shadowOf(inner).getWebViewClient().onPageStarted(inner, company, null);
        bridge.onJsCall("cb3", "getOrginfo", "");
        TestHost.idle(200);
        assertTrue(lastLoaded(), String.valueOf(lastLoaded()).startsWith("javascript:cb3("));
    }

    @Test
    public void aShareMetaWithoutContentIsSkipped() throws Exception {
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://www.office-portal.example/apps/leave/index.html")).setup().get();
        TestHost.idle(500);
        BaseWebviewFragment fragment = (BaseWebviewFragment) web.getSupportFragmentManager()
                .findFragmentById(R.id.common_webview_fragment);
        // Feeds HTML to the HTMLOUT interface as a page would when it hands back its source.
        android.webkit.WebView inner = (android.webkit.WebView) fragment.getWebView().getView();
        ((BaseWebviewFragment.HtmlSourceBridge) shadowOf(inner).getJavascriptInterface("HTMLOUT")).processHTML(
                "<html><head><meta name=\"share_title\"><meta name=\"share_content\" content=\"Leave rules\"></head></html>");
        // The share_title tag has no content attribute. The check is that parsing still reaches
        // share_content and stores its value in the fragment's shareContent field.
        assertEquals("Leave rules", fragment.shareContent);
    }

    /**
     * Hands the URL to the client as a navigation from the page would, ignoring whether the client
     * reports it handled.
     */
    private void page(String url) {
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * Returns null when nothing has been loaded yet, which is why callers wrap it in
     * String.valueOf.
     */
    private String lastLoaded() {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /**
     * Form-encodes the JSON (for example, spaces become '+') so it fits in the data query
     * parameter.
     */
    private static String encode(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. contentEquals
     * also matches spanned text. From the match it walks up to the nearest view with a click
     * listener, which may be the TextView itself, and clicks it. It returns true at the first
     * match, so only one view is clicked. A matching text must sit inside some view that has a
     * listener.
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
