/*
 * Two paths for booked phone meetings. In the first, the creator edits the subject and members
 * from the detail: the member picker is answered with a prepared list without being run, and the
 * edit screen's result is handed back to the detail. A restarted list and a fresh detail then show
 * that the server kept the change. In the second, Wang Fang's peer books a meeting through the
 * protocol client so that it begins about 1.5 s later. After waiting past that moment, Chen's list
 * offers to enter the meeting, and entering it shows the join toast.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.protocol.orderphonemeeting.OrderCreator;
import com.belrebex.protocol.orderphonemeeting.OrderDetail;
import com.belrebex.protocol.orderphonemeeting.OrderMember;
import com.belrebex.protocol.orderphonemeeting.OrderPhoneMeetingClient;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A booked phone meeting changed by its creator from its detail (subject and members), and one
 * whose time has come joined by a member from my meetings list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderPhoneChangeTest {

    private StubServer server;
    /**
     * Replaced on each restart, so it always points at the current list screen.
     */
    private Activity list;

    @Before
    public void openMyMeetings() throws Exception {
        server = TestHost.startServer();
        list = OrderPhoneMeetingTest.myMeetings("13800000001", "chen1234");
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void theCreatorEditsTheSubjectAndMembersFromTheDetail() throws Exception {
        list.findViewById(R.id.create_tv).performClick();
        CreateOrEditOrderPhoneActivity create = (CreateOrEditOrderPhoneActivity) TestHost.follow(list, 2000);
        ((EditText) create.findViewById(R.id.subject_et)).setText("Budget review");
        OrderPhoneMeetingTest.schedule(create);
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);

        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget review");
        Activity detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        // The edit button is visible to the creator.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_tv).getVisibility());
        detail.findViewById(R.id.right_tv).performClick();
        CreateOrEditOrderPhoneActivity edit = (CreateOrEditOrderPhoneActivity) TestHost.follow(detail, 2000);
        TestHost.idle(1000);
        assertEquals("Budget review", ((EditText) edit.findViewById(R.id.subject_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.subject_et)).setText("Budget plan");
        // These users are what the picker is made to return, replacing the meeting's members with
        // Wang Fang and Zhao Min alongside Chen Li.
        ArrayList<UserVo> picked = new ArrayList<>();
        picked.add(user(100002, "Wang Fang", "13800000002"));
        picked.add(user(100003, "Zhao Min", "13800000003"));
        ViewGroup members = (ViewGroup) edit.findViewById(R.id.recycler_view);
        // The last child of the member grid starts the picker. Its intent is taken next and
        // answered without the picker running.
        members.getChildAt(members.getChildCount() - 1).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The list goes back under the "userList" extra with RESULT_OK, as a picker result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", picked));
        edit.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(2000);
        // The latest toast is the failure message in case the edit screen did not finish.
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // The edit screen's result goes back to the detail under the intent that started the edit,
        // so the detail refreshes its texts.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String shown = TestHost.texts(detail);
        assertTrue(shown, shown.contains("[Budget plan]") && shown.contains("[Chen Li、Wang Fang、Zhao Min]"));

        // The server holds the change: the list and a fresh detail show it.
        detail.finish();
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);
        OrderPhoneMeetingTest.click(list.getWindow().getDecorView(), "Budget plan");
        detail = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        shown = TestHost.texts(detail);
        assertTrue(shown, shown.contains("[Budget plan]") && shown.contains("[Chen Li、Wang Fang、Zhao Min]"));
    }

    @Test
    public void aMemberJoinsFromTheListAMeetingWhoseTimeHasCome() throws Exception {
        // Wang Fang booked a meeting with Chen Li that begins in a moment.
        OrderDetail booked = new OrderDetail();
        booked.setType(2);
        booked.setSubject("Stand-up");
        // The meeting begins 1500 ms from now. The sleep below is 1600 ms, so its start is about
        // 100 ms past when the list reloads.
        booked.setBeginTime(System.currentTimeMillis() + 1500);
        OrderCreator creator = new OrderCreator();
        creator.setUid("100002");
        creator.setName("Wang Fang");
        creator.setMobile("13800000002");
        booked.setCreator(creator);
        OrderMember chen = new OrderMember();
        chen.setUid("100001");
        chen.setName("Chen Li");
        chen.setMobile("13800000001");
        booked.getMembers().add(chen);
        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            // Filled with the new meeting's id by the unpack call.
            LongResult id = new LongResult();
            // The raw call goes through Wang's peer. The unpack result must be 0 for the booking
            // to count as made.
            assertEquals(0, OrderPhoneMeetingClient.__unpackCreateOrderPhoneMeeting(wang.call("OrderPhoneMeeting",
                    "createOrderPhoneMeeting", OrderPhoneMeetingClient.__packCreateOrderPhoneMeeting(1001, 1, booked)), id));
        }
        Thread.sleep(1600);

        // Its time has come: the server placed the conference and the list offers to enter it.
        list = OrderPhoneMeetingTest.restart(list);
        TestHost.idle(1000);
        assertTrue(TestHost.texts(list).contains("[Stand-up]"));
        // The enter button shows only once the meeting has begun.
        View enter = list.findViewById(R.id.enter_phone_tv);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        TestHost.idle(1500);
        assertEquals(list.getString(R.string.order_phone_join_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a picker entry with just the uid, name and mobile set.
     */
    private static UserVo user(long uid, String name, String mobile) {
        UserVo vo = new UserVo();
        vo.uid = uid;
        vo.name = name;
        vo.mobile = mobile;
        return vo;
    }
}
