/*
 * Robolectric tests for scheduling phone meetings against a stub server that is started before
 * each test. Every test begins on the meetings list, reached by logging in and tapping the work
 * tab's "Phone meetings" entry. The create test walks the form's checks in order: first a time
 * that is too early, then a missing member. Only then does schedule supply a member through a
 * faked picker result and confirm. OrderPhoneMemberTest also calls myMeetings, schedule and click
 * from here. After each test, push tokens are cleared and TestHost.idle runs before the server
 * stops.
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
 * Scheduled phone meetings from the work tab's "Phone meetings" (app code 2): create one with a
 * member, then find it in my meetings list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderPhoneMeetingTest {

    /**
     * Stub backend started in openMyMeetings and stopped in stop, so each test gets its own.
     */
    private StubServer server;
    /**
     * Current meetings screen; restart replaces it, so later lookups must use the activity it
     * returns.
     */
    private Activity list;

    @Before
    public void openMyMeetings() throws Exception {
        server = TestHost.startServer();
        list = myMeetings("13800000001", "chen1234");
    }

    @After
    public void stop() throws Exception {
        // Order matters: tokens are cleared and idle time given while the server is still up, and
        // only then is it stopped.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aMeetingCreatedWithAMemberShowsInMyMeetings() throws Exception {
        assertTrue(list instanceof OrderPhoneListActivity);
        list.findViewById(R.id.create_tv).performClick();
        // The create screen is the activity the list started; the cast fails if anything else
        // opened.
        CreateOrEditOrderPhoneActivity create = (CreateOrEditOrderPhoneActivity) TestHost.follow(list, 2000);
        ((EditText) create.findViewById(R.id.subject_et)).setText("Budget review");
        // A time less than five minutes ahead is refused.
        create.findViewById(R.id.order_time_layout).performClick();
        DateTimeWheelDialog picker = (DateTimeWheelDialog) ShadowDialog.getLatestDialog();
        // Two minutes ahead falls inside the five-minute minimum, so confirming the picker must
        // raise the order-time toast.
        picker.setTime(System.currentTimeMillis() + 2 * 60 * 1000L);
        picker.findViewById(R.id.confirm_tv).performClick();
        assertEquals(create.getString(R.string.order_phone_order_time_check), ShadowToast.getTextOfLatestToast());
        // A valid time 24 hours ahead is set but no member yet, so the form's confirm is refused
        // with the members check toast.
        pickTomorrow(create);
        create.findViewById(R.id.confirm_tv).performClick();
        assertEquals(create.getString(R.string.order_phone_members_check), ShadowToast.getTextOfLatestToast());
        TestHost.idle(1000);

        schedule(create);
        // The create screen finishing shows the meeting was accepted by the server.
        assertTrue(create.isFinishing());
        // The list is relaunched from its own intent so it reloads from the server instead of
        // keeping its earlier rows.
        list = restart(list);
        TestHost.idle(1000);
        String shown = TestHost.texts(list);
        assertTrue(shown, shown.contains("[Budget review]"));
        // The row shows the organiser and the month/day of the time 24 hours from now, which is
        // the time pickTomorrow set.
        assertTrue(shown, shown.contains("Chen Li · " + new java.text.SimpleDateFormat("MM/dd").format(
                new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L))));
    }

    /** The FAQ link opens an FAQ page, not the call resources page. */
    @Test
    public void theFaqLinkOpensTheFaqPage() throws Exception {
        list.findViewById(R.id.faq_tv).performClick();
        // The click starts a web page; its url extra is read from the list's record of started
        // intents, not followed.
        String url = shadowOf(list).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("/FAQ/"));
    }

    /** Wang Fang picked as the member, tomorrow's time on the picker, then OK. */
    static void schedule(CreateOrEditOrderPhoneActivity create) throws Exception {
        // The member the faked picker returns; mobile 13800000002 is the account
        // OrderPhoneMemberTest later signs in as.
        UserVo wang = new UserVo();
        wang.uid = 100002;
        wang.name = "Wang Fang";
        wang.mobile = "13800000002";
        ArrayList<UserVo> picked = new ArrayList<>();
        picked.add(wang);
        ViewGroup members = (ViewGroup) create.findViewById(R.id.recycler_view);
        // The last child of the members list is taken as the add button; clicking it starts the
        // member picker.
        members.getChildAt(members.getChildCount() - 1).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        // The picker's answer is faked: RESULT_OK with the list under "userList" is delivered to
        // the create screen as if the picker had returned it.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", picked));
        pickTomorrow(create);
        create.findViewById(R.id.confirm_tv).performClick();
        // Idle time lets the create request reach the stub server and the screen finish.
        TestHost.idle(2000);
    }

    private static void pickTomorrow(CreateOrEditOrderPhoneActivity create) {
        create.findViewById(R.id.order_time_layout).performClick();
        DateTimeWheelDialog picker = (DateTimeWheelDialog) ShadowDialog.getLatestDialog();
        // 24 hours ahead clears the five-minute minimum.
        picker.setTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        picker.findViewById(R.id.confirm_tv).performClick();
    }

    /** The meetings list of the user logged in with phone and password, from the work tab. */
    static Activity myMeetings(String phone, String password) throws Exception {
        Activity main = TestHost.login(phone, password);
        TestHost.idle(1000);
        // Searches the whole decor view for the entry's text and clicks its clickable ancestor.
        click(main.getWindow().getDecorView(), "Phone meetings");
        Activity list = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        return list;
    }

    static Activity restart(Activity activity) throws Exception {
        activity.finish();
        // Finishing and then starting the same intent yields a fresh instance, and follow returns
        // that new activity.
        activity.startActivity(activity.getIntent());
        return TestHost.follow(activity, 2000);
    }

    /**
     * Depth-first search for the first TextView whose text equals text; returns whether a click
     * was performed, and false when nothing matches.
     */
    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            // Climbs to the nearest ancestor with a click listener, since rows rather than labels
            // usually handle clicks; if none has one, the cast fails once the parent is no longer
            // a View.
            while (!c.hasOnClickListeners()) {
                c = (View) c.getParent();
            }
            return c.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Stops at the first match in child order.
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
