/*
 * Each test logs in against the stub server, then open() starts CommonRedirectActivity from a VIEW
 * intent for one link and idles while the activity handles it. The assertions check the toasts,
 * the next activity the redirect screen started and whether that screen is finishing. For an
 * unknown link they also check the dialog it shows, using shows() to search the dialog's views for
 * a given text.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.uban.R;
import com.belrebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links that Android hands to CommonRedirectActivity (its VIEW filter takes native:, ccoa: and
 * belrebex:; the app hands it http links of banners and messages): an action of SchemaController
 * runs at once, a ccoa link first brings up the main screen, a web link opens the web view, and a
 * link that names nothing the app knows asks for a newer app.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectLinksTest {

    private StubServer server;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        TestHost.login("13800000001", "chen1234");
        // Lets work started by the login settle before any link is opened.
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
        // Toast data travels as URI-encoded JSON; the message must show and the redirect screen
        // must be finishing at once.
        Activity toast = open("native://toast?data=" + Uri.encode("{\"msg\":\"Checked in\"}"));
        assertEquals("Checked in", ShadowToast.getTextOfLatestToast());
        assertTrue(toast.isFinishing());

        Activity ccoa = open("ccoa://toast?data=" + Uri.encode("{\"msg\":\"Back in the app\"}"));
        // For a ccoa link the main screen is started, and the toast still shows.
        assertEquals(MainActivity.class.getName(), shadowOf(ccoa).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Back in the app", ShadowToast.getTextOfLatestToast());

        Activity web = open("https://h5t.portal.example/notices/rooms.html");
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5t.portal.example/notices/rooms.html", page.getStringExtra("url"));
        // A web address goes to the web view screen in the url extra, and the redirect screen
        // closes.
        assertTrue(web.isFinishing());
    }

    @Test
    public void belrebexLinksRunTheirActionAndOneUnknownAsksForANewerApp() throws Exception {
        Activity contacts = open("belrebex://opencontact");
        assertEquals(OutsideActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(contacts.isFinishing());

        Activity launch = open("ccoa://launch/main");
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());

        Activity unknown = open("belrebex://nosuchpage/today");
        // An unknown belrebex path starts nothing but shows a dialog with the suport_version text;
        // the screen is expected to finish once the dialog is dismissed.
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), unknown.getString(R.string.suport_version)));
        dialog.dismiss();
        TestHost.idle(100);
        assertTrue(unknown.isFinishing());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; contentEquals compares the CharSequence without converting it to a String.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the activity through its full lifecycle with the link as intent data, then idles 200
     * ms so posted handling and toasts complete before the caller checks.
     */
    private static Activity open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(CommonRedirectActivity.class, view).setup().get();
        TestHost.idle(200);
        return activity;
    }
}
