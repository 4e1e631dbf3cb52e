/*
 * Runs one scenario across three sign-ins on a single stub server. The organiser (first account)
 * schedules a meeting through OrderPhoneMeetingTest's helpers. The member (second account) opens
 * it and declines with a reason. The organiser then reopens it to read the members' statuses. Push
 * tokens are cleared between sign-ins, and the local myMeetings drains activities left queued by
 * the previous sign-in before logging in again.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A member of a scheduled phone meeting: it is in her list, she may decline it with a reason,
 * and the organiser sees her answer among the members' statuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderPhoneMemberTest {

    private StubServer server;

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aMemberDeclinesAndTheOrganiserSeesIt() throws Exception {
        server = TestHost.startServer();
        Activity list = myMeetings("13800000001", "chen1234");
        list.findViewById(R.id.create_tv).performClick();
        CreateOrEditOrderPhoneActivity create = (CreateOrEditOrderPhoneActivity) TestHost.follow(list, 2000);
        ((EditText) create.findViewById(R.id.subject_et)).setText("Budget review");
        OrderPhoneMeetingTest.schedule(create);
        // Push tokens of the organiser's session are cleared before the member signs in on the
        // same app.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);

        list = myMeetings("13800000002", "wang1234");
        // The meeting row is found by its subject text, and its clickable ancestor is clicked.
        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget review");
        Activity detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        // For a member, the cancel action is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_tv).getVisibility());
        detail.findViewById(R.id.refuse_tv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.reason_et)).setText("On leave that day");
        // Confirming the reason dialog sends the decline; afterwards the refuse action must be
        // gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        assertEquals(View.GONE, detail.findViewById(R.id.refuse_tv).getVisibility());
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);

        list = myMeetings("13800000001", "chen1234");
        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget review");
        detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        // member_layout opens the members' status screen.
        detail.findViewById(R.id.member_layout).performClick();
        Activity status = TestHost.follow(detail, 3000);
        TestHost.idle(500);
        String shown = TestHost.texts(status);
        // refuse_num formatted with 1: exactly one member has declined.
        assertTrue(shown, shown.contains("[" + status.getString(R.string.refuse_num, "1") + "]"));
        assertTrue(shown, shown.contains("[Wang Fang]") && shown.contains("[On leave that day]"));
    }

    /**
     * Drains every intent already recorded as started on the application, so what is followed next
     * comes from this sign-in.
     */
    private static Activity myMeetings(String phone, String password) throws Exception {
        // What the screens of an earlier sign-in started (permission requests) is not followed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            TestHost.idle(10);
        }
        return OrderPhoneMeetingTest.myMeetings(phone, password);
    }
}
