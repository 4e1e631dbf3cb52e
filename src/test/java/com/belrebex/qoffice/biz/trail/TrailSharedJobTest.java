/*
 * Follows a shared record across two accounts. The first account gets one colleague back from the
 * person picker as a parcelable list and confirms the settings. It then binds the service with the
 * share uids the settings page returned, records two positions, stops, and logs out. The second
 * account logs in and opens its received list, expecting the record there under the first
 * account's name and start address. Its detail page must show the end address.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailSettingActivity;
import com.belrebex.qoffice.biz.trail.presenter.myreceived.TrailMyReceivedActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records shared with me: Chen Li records a track that informs Wang Fang (chosen in the trail
 * settings); Wang Fang's "received" list shows it under Chen Li's name, and it opens on its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailSharedJobTest {

    private StubServer server;
    private ServiceController<TrailService> service;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        System.setProperty(AMapLocationClient.POSITIONS,
                "30.000000,120.000000,North gate;30.010000,120.000000,River bridge");
    }

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.POSITIONS);
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    @Test
    public void trackSharedWithAColleagueIsInHerReceivedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailActivity trail = TrailJobTest.openTrail("13800000001", "chen1234");

        trail.findViewById(R.id.rl_start_locate).performClick();
        Activity setting = TestHost.follow(trail, 3000);
        // The add icon (the last of the inform list) opens the person picker; Wang Fang is picked.
        ViewGroup inform = setting.findViewById(R.id.fl_inform_list);
        inform.getChildAt(inform.getChildCount() - 1).performClick();
        // Robolectric does not open the picker; the test takes its intent from the
        // started-activity queue and hands back RESULT_OK with the chosen users under the
        // "userList" key.
        Intent picker = shadowOf(setting).getNextStartedActivity();
        UserVo wang = new UserVo();
        // Only the uid and name are set; that is all the settings page receives for this person
        // here.
        wang.uid = 100002;
        wang.name = "Wang Fang";
        ArrayList<UserVo> people = new ArrayList<>();
        people.add(wang);
        shadowOf(setting).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", people));
        // Confirming the settings page sets its result intent, whose SHARE_UIDS list is read back
        // for the service binding below.
        service = TrailJobTest.confirmSettings(app, trail, setting);

        AMapLocationClient.rewind();
        // The host's part of the binding: TrailActivity binds with the uids on its intent.
        TrailJobTest.runService(app, service, new Intent(app, TrailService.class).putStringArrayListExtra("shareUids",
                shadowOf(setting).getResultIntent().getStringArrayListExtra(TrailSettingActivity.SHARE_UIDS)));
        TrailJobTest.advance(25);
        trail.findViewById(R.id.btn_stop_locate).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_dialog_confirm).performClick();
        // Waits for the records page that the stop opens before the service is destroyed.
        TestHost.follow(trail, 5000);
        service.destroy();
        // Set to null so tearDown does not destroy the service a second time.
        service = null;

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet must report back to the test.
        final boolean[] out = new boolean[1];
        AccountManager.getInstance().logout(new DataListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                out[0] = true;
            }

            @Override
            public void onException(int code, String message) {
                // A logout error fails the test at once, with its code and message in the failure.
                throw new AssertionError("logout: " + code + " " + message);
            }
        });
        TestHost.idle(500);
        // Also fails if neither callback ran within the idle time.
        assertTrue(out[0]);

        // The second account, which the first shared the track with, logs in on a fresh trail
        // page.
        trail = TrailJobTest.openTrail("13800000002", "wang1234");
        trail.findViewById(R.id.fiw_received).performClick();
        Activity received = TestHost.follow(trail, 3000);
        assertTrue(received instanceof TrailMyReceivedActivity);
        TestHost.idle(1000);
        RecyclerView list = received.findViewById(R.id.rv_record);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String listed = TestHost.texts(received);
        // Each text is listed in brackets, so this matches the name as one whole text; the full
        // listing is the failure message.
        assertTrue(listed, listed.contains("[Chen Li]"));
        // The start address is the first fed position.
        assertTrue(listed, listed.contains("[North gate]"));
        // row 0 is the day's header, row 1 the record
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_record_container).performClick();
        Activity detail = TestHost.follow(received, 3000);
        assertTrue(detail instanceof RecordDetailActivity);
        TestHost.idle(1000);
        // The end address is the second and last fed position.
        assertEquals("River bridge", ((TextView) detail.findViewById(R.id.txt_end_address)).getText().toString());
    }
}
