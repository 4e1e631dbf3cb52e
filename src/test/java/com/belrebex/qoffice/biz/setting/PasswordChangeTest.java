/*
 * Tests the change-password screen against the stub server's account store. setUp signs in, opens
 * security settings and moves on to the password screen, which both tests share. submit fills the
 * old password, the new one and its confirmation, then submits. One test checks that the server
 * now accepts the new password; the other checks that a wrong old password leaves the stored one
 * as it was.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, security, change password: the old one is checked by the server, the new one kept there. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    private StubServer server;
    /**
     * The password screen opened in setUp; each test submits on it.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        MainActivity main = (MainActivity) TestHost.login("13800000001", "chen1234");
        Activity security = SettingTest.openFromSettings(main, R.id.safe_setting_layout);
        assertTrue(security instanceof SecurityActivity);
        security.findViewById(R.id.setting_security_reset).performClick();
        screen = TestHost.follow(security, 3000);
        assertTrue(screen instanceof SettingPswActivity);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theNewPasswordIsKeptOnTheServer() throws Exception {
        submit("chen1234", "chen567890");
        assertEquals(screen.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Read from the server's store rather than the app, so the change must have reached the
        // server.
        assertTrue(server.store().userByMobile("13800000001").passwordMatches("chen567890"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        submit("chen9999", "chen567890");
        // A rejected old password leaves the screen open.
        assertFalse(screen.isFinishing());
        assertTrue(server.store().userByMobile("13800000001").passwordMatches("chen1234"));
    }

    /**
     * The same new password goes into both the new and confirm fields, so a mismatch never causes
     * a rejection.
     */
    private void submit(String old, String password) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText(old);
        ((EditText) screen.findViewById(R.id.etPsw)).setText(password);
        ((EditText) screen.findViewById(R.id.etPswConfirm)).setText(password);
        // The finish button must already be enabled once the three fields are filled.
        assertTrue(screen.findViewById(R.id.finish).isEnabled());
        screen.findViewById(R.id.finish).performClick();
        // Waits for the server's reply before the callers check the result.
        TestHost.idle(1500);
    }
}
