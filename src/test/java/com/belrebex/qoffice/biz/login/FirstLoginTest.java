/*
 * Covers two logins that stop short of the main screen: a first login, which the app sends to the
 * password change, and an administrator's, which it sends to the code check. requestCode presses
 * the get-code button and waits for the sent toast. It then reads the code the stub server stored
 * for that phone, so the test types exactly what the server expects. codeField picks the code
 * widget by the screen's type, because the two screens give it different ids.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.view.RegisterCodeEditText;
import com.belrebex.qoffice.biz.main.MainActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first login leads to the password change, an administrator's to the SMS code check. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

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
    public void firstLoginChangesThePasswordWithTheCodeSentToThePhone() throws Exception {
        Activity change = TestHost.login("13800000005", "sun12345");
        assertTrue(change instanceof ChangePasswordActivity);
        // The code has to be requested before it is read: the store only holds it once the
        // button's request has reached the server.
        String code = requestCode(change, "13800000005");
        ((EditText) change.findViewById(R.id.register_passwod_1)).setText("newpass88");
        ((EditText) change.findViewById(R.id.register_passwod_2)).setText("newpass88");
        codeField(change).setText(code);
        change.findViewById(R.id.confirm_btn).performClick();

        assertTrue(TestHost.follow(change, 10000) instanceof MainActivity);
        // The new password and the cleared first-login flag are read from the server's store,
        // which shows that the change request reached the server.
        assertTrue(server.store().userByMobile("13800000005").passwordMatches("newpass88"));
        assertFalse(server.store().userByMobile("13800000005").firstLogin);
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void administratorGetsInWithTheCodeSentToThePhone() throws Exception {
        Activity check = TestHost.login("13800000006", "zhou1234");
        assertTrue(check instanceof InputCheckCodeActivity);
        String code = requestCode(check, "13800000006");
        codeField(check).setText(code);
        check.findViewById(R.id.confirm_btn).performClick();

        assertTrue(TestHost.follow(check, 10000) instanceof MainActivity);
        // The app holds the token of the server's latest login session for this uid.
        assertEquals(server.store().latestLogin("100006").loginToken, AccountManager.getInstance().getLoginToken());
    }

    @Test
    public void aWrongCodeIsRefusedWithItsMessage() throws Exception {
        Activity check = TestHost.login("13800000006", "zhou1234");
        String code = requestCode(check, "13800000006");
        // Any six digits other than the sent code will do; the ternary keeps the wrong code from
        // equalling the real one by chance.
        codeField(check).setText(code.equals("123456") ? "654321" : "123456");
        // Reset so that awaitToast waits for the refusal and not the earlier sent toast.
        ShadowToast.reset();
        check.findViewById(R.id.confirm_btn).performClick();
        assertEquals("验证码错误", LoginTest.awaitToast());
        // No next activity was started, so the screen stays on the code check.
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Leaves the toasts holding the sent message, so a caller that waits for a later toast must
     * reset them again.
     */
    private String requestCode(Activity activity, String mobile) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(R.id.get_code_btn).performClick();
        assertEquals(activity.getString(com.belrebex.base.R.string.has_been_sent), LoginTest.awaitToast());
        return server.store().smsCode(mobile).code;
    }

    private static EditText codeField(Activity activity) {
        // The id depends on the screen; the widget wraps an EditText, and only that inner field
        // takes the typed code.
        RegisterCodeEditText field = activity.findViewById(activity instanceof ChangePasswordActivity ? R.id.register_et : R.id.code_et);
        return field.getEditText();
    }
}
