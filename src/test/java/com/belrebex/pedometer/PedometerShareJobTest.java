/*
 * Covers when the pedometer screen offers to share the day's steps. One test uploads a 3000-step
 * walk through StepClient, opens the pedometer, taps the hint, picks the in-app option in the
 * dialog and reads the intent sent to SelectChatActivity. That message's step URL must point at
 * the server's share page with position 1, and its text must say "beat 100%". The other test
 * uploads nothing and expects the share icon gone and the hint disabled.
 */
package com.belrebex.pedometer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrebex.pedometer.protocol.ClientInfo;
import com.belrebex.pedometer.protocol.StepClient;
import com.belrebex.pedometer.protocol.StepInfo;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing my steps: a user who outwalks every colleague today is shown the share link; shared in
 * the app, the message the chat picker gets carries the step page the server made for the
 * user's first place.
 */
@RunWith(RobolectricTestRunner.class)
public class PedometerShareJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topWalkerSharesHisStepPageInTheApp() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        // Today's walk, counted and uploaded earlier by the app's step client.
        int code = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                StepInfo walk = new StepInfo();
                // Stamped with the current time so the steps count toward today.
                walk.setTime(System.currentTimeMillis());
                // 3000 steps must place the user first among the seeded colleagues, which the
                // position=1 assert depends on.
                walk.setStep(3000);
                return StepClient.get().uploadStepByTime(walk, new ClientInfo());
            }
        }).get();
        assertEquals(0, code);

        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        TestHost.idle(1500);
        // The share icon is visible only because the upload made the user the top walker.
        assertEquals(View.VISIBLE, pedometer.findViewById(R.id.icon_share).getVisibility());
        pedometer.findViewById(R.id.tv_hint).performClick();
        // Tapping the hint opens a dialog; the most recent dialog is taken and laid out so that
        // find can reach its options.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        dialog.layout(0, 0, 1080, 1920);
        ((View) TestHost.find(dialog, pedometer.getString(R.string.setting_own)).getParent()).performClick();
        TestHost.idle(1500);

        // The started intent is read rather than launching the chat picker, so its extras can be
        // inspected directly.
        Intent picker = shadowOf(pedometer).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), picker.getComponent().getClassName());
        ForwardMessageVo message = picker.getParcelableExtra("message");
        String url = message.getStepVo().getUrl();
        // The URL must begin with the server's file URL plus the share path for this user; the '&'
        // on both sides of position=1 keeps a value such as position=10 from matching.
        assertTrue(url, url.startsWith(server.getFileUrl() + "step/share?uid=100001"));
        assertTrue(url, url.contains("&position=1&"));
        assertTrue(message.getContent(), message.getContent().contains("beat 100%"));
    }

    /** The rule behind it: below 40% of colleagues outwalked, no share is offered. */
    @Test
    public void noShareIsOfferedToOneWhoOutwalksNobody() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_work).performClick();
        TestHost.idle(500);
        PedometerJobTest.tap(main, "Pedometer");
        Activity pedometer = TestHost.follow(main, 3000);
        TestHost.idle(1500);
        // With no upload the user outwalks nobody, so the icon is GONE and the hint is disabled,
        // which means the share dialog can't be opened.
        assertEquals(View.GONE, pedometer.findViewById(R.id.icon_share).getVisibility());
        assertFalse(pedometer.findViewById(R.id.tv_hint).isEnabled());
    }
}
