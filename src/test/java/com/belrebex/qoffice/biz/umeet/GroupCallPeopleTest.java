package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.component.aace.model.SyncVersion;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.protocol.usercallrecord.UserCallRecord;
import com.belrebex.protocol.usercallrecord.UserCallRecordClient;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host of a running conference (Wang Fang and Zhao Min called from the work tab) invites a
 * person through the invite cell of the call screen and hangs another up; the server dials the
 * one in and drops the other, and pushes the statuses back; once the conference ends, the one
 * invited has it among their call records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupCallPeopleTest {

    private StubServer server;
    private GroupPhoneCallActivity call;

    @Before
    public void startConference() throws Exception {
        server = TestHost.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
        call = GroupCallTest.startConference(main);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aPersonInvitedIsDialledInAndOneHungUpLeaves() throws Exception {
        GridView grid = GroupCallTest.findGrid(call.findViewById(R.id.viewpager));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(call).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<UserVo> picked = new ArrayList<>();
        picked.add(GroupCallTest.user(100004, "Liu Yang", "13800000004"));
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", picked));
        TestHost.idle(800);
        Map<String, UserMeetingStatus> pushed = GroupCallManageTest.pushed();
        assertEquals(4, pushed.size());
        // The app dials an invitee by number and name: the server knows the colleague by uid.
        assertEquals(2, pushed.get("100004").getConnectStatus());
        String shown = TestHost.texts(call);
        assertTrue(shown, shown.contains("[Liu Yang]") && !shown.contains("[" + call.getString(R.string.ringing) + "]"));

        GroupCallManageTest.head(call, "Zhao Min");
        TextView hangUp = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hangup_or_invite_tv);
        assertEquals(call.getString(R.string.call_action_finish), hangUp.getText().toString());
        hangUp.performClick();
        TestHost.idle(800);
        pushed = GroupCallManageTest.pushed();
        assertEquals(1, pushed.get("100003").getConnectStatus());
        assertEquals(2, pushed.get("100002").getConnectStatus());

        // The host ends the conference: the colleague invited has it among their call records (asked
        // of the server: the app's table of call records is shared by the users of one device).
        call.findViewById(R.id.close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // The screens the call screen started (its own close, the overlay permission) are done with.
        shadowOf(call).clearNextStartedActivities();
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.login("13800000004", "liu12345");
        ArrayList<UserCallRecord> records = new ArrayList<>();
        assertEquals(0, UserCallRecordClient.get().getLastestRecord(0, 10, UrlConfig.appCode, true, 0, records,
                new ConnectResult(), new ArrayList<>(), new SyncVersion()));
        assertEquals(1, records.size());
        assertEquals("100001", records.get(0).getPromoterUid());
    }
}
