package com.belrebex.qoffice.biz.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check-in page (web app 4) opened from the message tab's "+" menu asks the app where the
 * phone is and which wifi networks are around, and gets them in its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CheckInPageTest {

    /**
     * Set by the test once the position property is in place; stop() shuts it down after clearing
     * the push tokens and idling.
     */
    private StubServer server;

    /**
     * Clears the account's push tokens and gives queued work 200 ms through TestHost.idle before
     * the server goes down.
     */
    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void thePageGetsThePlaceAndTheWifiAround() throws Exception {
        // The position the location client reports: latitude, longitude and a place name, in the
        // same numbers the getlocation answer is checked for below.
        System.setProperty(AMapLocationClient.POSITIONS, "31.2304,121.4737,Riverside");
        server = TestHost.startServer();
        // An empty sign-next-time map makes this login behave as a device that has never signed.
        ContactHelper.INSTANCE.setVerMap("signnexttime", new java.util.TreeMap<Long, Long>());
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1500);
        // Drains every activity start queued during login, so the next started activity is the one
        // the menu opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            TestHost.idle(10);
        }
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.plus).performClick();
        // The plus button shows a PopupWindow; the shadow application keeps the latest one, whose
        // content view is searched for the sign label.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // click returns true only when a view with exactly this text was found and an ancestor
        // with a listener was clicked.
        assertTrue(click(menu.getContentView(), main.getString(com.belrebex.base.R.string.sign)));
        FragmentActivity web = (FragmentActivity) TestHost.follow(main, 3000);
        assertTrue(web instanceof CommonWebViewActivity);
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").contains("/apps/checkin/"));
        // The page's WebView comes from the BaseWebviewFragment in the common_webview_fragment
        // container; call and lastLoaded cast its getView() to the platform WebView.
        WebView page = ((BaseWebviewFragment) web.getSupportFragmentManager()
                .findFragmentById(R.id.common_webview_fragment)).getWebView();

        // Granted before the getlocation request; without this the shadow application reports both
        // location permissions as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // callback=cbL names the page's callback, and the answer must echo it as the first
        // argument of onSuccess.
        call(page, "native://getlocation?callback=cbL");
        TestHost.idle(1500);
        String answer = lastLoaded(page);
        // code 200 followed by a data object marks a successful answer.
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cbL',{\"code\":200,\"data\":"));
        assertTrue(answer, answer.contains("\"lat\":31.2304") && answer.contains("\"lng\":121.4737"));

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> around = new ArrayList<>();
        // Arguments are SSID, BSSID, capabilities, signal level and frequency; the guest network
        // has empty capabilities.
        around.add(ShadowScanResult.newInstance("Lakeside-Office", "a4:5e:60:11:22:33", "[WPA2-PSK-CCMP]", -50, 2437));
        around.add(ShadowScanResult.newInstance("Lakeside-Guest", "a4:5e:60:11:22:34", "", -70, 2462));
        shadowOf(wifi).setScanResults(around);
        call(page, "native://availablewifilist?callback=cbW");
        TestHost.idle(500);
        answer = lastLoaded(page);
        assertTrue(answer, answer.startsWith("javascript:window.JSBridge.onSuccess('cbW',{\"code\":200,\"data\":"));
        // The office network is matched by its name and the guest network by its BSSID, so both
        // fields must be in the answer.
        assertTrue(answer, answer.contains("Lakeside-Office") && answer.contains("a4:5e:60:11:22:34"));
        // Equal first and last positions mean the guest name does not occur twice in the answer.
        assertEquals(answer.indexOf("Lakeside-Guest"), answer.lastIndexOf("Lakeside-Guest"));
    }

    /**
     * Hands the URL to the WebViewClient installed on the inner platform WebView, as if the page
     * had navigated to it.
     */
    private static void call(WebView webView, String url) {
        android.webkit.WebView inner = (android.webkit.WebView) webView.getView();
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url);
    }

    /**
     * String.valueOf turns a missing URL into the text "null", so the assertions fail with a
     * message rather than a NullPointerException.
     */
    private static String lastLoaded(WebView webView) {
        return String.valueOf(shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text. From the match it
     * climbs parents until one has a click listener and clicks that one, as a tap on a row's label
     * reaches the row. It returns false when no view matches; a match must have an ancestor with a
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
        // Children are tried in order, stopping at the first one that was clicked.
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
