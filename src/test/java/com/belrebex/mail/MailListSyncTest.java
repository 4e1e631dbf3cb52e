package com.belrebex.mail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A mail put in the inbox on the server shows in the app's list once the list is pulled to sync. */
@RunWith(MailTestRunner.class)
public class MailListSyncTest {

    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aMailPutInTheInboxShowsInTheListAfterSync() throws Exception {
        StubServer server = TestHost.startServer();
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
        mail.start();
        try {
            mail.setUser("ann@lakeside.example", "ann@lakeside.example", "secret");
            Activity main = TestHost.login("13800000001", "chen1234");
            Activity list = MailAccountTest.addAccount(main, "ann@lakeside.example", "secret");
            TestHost.idle(2000);
            assertFalse(TestHost.texts(list).contains("Lunch on Friday"));

            GreenMailUtil.sendTextEmail("ann@lakeside.example", "carl@lakeside.example", "Lunch on Friday",
                    "At noon by the lake.", ServerSetupTest.SMTP);
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            pull(list.findViewById(R.id.msg_list));
            TestHost.idle(3000);
            String shown = TestHost.texts(list);
            assertTrue(shown, shown.contains("Lunch on Friday"));
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
