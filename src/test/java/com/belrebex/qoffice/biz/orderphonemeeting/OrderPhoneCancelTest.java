/*
 * A phone meeting runs through creation, cancelling and deleting, starting from the creator's "my
 * meetings" list. OrderPhoneMeetingTest provides the login and list opening, the scheduling on the
 * create form, a restart that rebuilds the list from the server, and clicks by text. After each
 * server change the list is restarted, and its texts show which section holds the meeting. The
 * creator's detail offers cancel but not refuse. Once the meeting is cancelled, cancel is gone and
 * delete removes it from the list.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import org.robolectric.shadows.ShadowDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A scheduled phone meeting cancelled by its creator from its detail, then deleted from my
 * meetings list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderPhoneCancelTest {

    private StubServer server;
    /**
     * Reassigned by every restart, so it always points at the live list screen.
     */
    private Activity list;

    @Before
    public void openMyMeetings() throws Exception {
        server = TestHost.startServer();
        // Logs in as Chen Li and opens the list before each test.
        list = OrderPhoneMeetingTest.myMeetings("13800000001", "chen1234");
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void theCreatorCancelsAMeetingFromItsDetailThenDeletesIt() throws Exception {
        list.findViewById(R.id.create_tv).performClick();
        CreateOrEditOrderPhoneActivity create = (CreateOrEditOrderPhoneActivity) TestHost.follow(list, 2000);
        ((EditText) create.findViewById(R.id.subject_et)).setText("Budget review");
        OrderPhoneMeetingTest.schedule(create);
        // The list is restarted so that it reloads from the server and shows the new meeting.
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);

        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget review");
        Activity detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        String shown = TestHost.texts(detail);
        // Members are shown joined by "、", creator first.
        assertTrue(shown, shown.contains("[Budget review]") && shown.contains("[Chen Li、Wang Fang]"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_tv).getVisibility());
        // The creator sees cancel and does not see refuse.
        assertEquals(View.GONE, detail.findViewById(R.id.refuse_tv).getVisibility());

        detail.findViewById(R.id.cancel_tv).performClick();
        // The latest dialog is the confirm prompt that cancel opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);
        shown = TestHost.texts(list);
        // The cancelled section (header 3) holds it; none is left to come.
        assertTrue(shown, shown.contains("[" + list.getString(R.string.order_phone_list_title_3) + "]\n  [Budget review]"));
        // No "to come" header is left once the only meeting is cancelled.
        assertFalse(shown, shown.contains("[" + list.getString(R.string.order_phone_list_title_1) + "]"));

        // Once cancelled it may be deleted from my list.
        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget review");
        detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        // A cancelled meeting no longer offers cancel.
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_tv).getVisibility());
        detail.findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        assertEquals(list.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // A successful delete shows its toast and closes the detail.
        assertTrue(detail.isFinishing());
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);
        shown = TestHost.texts(list);
        assertFalse(shown, shown.contains("[Budget review]"));
    }
}
