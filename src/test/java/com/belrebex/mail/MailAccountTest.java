package com.belrebex.mail;

import android.app.Activity;
import android.widget.EditText;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.mail.activity.list.MailListActivity;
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

/** Adding a mail account from app code 16: the domain's settings come from PublicEmail. */
@RunWith(MailTestRunner.class)
public class MailAccountTest {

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
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return TestHost.follow(login, 15000);
    }

    @Test
    public void addingAnAccountTakesTheDomainsSettingsFromPublicEmail() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
        mail.start();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = addAccount(main, "ann@lakeside.example", "secret");
            assertTrue(list instanceof MailListActivity);
            Account account = MailManager.getInstance().getAccountByEmail("ann@lakeside.example");
            assertNotNull(account);
            assertTrue(account.getStoreUri(), account.getStoreUri().startsWith("imap://"));
            assertTrue(account.getStoreUri(), account.getStoreUri().contains("127.0.0.1:3143"));
            assertTrue(account.getTransportUri(), account.getTransportUri().contains("127.0.0.1:3025"));
            assertEquals(1, MailManager.getInstance().getAccounts().size());
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
