package com.belrebex.mail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.mail.activity.detail.MailListEditActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Editing the list: the selected mails are deleted, flagged, marked read and unread, on the mail server too. */
@RunWith(MailTestRunner.class)
public class MailListEditTest {

    /** The subjects of ann's inbox on the server that are not deleted; flagged ones end in " *". */
    static List<String> inbox() throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", 3143, "ann@lakeside.example", "secret");
        try {
            Folder folder = store.getFolder("INBOX");
            folder.open(Folder.READ_ONLY);
            List<String> subjects = new ArrayList<>();
            for (Message message : folder.getMessages()) {
                if (!message.isSet(Flags.Flag.DELETED)) {
                    subjects.add(message.getSubject() + (message.isSet(Flags.Flag.FLAGGED) ? " *" : ""));
                }
            }
            folder.close(false);
            return subjects;
        } finally {
            store.close();
        }
    }

    static View firstWithId(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity editScreen(Activity list) throws InterruptedException {
        View edit = firstWithId(list.getWindow().getDecorView(), com.belrebex.base.R.id.action_edit);
        assertNotNull(TestHost.texts(list), edit);
        edit.performClick();
        Activity editor = TestHost.follow(list, 3000);
        assertTrue(editor instanceof MailListEditActivity);
        return editor;
    }

    private static List<String> waitFor(String expected) throws Exception {
        List<String> subjects = inbox();
        for (int i = 0; i < 50 && !subjects.toString().equals(expected); i++) {
            TestHost.idle(200);
            subjects = inbox();
        }
        return subjects;
    }

    /** Whether the one mail in ann's inbox on the server is seen, once it is as expected (or 10 s). */
    static boolean waitForSeen(boolean expected) throws Exception {
        for (int i = 0; ; i++) {
            Store store = Session.getInstance(new Properties()).getStore("imap");
            store.connect("127.0.0.1", 3143, "ann@lakeside.example", "secret");
            boolean seen;
            try {
                Folder folder = store.getFolder("INBOX");
                folder.open(Folder.READ_ONLY);
                seen = folder.getMessages()[0].isSet(Flags.Flag.SEEN);
                folder.close(false);
            } finally {
                store.close();
            }
            if (seen == expected || i >= 50) {
                return seen;
            }
            TestHost.idle(200);
        }
    }

    /** Selects the mail on the edit screen and picks the set menu's item (0 read, 1 unread, 2 flag). */
    private static void setFlag(Activity list, String subject, int item) throws InterruptedException {
        Activity editor = editScreen(list);
        MailReadTest.rowOf(editor.getWindow().getDecorView(), subject).performClick();
        editor.findViewById(R.id.tv_set).performClick();
        firstListView(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, item, item);
    }

    @Test
    public void selectedMailsAreDeletedFlaggedAndMarkedOnTheServer() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = MailAccountTest.startMail();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Old notice", "-",
                    ServerSetupTest.SMTP);
            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Keep me", "-",
                    ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 2));
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);

            Activity editor = editScreen(list);
            MailReadTest.rowOf(editor.getWindow().getDecorView(), "Old notice").performClick();
            editor.findViewById(R.id.tv_del).performClick();
            assertEquals("[Keep me]", waitFor("[Keep me]").toString());

            editor = editScreen(list);
            MailReadTest.rowOf(editor.getWindow().getDecorView(), "Keep me").performClick();
            editor.findViewById(R.id.tv_set).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            ListView items = firstListView(menu.getWindow().getDecorView());
            items.performItemClick(null, 2, 2);
            assertEquals("[Keep me *]", waitFor("[Keep me *]").toString());

            assertFalse(waitForSeen(false));
            setFlag(list, "Keep me", 0);
            assertTrue(waitForSeen(true));
            setFlag(list, "Keep me", 1);
            assertFalse(waitForSeen(false));
        } finally {
            mail.stop();
            server.stop();
        }
    }

    static ListView firstListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
