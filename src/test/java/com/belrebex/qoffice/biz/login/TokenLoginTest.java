/*
 * Tests the session after login: a token login when the server comes back, a forced sign-out when
 * the server refuses the token or disconnects the account, and the web login shown and ended from
 * the message tab. restartServer stops the stub server and starts it again on the same port,
 * retrying while the old socket is still bound. deliverLogout drains the activities started from
 * MainActivity and keeps the one marked with the isLogout extra. It hands that intent back through
 * onNewIntent, and the tests then read the dialog it opens.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session behind the screens: the silent token login when the connection comes back, the forced
 * logout when the server refuses the token or signs the person out, and the web side's login state.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {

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
    public void connectionBackLogsInAgainWithTheStoredToken() throws Exception {
        TestHost.login("13800000001", "chen1234");
        String token = AccountManager.getInstance().getLoginToken();
        // The restart drops the app's connection, and the app has to log in again without any
        // screen.
        restartServer();
        // Logged in again on the new connection: the server's pushes for the person reach it.
        int reached = 0;
        // A result of 0 means the push found no logged-in connection for the uid yet, so the loop
        // polls for up to about ten seconds.
        for (int i = 0; i < 100 && reached == 0; i++) {
            TestHost.idle(100);
            // The payload is two booleans, false then true, in the Fields encoding.
            reached = server.push("100001", "WebStatus", "notifyWebStatus", new com.belrebex.stubserver.Fields().bool(false).bool(true).toBytes());
        }
        assertEquals(1, reached);
        // The token is unchanged, so the new login used the stored one.
        assertEquals(token, AccountManager.getInstance().getLoginToken());
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void outdatedTokenSignsOutWithItsMessage() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // With a lifetime of -1 days the stored token counts as expired, so the token login after
        // the restart is refused.
        server.store().tokenLifetimeDays = -1;
        restartServer();
        Dialog notice = deliverLogout(main);
        assertEquals(main.getString(R.string.RET_loginout), text(notice));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        notice.findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming the notice leads to the login screen.
        assertTrue(TestHost.follow(main, 3000) instanceof LoginActivity);
    }

    @Test
    public void signedOutByTheServerWhenTheAccountLogsInElsewhere() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // The returned 1 shows that one connection of the uid was closed.
        assertEquals(1, server.forceDisconnect("100001", 1, null));
        Dialog notice = deliverLogout(main);
        // Only the start of the notice is checked, against the device-elsewhere string.
        assertTrue(text(notice), text(notice).startsWith(main.getString(R.string.your_device_in)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void webLoginIsShownOnTheMessageTabAndSignedOutFromThere() throws Exception {
        Store.UserState state = server.store().state("100001");
        // Set before the login, so the web login is already present in the server's state when the
        // app logs in.
        state.webLoggedIn = true;
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        View notice = main.findViewById(R.id.web_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());

        notice.performClick();
        Dialog webDialog = ShadowDialog.getLatestDialog();
        webDialog.findViewById(R.id.loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Polls for up to five seconds for the notice to hide once the sign-out has gone through.
        for (int i = 0; i < 50 && notice.getVisibility() == View.VISIBLE; i++) {
            TestHost.idle(100);
        }
        // The web login is cleared in the server's state, the notice is hidden and the web dialog
        // is closed.
        assertFalse(state.webLoggedIn);
        assertEquals(View.GONE, notice.getVisibility());
        assertFalse(webDialog.isShowing());
    }

    /** The server goes away and comes back on the same port, as after a network loss. */
    private void restartServer() throws Exception {
        // The same port is needed because the app still connects to the address it was configured
        // with.
        int port = server.getPort();
        server.stop();
        // The old listener is let go once its accepting thread has woken: until then the port is held.
        for (int tries = 0; ; tries++) {
            try {
                server.start(port, 0);
                return;
            } catch (java.net.BindException e) {
                // Gives up after 21 attempts, about two seconds of waiting, and rethrows the last
                // bind error.
                if (tries == 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** MainActivity hands itself the logout (it is the task's root, so the intent reaches onNewIntent). */
    private static Dialog deliverLogout(Activity main) throws InterruptedException {
        Intent next = null;
        // Each round idles 100 ms and then drains every intent started so far, since other
        // activities can be started too; there are at most 100 rounds.
        for (int i = 0; i < 100 && next == null; i++) {
            TestHost.idle(100);
            Intent started;
            // Draining goes on after a match, so a later logout intent replaces an earlier one.
            while ((started = shadowOf(main).getNextStartedActivity()) != null) {
                if (started.getBooleanExtra("isLogout", false)) {
                    next = started;
                }
            }
        }
        assertTrue(next != null);
        // Robolectric only records the start and does not route the intent to the running
        // activity, so it is delivered by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        // The notice text is the first child of the dialog's custom area.
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.confirm_dialog_custom)).getChildAt(0)).getText().toString();
    }
}
