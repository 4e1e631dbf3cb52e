/*
 * Covers the paths that a refused login opens. An unregistered number goes to the phone screen and
 * on to registration with a code sent to it. A person without a password goes the same way to a
 * code entry and then to setting a password. refusedLogin checks the toast and the arrival on the
 * phone screen. toRegistration presses next there and checks that the server has stored a code,
 * which fill then types in with the name and passwords. The results are checked in the stub
 * server's store and in AccountManager.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by a code sent to the phone, and signing in by code when no password is set. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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
    public void unregisteredNumberRegistersByCodeAndGetsIn() throws Exception {
        Activity register = toRegistration("13900000077");
        assertTrue(register instanceof RegisterActivity);
        // The code is read from the store, which toRegistration has already checked holds one for
        // this number.
        fill(register, "Lin Tao", "abcd1234", "abcd1234", server.store().smsCode("13900000077").code);
        register.findViewById(R.id.next_step).performClick();

        assertTrue(TestHost.follow(register, 10000) instanceof MainActivity);
        Store.User user = server.store().userByMobile("13900000077");
        // The stored name is the typed name without its space.
        assertEquals("LinTao", user.name);
        assertTrue(user.passwordMatches("abcd1234"));
        // The app's uid is the new user's id in the server's store, so the app is logged in as the
        // new account.
        assertEquals(user.cyUid, AccountManager.getInstance().getUid());
    }

    @Test
    public void registrationChecksThePasswordsBeforeAsking() throws Exception {
        Activity register = toRegistration("13900000078");
        String code = server.store().smsCode("13900000078").code;
        // First the two passwords differ, then they match but contain only letters; the app
        // refuses each with its own toast.
        fill(register, "Lin Tao", "abcd1234", "abcd12345", code);
        register.findViewById(R.id.next_step).performClick();
        // Read at once without awaitToast, because this refusal is shown on the click itself.
        assertEquals(register.getString(R.string.two_password_different), ShadowToast.getTextOfLatestToast());
        TestHost.idle(100);
        fill(register, "Lin Tao", "abcdefgh", "abcdefgh", code);
        register.findViewById(R.id.next_step).performClick();
        assertEquals(register.getString(R.string.need_number_and_word), ShadowToast.getTextOfLatestToast());
        TestHost.idle(500);
        // No user was created for the number and no screen was opened, so neither attempt reached
        // registration.
        assertNull(server.store().userByMobile("13900000078"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void personWithoutPasswordSignsInByCodeAndSetsOne() throws Exception {
        // The server refuses the password login with its not-set-password message, and the app
        // opens the phone screen.
        Activity phone = refusedLogin("13800000008", "any12345", R.string.LOGIN_USER_NOT_SET_PASSWD);
        phone.findViewById(R.id.next_step).performClick();
        Activity code = TestHost.follow(phone, 5000);
        assertTrue(code instanceof InputCodeActivity);
        // Six digits submit by themselves.
        ((EditText) code.findViewById(R.id.register_checkcode)).setText(server.store().smsCode("13800000008").code);
        // The right code leads to the set-password screen.
        Activity set = TestHost.follow(code, 5000);
        assertTrue(set instanceof SetPasswordActivity);
        ((EditText) set.findViewById(R.id.register_passwod_1)).setText("zheng888");
        ((EditText) set.findViewById(R.id.register_passwod_2)).setText("zheng888");
        set.findViewById(R.id.next_step).performClick();

        assertTrue(TestHost.follow(set, 10000) instanceof MainActivity);
        // The password set on the last screen is the one now stored for the number.
        assertTrue(server.store().userByMobile("13800000008").passwordMatches("zheng888"));
    }

    /** The login's refusal of an unregistered number, then the phone screen's next step. */
    private Activity toRegistration(String mobile) throws InterruptedException {
        Activity phone = refusedLogin(mobile, "abcd1234", R.string.LOGIN_NEED_REGISTER);
        phone.findViewById(R.id.next_step).performClick();
        Activity register = TestHost.follow(phone, 5000);
        assertNotNull(server.store().smsCode(mobile));
        return register;
    }

    /**
     * Opens a login screen through the splash, submits the number and password, and asserts that
     * the given message arrives as a toast. It returns the phone screen the app then moves to. The
     * toasts are reset first so that an older one can't satisfy the check.
     */
    private static Activity refusedLogin(String mobile, String password, int message) throws InterruptedException {
        Activity login = TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.ib_submit).performClick();
        assertEquals(login.getString(message), LoginTest.awaitToast());
        Activity phone = TestHost.follow(login, 3000);
        assertTrue(phone instanceof InputPhoneActivity);
        return phone;
    }

    /**
     * setText replaces the earlier values, so calling fill again on the same screen sets up a
     * second attempt.
     */
    private static void fill(Activity register, String name, String first, String second, String code) {
        ((EditText) register.findViewById(R.id.register_username)).setText(name);
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText(first);
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText(second);
        ((EditText) register.findViewById(R.id.register_checkcode)).setText(code);
    }
}
