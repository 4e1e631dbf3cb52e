/*
 * Checks two links that show a tab's fragment inside OutsideActivity rather than on the main
 * screen. Each link goes through CommonRedirectActivity. open() follows the screen it starts and
 * fails unless that screen is OutsideActivity. The test then looks up the fragment in the
 * common_webview_fragment container, checks that its back button is visible, and checks that
 * clicking it finishes the screen. Login comes first, because the contacts fragment shows data
 * from the stub server.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A page's native://opencontact and native://openworkbench links: the contacts or the agenda tab
 * on a screen of its own, closed by its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest {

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
    public void pagesOpenTheContactsAndTheAgendaOnTheirOwnScreen() throws Exception {
        // The screen login returns is not needed; logging in only sets up the account that the
        // fragments load with.
        TestHost.login("13800000001", "chen1234");
        // The idle gives post-login loading time to settle before any link is opened.
        TestHost.idle(2000);

        FragmentActivity contacts = open("native://opencontact");
        Fragment shown = contacts.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        assertTrue(String.valueOf(shown), shown instanceof ContactsFragment);
        // TestHost.texts is both the failure message and the text searched, so a miss prints
        // everything that was on screen.
        assertTrue(TestHost.texts(contacts), TestHost.texts(contacts).contains("[Lakeside Works]"));
        View back = shown.getView().findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // isFinishing turns true as soon as finish() is called, so the click alone is enough and
        // the activity need not be destroyed.
        assertTrue(contacts.isFinishing());

        FragmentActivity agenda = open("native://openworkbench");
        shown = agenda.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        assertTrue(String.valueOf(shown), shown instanceof WorkbenchFragment);
        back = shown.getView().findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(agenda.isFinishing());
    }

    /**
     * Builds the redirect with a VIEW intent for the link and follows whatever it starts, passing
     * 3000 to TestHost.follow. The cast is there because the caller needs a FragmentActivity to
     * reach the support fragment manager.
     */
    private static FragmentActivity open(String link) throws InterruptedException {
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Activity next = TestHost.follow(redirect, 3000);
        assertEquals(OutsideActivity.class, next.getClass());
        return (FragmentActivity) next;
    }
}
