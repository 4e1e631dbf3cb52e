/*
 * Exercises the host's controls on a running conference started by GroupCallTest.startConference.
 * Each action taps a member's head in the call-screen grid, which opens a dialog whose host and
 * mute entries send requests to the stub server. The test then reads the status list the server
 * pushed back, keyed by uid, rather than the screen. The second test stops the server before a
 * mute and only checks that the call screen does not finish.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host of a running conference (Wang Fang and Zhao Min called from the work tab) manages it
 * through the heads on the call screen: the host role given and taken back,
 * a member muted and unmuted. Each change is what the server pushes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupCallManageTest {

    private StubServer server;
    /**
     * Opened in setUp and used by whichever test runs.
     */
    private GroupPhoneCallActivity call;

    @Before
    public void startConference() throws Exception {
        server = TestHost.startServer();
        // Any media source gets a 1000 ms duration, so the call screen's sounds can be prepared
        // under Robolectric.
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
    public void theHostRoleAndAMuteAreGivenAndTakenBack() throws Exception {
        head(call, "Wang Fang");
        TextView host = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.host_tv);
        // Before the change, the entry offers to make the member host.
        assertEquals(call.getString(R.string.call_action_sethost), host.getText().toString());
        host.performClick();
        // Gives the request time to reach the server, and its pushed status time to arrive, before
        // pushed() reads it.
        TestHost.idle(800);
        // Role 2 after uid 100002 is made host; the role reads 0 once it is taken back below.
        assertEquals(2, pushed().get("100002").getRole());
        head(call, "Wang Fang");
        host = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.host_tv);
        assertEquals(call.getString(R.string.call_action_canclehost), host.getText().toString());
        host.performClick();
        TestHost.idle(800);
        assertEquals(0, pushed().get("100002").getRole());

        head(call, "Zhao Min");
        ShadowDialog.getLatestDialog().findViewById(R.id.mute_tv).performClick();
        TestHost.idle(800);
        assertTrue(pushed().get("100003").getIsForbidden());
        head(call, "Zhao Min");
        TextView mute = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mute_tv);
        // Once the member is muted, the same entry offers to cancel the mute.
        assertEquals(call.getString(R.string.call_action_slient_cancel), mute.getText().toString());
        mute.performClick();
        TestHost.idle(800);
        assertFalse(pushed().get("100003").getIsForbidden());
    }

    /** A mute that fails (the server is gone) is reported, and the call stays up. */
    @Test
    public void aMuteThatFailsLeavesTheCallUp() throws Exception {
        // Stopped before the tap so the mute request cannot reach the server; tearDown calls stop
        // again.
        server.stop();
        head(call, "Zhao Min");
        ShadowDialog.getLatestDialog().findViewById(R.id.mute_tv).performClick();
        TestHost.idle(1500);
        // Only the screen staying open is checked, not any message shown.
        assertFalse(call.isFinishing());
    }

    /** Taps the head of the person of that name on the call screen. */
    static void head(GroupPhoneCallActivity call, String name) {
        GridView grid = GroupCallTest.findGrid(call.findViewById(R.id.viewpager));
        // Searches from child 1, so child 0 is never matched; the children are the grid's visible
        // items, so index i is passed as both position and id.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // Fails with the missing name instead of returning without a tap.
        throw new AssertionError(name + " is not on the call screen");
    }

    /**
     * Depth-first over the view tree; contentEquals compares characters, so a spanned or other
     * CharSequence text matches a plain string with the same letters.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built afresh from the latest status event on each call; if a uid appears twice in the list,
     * the later entry wins.
     */
    static Map<String, UserMeetingStatus> pushed() {
        Map<String, UserMeetingStatus> pushed = new HashMap<>();
        for (UserMeetingStatus status : PhoneCallPrefs.getStatusEvent().statusList) {
            pushed.put(status.getUid(), status);
        }
        return pushed;
    }
}
