package com.belrebex.mail;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.vo.MailConfigResult;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail login's branches: a refused password is shown as such; a domain without settings asks
 * for them, and the settings typed in (login name without the domain) are stored in PublicEmail.
 */
@RunWith(MailTestRunner.class)
public class MailLoginRulesTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String submit(Activity login) throws InterruptedException {
        TextView error = (TextView) login.findViewById(R.id.tv_error);
        error.setText("");
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 100 && error.getText().length() == 0
                && shadowOf(login).peekNextStartedActivity() == null; i++) {
            TestHost.idle(100);
        }
        return error.getText().toString();
    }

    @Test
    public void aRefusedPasswordAndADomainWithoutSettings() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            mail.setUser("dan@harbor.example", "dan", "harbor1");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity login = MailAccountTest.openMail(main);
            assertTrue(login instanceof LoginForMailActivity);

            type(login, R.id.et_email, "ann@lakeside.example");
            type(login, R.id.et_password, "wrong");
            assertEquals(login.getString(com.belrebex.base.R.string.mail_login_error_auth), submit(login));
            assertNull(MailManager.getInstance().getAccountByEmail("ann@lakeside.example"));

            type(login, R.id.et_email, "dan@harbor.example");
            type(login, R.id.et_password, "harbor1");
            assertEquals(login.getString(com.belrebex.base.R.string.mail_login_error_config), submit(login));
            assertEquals(View.VISIBLE, login.findViewById(R.id.server_settings).getVisibility());

            type(login, R.id.et_incoming_host, "127.0.0.1");
            type(login, R.id.et_incoming_port, "3143");
            type(login, R.id.et_outgoing_host, "127.0.0.1");
            type(login, R.id.et_outgoing_port, "3025");
            ((CheckBox) login.findViewById(R.id.cb_name_is_mail)).setChecked(false);
            String shown = submit(login);
            Activity list = TestHost.follow(login, 5000);
            assertTrue(shown + " " + list, list instanceof MailListActivity);
            Account account = MailManager.getInstance().getAccountByEmail("dan@harbor.example");
            assertNotNull(account);
            assertTrue(account.getStoreUri(), account.getStoreUri().startsWith("imap://dan:harbor1@127.0.0.1:3143"));
            MailConfigResult stored = MailManager.getInstance().fetchMailConfig("harbor.example_imap");
            assertEquals("127.0.0.1", stored.getMailConfig().incoming);
            assertEquals(3025, stored.getMailConfig().outPort);
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
