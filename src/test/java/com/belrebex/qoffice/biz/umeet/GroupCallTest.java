/*
 * Logs a user in against the stub server, walks from the work tab's phone-meeting entry into a
 * conference with two picked colleagues, and checks what the call screen and the call records show
 * after muting an attendee, hanging up, or minimising and reopening. Every test starts from the
 * login in login() and ends with the server stopped in stop(). Each of the three tests ends its
 * conference through the close icon and the confirm dialog. startConference, findGrid, user and
 * click are package-visible static helpers, so other conference tests in this package reuse them.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.app.Dialog;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import org.robolectric.shadows.ShadowDialog;
import java.util.HashMap;
import java.util.Map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupCallTest {

    /**
     * Started before each test's login and stopped in stop().
     */
    private StubServer server;
    /**
     * The screen login returns; every test starts its navigation from it, and the records test
     * goes back to its message tab.
     */
    private Activity main;

    @Before
    public void login() throws Exception {
        // The stub server runs before the login that follows.
        server = TestHost.startServer();
        // The device plays its sounds: every media source has a second of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The 1000 ms idle lets the work queued by the login run before a test starts.
        main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
    }

    @After
    public void stop() throws Exception {
        // Push tokens are cleared and the looper idled for 200 ms before the server goes down.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aConferenceOfTwoWithOneMutedShowsTheStatusTheServerPushed() throws Exception {
        // The conference has the host plus the two colleagues startConference picks.
        GroupPhoneCallActivity call = startConference();
        android.widget.GridView grid = findGrid(call.findViewById(R.id.viewpager));
        // Cell 0 is the invite cell; cell 1 is the first colleague picked (uid 100002), so its
        // actions dialog opens with the mute label still reading the not-muted text.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog actions = ShadowDialog.getLatestDialog();
        TextView mute = (TextView) actions.findViewById(R.id.mute_tv);
        assertEquals(call.getString(R.string.call_action_slient), mute.getText().toString());
        mute.performClick();
        // The 1500 ms idle leaves time for the server to push the new statuses back.
        TestHost.idle(1500);

        // Statuses are keyed by uid, so three entries means the host and both colleagues were
        // reported.
        Map<String, UserMeetingStatus> pushed = new HashMap<>();
        for (UserMeetingStatus status : PhoneCallPrefs.getStatusEvent().statusList) {
            pushed.put(status.getUid(), status);
        }
        assertEquals(3, pushed.size());
        assertTrue(pushed.get("100002").getIsForbidden());
        assertFalse(pushed.get("100003").getIsForbidden());
        assertEquals(2, pushed.get("100002").getConnectStatus());
        // The grid is looked up again under the view pager before its cells are read.
        grid = findGrid(call.findViewById(R.id.viewpager));
        // The delete_iv view shows on the muted colleague's cell (1) and stays gone on the other
        // colleague's cell (2).
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.delete_iv).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.delete_iv).getVisibility());

        // Opening the same cell again shows the cancel-mute label, so the screen kept the muted
        // state.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        mute = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mute_tv);
        assertEquals(call.getString(R.string.call_action_slient_cancel), mute.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Closing needs two taps: the close icon, then the confirm button of the dialog it opens.
        call.findViewById(R.id.close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1000);
    }

    @Test
    public void aConferenceHungUpShowsInMyCallRecords() throws Exception {
        GroupPhoneCallActivity call = startConference();
        call.findViewById(R.id.close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // Matching the bracketed form checks one whole shown text rather than part of a longer
        // one.
        assertTrue(TestHost.texts(call).contains("[" + call.getString(R.string.call_over) + "]"));

        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(300);
        // The phone entry on the message tab opens the call records screen.
        main.findViewById(R.id.phone).performClick();
        Activity records = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        String shown = TestHost.texts(records);
        // The conference's record is titled with both colleagues' names joined by "、".
        assertTrue(shown, shown.contains("[Wang Fang、Zhao Min]"));

        click(records.getWindow().getDecorView(), "Wang Fang、Zhao Min");
        Activity detail = TestHost.follow(records, 3000);
        TestHost.idle(500);
        shown = TestHost.texts(detail);
        assertTrue(detail instanceof RecordDetailActivity);
        // The detail lists each colleague as a separate text.
        assertTrue(shown, shown.contains("[Wang Fang]") && shown.contains("[Zhao Min]"));
    }

    @Test
    public void aCallReopenedFromItsNotificationKeepsCountingItsTime() throws Exception {
        GroupPhoneCallActivity call = startConference();
        // Minimising leaves the conference running; the screen is then rebuilt from
        // getGroupCallIntent, the way reopening from its notification does.
        call.findViewById(R.id.minimize_iv).performClick();
        TestHost.idle(300);
        GroupPhoneCallActivity again = org.robolectric.Robolectric.buildActivity(GroupPhoneCallActivity.class,
                GroupPhoneCallActivity.getGroupCallIntent(main)).setup().get();
        TestHost.idle(1000);

        // The device shows the screen's window (Robolectric leaves it hidden, so a timer never ticks).
        again.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        android.widget.Chronometer time = (android.widget.Chronometer) again.findViewById(R.id.chronometer);
        String before = time.getText().toString();
        TestHost.idle(2500);
        String after = time.getText().toString();
        // Different texts across the 2500 ms idle show the chronometer of the reopened screen kept
        // running.
        assertTrue(before + " then " + after, !before.equals(after));

        again.findViewById(R.id.close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
    }

    /**
     * Work tab, "Phone meetings", "Call now": the person picker (the contacts part's screen) hands
     * the people picked to PhoneSelectActivity, whose "Group call" places the conference.
     */
    private GroupPhoneCallActivity startConference() throws Exception {
        // Uses the screen returned by the login in login().
        return startConference(main);
    }

    /**
     * The person picker's start is only checked, never run: the picked list goes straight to
     * PhoneSelectActivity.startCallForUserVo, and its group call layout opens the call screen.
     * Returns once the 4500 ms idle has let the conference be placed.
     */
    static GroupPhoneCallActivity startConference(Activity main) throws Exception {
        click(main.getWindow().getDecorView(), "Phone meetings");
        Activity list = TestHost.follow(main, 3000);
        list.findViewById(R.id.group_call_tv).performClick();
        assertEquals(SelectPersonActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        List<UserVo> picked = new ArrayList<>();
        picked.add(user(100002, "Wang Fang", "13800000002"));
        picked.add(user(100003, "Zhao Min", "13800000003"));
        PhoneSelectActivity.startCallForUserVo(list, picked);
        Activity select = TestHost.follow(list, 3000);
        TestHost.idle(1000);
        select.findViewById(R.id.group_call_layout).performClick();
        GroupPhoneCallActivity call = (GroupPhoneCallActivity) TestHost.follow(select, 3000);
        // The conference is placed after the three-second hint.
        TestHost.idle(4500);
        return call;
    }

    /**
     * Depth-first search in child order; returns the first GridView found, v itself if it is one,
     * or null if the tree has none.
     */
    static android.widget.GridView findGrid(View v) {
        if (v instanceof android.widget.GridView) {
            return (android.widget.GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Only uid, name and mobile are set; every other UserVo field keeps its default.
     */
    static UserVo user(long uid, String name, String mobile) {
        UserVo vo = new UserVo();
        vo.uid = uid;
        vo.name = name;
        vo.mobile = mobile;
        return vo;
    }

    /**
     * Depth-first search for the first TextView whose text equals text; it then climbs from that
     * view to the nearest view, itself included, that has a click listener, and clicks that one.
     * The matched text or one of its ancestors must have a listener. Returns false when no text
     * matches, and stops after the first match.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners()) {
                c = (View) c.getParent();
            }
            return c.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
