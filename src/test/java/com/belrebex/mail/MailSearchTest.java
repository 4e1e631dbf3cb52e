/*
 * Exercises the mail search screen opened from the account's list. Mails are delivered first and
 * the list is given time to sync, so the search runs over synced mail. The first case types a term
 * that appears only in one sender's address and checks the all-fields page, then moves to the
 * subject tab and checks that the same term no longer matches there, while a subject word does.
 * The second case checks that a long phrase near the end of a subject is shown starting with an
 * ellipsis. Page text is read per fragment, with each TextView wrapped in brackets, so an assert
 * can match one whole text.
 */
package com.belrebex.mail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.belrebex.mail.activity.detail.MailSearchActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching the synced mail from the list: all fields, or the subject alone on its tab. */
@RunWith(MailTestRunner.class)
public class MailSearchTest {

    /** The texts of the search page of that type (1 all ... 4 subject). */
    private static String page(Activity search, int type) {
        // Walks the support fragments for the one whose type argument matches and returns the text
        // of its view; if none matches, an AssertionError names the missing type.
        for (Fragment fragment : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type) {
                StringBuilder out = new StringBuilder();
                texts(fragment.getView(), out);
                return out.toString();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Wraps each TextView's text in brackets on its own line, so a check such as the one for the
     * ellipsis phrase can match one whole text exactly.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theSearchFindsByAnyFieldOrBySubject() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Budget review", "-",
                    ServerSetupTest.SMTP);
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "dora@lakeside.example", "Picnic", "-",
                    ServerSetupTest.SMTP);
            // Both mails must be on the server before login, so the first sync picks them up.
            assertTrue(mail.waitForIncomingEmail(5000, 2));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);

            MailListEditTest.firstWithId(list.getWindow().getDecorView(), com.belrebex.base.R.id.action_search)
                    .performClick();
            Activity search = TestHost.follow(list, 3000);
            assertTrue(search instanceof MailSearchActivity);
            EditText input = (EditText) search.findViewById(com.belrebex.base.R.id.et_search);
            // The term occurs only in the second mail's sender address, so on the all-fields page
            // only the Picnic mail should match.
            input.setText("dora");
            // One and a half seconds let the search run after the text changes.
            TestHost.idle(1500);
            String shown = TestHost.texts(search);
            assertTrue(shown, shown.contains("Picnic"));
            assertFalse(shown, shown.contains("Budget review"));

            ((ViewPager) search.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(3);
            TestHost.idle(1500);
            shown = page(search, 4);
            // The same term is still in the box, and the subject tab does not match the sender's
            // address, so Picnic is gone.
            assertFalse(shown, shown.contains("Picnic"));
            // The term is lower case while the subject reads Budget review, so the subject search
            // must ignore case.
            input.setText("budget");
            TestHost.idle(1500);
            shown = page(search, 4);
            assertTrue(shown, shown.contains("Budget review"));
        } finally {
            mail.stop();
            server.stop();
        }
    }

    /** A long phrase found late in a subject is shown highlighted, from a "..." before it. */
    @Test
    public void aLongPhraseLateInTheSubjectIsFound() throws Exception {
        // There is no per-case reset in this class, so this case clears the stored account itself
        // before adding its own.
        MailManager.clearInstance(); // the account the other case added
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example",
                    "Minutes of the meeting: the quarterly budget report", "-", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            Activity list = MailAccountTest.addAccount(TestHost.login("13800000001", "chen1234"),
                    "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            MailListEditTest.firstWithId(list.getWindow().getDecorView(), com.belrebex.base.R.id.action_search)
                    .performClick();
            Activity search = TestHost.follow(list, 3000);
            ((ViewPager) search.findViewById(com.belrebex.base.R.id.viewpager)).setCurrentItem(3);
            ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("the quarterly budget report");
            TestHost.idle(1500);
            String shown = page(search, 4);
            // The phrase begins partway into the subject, so the shown text starts with an
            // ellipsis just before it, rather than with the subject's opening words.
            assertTrue(shown, shown.contains("[...the quarterly budget report]"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
