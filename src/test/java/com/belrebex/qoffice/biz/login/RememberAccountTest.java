/*
 * Logs in through the login screen with and without the remember-password box, signs out locally,
 * starts again from the splash and checks what the login screen fills in. logOutAndBack clears the
 * session with clearPushTokens and builds a fresh splash, which leads to the login screen because
 * no token is left. tearDown also empties the remembered account in the cache store, since the
 * store would otherwise carry it into the next test.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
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

/** The login screen remembers the last account, and its password when asked to. */
@RunWith(RobolectricTestRunner.class)
public class RememberAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        // As in a new process: no account remembered (the app's cache store outlives a test).
        PrefsStore.getCache().putStringNow("rememberedAccountInfo", "");
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void aRememberedPasswordIsFilledInAtTheNextLogin() throws Exception {
        Activity login = TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tv_password)).setText("chen1234");
        // A click on the row toggles the checkbox inside it; the assertion checks that it is now
        // checked.
        login.findViewById(R.id.ll_remember_password).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.remember_passwd)).isChecked());
        login.findViewById(R.id.ib_submit).performClick();
        // Allows up to 15 seconds for the login to reach the main screen.
        assertTrue(TestHost.follow(login, 15000) instanceof MainActivity);

        login = logOutAndBack();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("chen1234", ((EditText) login.findViewById(R.id.tv_password)).getText().toString());
        // The box comes back checked too, so the next login remembers the password again.
        assertTrue(((CheckBox) login.findViewById(R.id.remember_passwd)).isChecked());
    }

    @Test
    public void withoutRememberingOnlyThePhoneIsFilledIn() throws Exception {
        TestHost.login("13800000001", "chen1234");
        Activity login = logOutAndBack();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.tv_account)).getText().toString());
        // The password field stays empty: only the phone was remembered.
        assertEquals("", ((EditText) login.findViewById(R.id.tv_password)).getText().toString());
    }

    /** The app signed out (its local sign-out) and started again: the login screen it shows. */
    private static Activity logOutAndBack() throws InterruptedException {
        AccountManager.getInstance().clearPushTokens(false);
        return TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
    }
}
