/*
 * Drives gift sending end to end against the stub server. A launchbonus link opened through
 * CommonRedirectActivity leads to SendBonusActivity. The picker's result is fed back by hand, and
 * the colleague without a mobile number is checked on UnValidUsersActivity. The send is then
 * confirmed from the receiving side, by a protocol peer reading its unread messages. A second test
 * checks that the link is still routed to the send screen when its data has no departments. Each
 * test starts its own stub server and logs in afresh through launchBonus.
 */
package com.belrebex.qoffice.biz.bonus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.bonus.presenter.UnValidUsersActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a traffic gift: a web page launches it (native://launchbonus) for Wang Fang
 * (13800000002); the colleagues picked in the person picker (the contacts part's screen) whose
 * number is a mobile get it, the others are listed apart.
 */
@RunWith(RobolectricTestRunner.class)
public class SendBonusTest {

    /**
     * Started before and stopped after each test, so no server state carries from one test to the
     * next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Push tokens are cleared before the server stops, and the short idle lets queued
        // main-thread work run while the server still answers.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * Of two colleagues picked, the one without a mobile number is set apart (and listed on
     * its own screen); the gift goes to the other, as a gift message in the chat.
     */
    @Test
    public void giftGoesToThePickedColleaguesWithAMobile() throws Exception {
        // The page data gives single 20 and total 60; the amount check further down is set against
        // these values.
        Activity redirect = launchBonus("{\"single\":20,\"total\":60,\"trafficId\":7,\"departments\":[0]}");
        Activity send = TestHost.follow(redirect, 3000);
        assertEquals(SendBonusActivity.class, send.getClass());

        send.findViewById(R.id.rl_attend_member).performClick();
        // The click only records the picker's intent because Robolectric starts nothing, so the
        // result is delivered below by hand with receiveResult.
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<UserVo> picked = new ArrayList<>();
        picked.add(user(100001, "Chen Li", "13800000001"));
        // The empty mobile is what sets this colleague apart from the gift.
        picked.add(user(100003, "Zhao Min", ""));
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", picked));
        TestHost.idle(500);
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_unvalid_users).getVisibility());
        // With one of the two picked colleagues left out, the expected amount is the single value
        // 20, not the page's total of 60.
        assertEquals(send.getString(com.belrebex.base.R.string.send_bonus_amount, 20),
                ((TextView) send.findViewById(R.id.tv_total_bonus_amount)).getText().toString());

        send.findViewById(R.id.tv_unvalid_link).performClick();
        Activity unvalid = TestHost.follow(send, 3000);
        assertEquals(UnValidUsersActivity.class, unvalid.getClass());
        ListView listed = (ListView) unvalid.findViewById(R.id.listview);
        assertEquals(1, listed.getAdapter().getCount());
        assertTrue(TestHost.texts(unvalid).contains("[Zhao Min]"));
        unvalid.finish();

        // The success panel only shows the screen's view; the block below checks that the message
        // really reached the other side.
        send.findViewById(R.id.btn_send_bonus).performClick();
        TestHost.idle(1500);
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_success).getVisibility());

        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            // The peer reads unread messages from uid 100002, the uid the disk tests give the
            // second account, and exactly one message is expected.
            List<OfflineMsgRecord> received = chen.unread("100002");
            assertEquals(1, received.size());
            ImMessage gift = new ImMessage();
            // The type is checked only after unpack reports that the bytes parsed into the
            // message.
            assertTrue(MessagePacker.unpack(received.get(0).getMsg(), gift));
            assertEquals(28, gift.getType());
        }
    }

    /** A page may leave out the departments the gift is limited to. */
    @Test
    public void aLinkWithoutDepartmentsOpensTheGift() throws Exception {
        Activity redirect = launchBonus("{\"single\":20,\"total\":60,\"trafficId\":7}");
        TestHost.idle(500);
        // If the redirect started nothing, next is null, so null is compared instead of
        // dereferenced; a missing start then fails the assertion rather than throwing.
        Intent next = shadowOf(redirect).getNextStartedActivity();
        assertEquals(SendBonusActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Logs in as Wang Fang and opens a page's launchbonus link with the given data. */
    private static Activity launchBonus(String data) throws Exception {
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        // The JSON is URI-encoded so its quotes and braces survive as the single query parameter
        // data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://launchbonus?data=" + Uri.encode(data)));
        // setup() takes the redirect screen through its start-up lifecycle with the link as its
        // intent.
        return Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
    }

    /**
     * Builds a picker result entry with only uid, name and mobile set.
     */
    private static UserVo user(long uid, String name, String mobile) {
        UserVo vo = new UserVo();
        vo.uid = uid;
        vo.name = name;
        vo.mobile = mobile;
        return vo;
    }
}
