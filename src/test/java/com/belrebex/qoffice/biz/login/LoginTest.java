/*
 * Each test reaches the login screen through the splash, fills the account and password, and
 * checks what the app does with each server answer. A good login opens the main screen, and a
 * wrong password gives a toast with no new screen. An unregistered number leads to the phone
 * screen, a person without the privilege to the organisations list, and a forgotten password to a
 * new one sent by text. submit resets the toasts before pressing, so awaitToast, which other tests
 * in the package also use, reads the answer to that press. The results are checked both in the app
 * and in the stub server's store.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.belrebex.core.util.PrefsStore;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and password on the login screen, and the server's refusals as the screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void seededUserGetsInWithTheServersToken() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        assertTrue(main instanceof MainActivity);
        Store.LoginSession session = server.store().latestLogin("100001");
        // The token the app holds is the one the server issued for this uid's latest login
        // session.
        assertEquals(session.loginToken, AccountManager.getInstance().getLoginToken());
        assertEquals("100001", AccountManager.getInstance().getUid());
        // After a successful login the account is saved in the cache store under this key.
        assertEquals("13800000001", PrefsStore.getCache().getString("lastestLoginAccount"));
    }

    @Test
    public void wrongPasswordShowsItsMessageAndStays() throws Exception {
        Activity login = submit("13800000001", "wrong999");
        assertEquals(login.getString(com.belrebex.base.R.string.LOGIN_PWD_ERROR), awaitToast());
        // No activity was started, so the login screen stays.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldKeepsTheButtonOff() throws Exception {
        // The button follows both fields: it is off with only the account, on with both, and off
        // again once the account is emptied.
        Activity login = TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText("13800000001");
        assertFalse(login.findViewById(R.id.ib_submit).isEnabled());
        ((EditText) login.findViewById(R.id.tv_password)).setText("chen1234");
        assertTrue(login.findViewById(R.id.ib_submit).isEnabled());
        ((EditText) login.findViewById(R.id.tv_account)).setText("");
        assertFalse(login.findViewById(R.id.ib_submit).isEnabled());
    }

    @Test
    public void unregisteredNumberIsToldAndSentToRegistration() throws Exception {
        Activity login = submit("13900000077", "abcd1234");
        assertEquals(login.getString(com.belrebex.base.R.string.LOGIN_NEED_REGISTER), awaitToast());
        // After the toast the app moves on by itself to the phone input screen.
        Activity next = TestHost.follow(login, 3000);
        assertTrue(next instanceof InputPhoneActivity);
    }

    @Test
    public void personWithoutPrivilegeSeesTheOrganisationsOfThePhone() throws Exception {
        Activity login = submit("13800000009", "qian1234");
        Activity orgs = TestHost.follow(login, 5000);
        assertTrue(orgs instanceof LoginnopremissonActivity);
        // The organisations list is filled by a server request; the wait lets it arrive.
        TestHost.idle(1500);
        ExpandableListView list = orgs.findViewById(R.id.loginp_expandableListView);
        // The seeded phone belongs to one organisation, so the list has a single group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        String texts = TestHost.texts(orgs);
        assertTrue(texts, texts.contains("Lakeside Works"));
        assertTrue(texts, texts.contains("Chen Li"));
    }

    @Test
    public void forgottenPasswordSendsANewOneByText() throws Exception {
        Activity login = TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText("13800000002");
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forgot link asks for confirmation in a dialog, and the latest dialog is that one.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals(login.getString(com.belrebex.base.R.string.has_been_sent), awaitToast());
        Store.User user = server.store().userByMobile("13800000002");
        // The old password no longer matches in the server's store.
        assertFalse(user.passwordMatches("wang1234"));
        // The last entry in the server's outbox is the sent text; the password matches its whole
        // text, so that text is the new password.
        String sent = server.store().outbox().get(server.store().outbox().size() - 1).text;
        assertTrue(user.passwordMatches(sent));
    }

    /**
     * Opens a fresh login screen through the splash, fills both fields and presses submit. It
     * returns without waiting, so the caller waits on the toast or on the next activity.
     */
    private Activity submit(String phone, String password) throws InterruptedException {
        Activity login = TestHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText(phone);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.ib_submit).performClick();
        return login;
    }

    /**
     * Polls every 100 ms, at most 100 times, for a toast and returns the latest toast's text. The
     * caller must reset ShadowToast first, or an older toast ends the wait at once.
     */
    static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            TestHost.idle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
