/*
 * Drives a logged-in main screen with its active network removed through the message tab's
 * no-network bar and the help screen to the network check. It then reads the server test's result
 * twice: once with the stub server running and once after it is stopped. setUp starts a stub
 * server for each test, and tearDown clears the session before stopping it, so the next test
 * starts signed out. run empties the result field before each check, so an empty field always
 * means no answer yet.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImCheckNetHelpActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network check, from the message tab's no-network bar: its server test connects to the configured server. */
@RunWith(RobolectricTestRunner.class)
public class CheckNetTest {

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
    public void theServerCheckReachesTheConfiguredServerAndTellsWhenItIsGone() throws Exception {
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app counts as offline, which is what makes the
        // no-network bar show on the message tab.
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.tab_message).performClick();
        // The wait lets the tab switch and the bar's update run before its visibility is read.
        TestHost.idle(500);
        View bar = main.findViewById(R.id.net_change_text);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        Activity help = TestHost.follow(main, 3000);
        assertTrue(help instanceof ImCheckNetHelpActivity);
        help.findViewById(R.id.btn_check_net).performClick();
        Activity check = TestHost.follow(help, 3000);
        assertTrue(check instanceof CheckNetActivity);

        TextView serverState = check.findViewById(R.id.tvShineResultState);
        // With the stub server up, the server test reaches the configured address and reports the
        // normal state.
        assertEquals(check.getString(R.string.net_normal), run(check, serverState));

        // Once stopped, nothing listens at the configured address, so the same check must now
        // report a problem.
        server.stop();
        TestHost.idle(200);
        assertEquals(check.getString(R.string.net_problem), run(check, serverState));
    }

    /**
     * Clears the state text, presses start and polls every 100 ms, at most 100 times (about ten
     * seconds), until some text appears. On a timeout it returns the empty string, which then
     * fails the caller's assertEquals.
     */
    private static String run(Activity check, TextView serverState) throws InterruptedException {
        serverState.setText("");
        check.findViewById(R.id.btn_start).performClick();
        for (int i = 0; i < 100 && serverState.getText().length() == 0; i++) {
            TestHost.idle(100);
        }
        return serverState.getText().toString();
    }
}
