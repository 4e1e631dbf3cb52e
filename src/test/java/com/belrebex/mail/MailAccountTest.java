package com.belrebex.mail;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a mail account from app code 16: the domain's settings come from PublicEmail; opened
 * again, the Mail app shows the inbox over the account list, where a second account is added.
 */
@RunWith(MailTestRunner.class)
public class MailAccountTest {

    /**
     * GreenMail on the test ports that PublicEmail names; other test runs on this machine may hold
     * them for a while, so it waits for them.
     */
    static GreenMail startMail() throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            GreenMail mail = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
            try {
                mail.start();
                return mail;
            } catch (IllegalStateException e) {
                mail.stop();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    static Activity openMail(Activity main) throws InterruptedException {
        // what the main screen started on its own (a permission request) is not the mail screen
        while (shadowOf(main).getNextStartedActivity() != null) {
            TestHost.idle(100);
        }
        AppInfoVo app = new AppInfoVo();
        app.setAppId("16");
        app.setName("mail");
        app.setTargetType(1);
        app.setAppType(1);
        CoreHelper.openApp(main, app);
        return TestHost.follow(main, 3000);
    }

    /** Signs in email/password on the login screen reached by app code 16: the screen it opens. */
    static Activity addAccount(Activity main, String email, String password) throws InterruptedException {
        Activity login = openMail(main);
        assertTrue(login instanceof LoginForMailActivity);
        return signIn(login, email, password);
    }

    /** Signs in email/password on a mail login screen: the screen it opens. */
    static Activity signIn(Activity login, String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return TestHost.follow(login, 15000);
    }

    @Test
    public void accountsAreAddedFromTheMailAppAndItsAccountList() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("bob@lakeside.example", "bob@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = addAccount(main, "ann@lakeside.example", "secret");
            assertTrue(list instanceof MailListActivity);
            Account account = MailManager.getInstance().getAccountByEmail("ann@lakeside.example");
            assertNotNull(account);
            assertTrue(account.getStoreUri(), account.getStoreUri().startsWith("imap://"));
            assertTrue(account.getStoreUri(), account.getStoreUri().contains("127.0.0.1:3143"));
            assertTrue(account.getTransportUri(), account.getTransportUri().contains("127.0.0.1:3025"));
            assertEquals(1, MailManager.getInstance().getAccounts().size());

            // the Mail app again: the inbox over the account list, where a second account is added
            Activity accounts = TestHost.follow(openMail(main), 3000);
            assertTrue(accounts instanceof AccountList);
            Activity inbox = TestHost.follow(accounts, 3000);
            assertTrue(inbox instanceof MailListActivity);
            inbox.finish();
            accounts.findViewById(R.id.add_account).performClick();
            signIn(TestHost.follow(accounts, 3000), "bob@lakeside.example", "secret").finish();
            String shown = TestHost.texts(accounts);
            assertTrue(shown, shown.contains("[ann@lakeside.example]") && shown.contains("[bob@lakeside.example]"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
