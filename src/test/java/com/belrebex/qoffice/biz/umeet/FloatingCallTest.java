/*
 * Follows a conference call through the floating window. After GroupCallTest.startConference, the
 * call notification is read by its id. Minimising finishes the call screen and queues a start of
 * FloatService, which the test builds and creates itself from that intent. Tapping the last view
 * the service added to the window manager starts the call screen again. Ending the call there must
 * stop the service, show the call-over text and remove the notification.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A conference call left for another screen goes on in the floating window and the call
 * notification; a tap on the window brings the call back, and when it ends both go away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FloatingCallTest {

    private StubServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // media player can prepare any sound the call screen plays.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aMinimisedCallGoesOnInTheFloatingWindowUntilItEnds() throws Exception {
        GroupPhoneCallActivity call = GroupCallTest.startConference(main);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is checked at the end, when this notification must be gone.
        Notification notice = shadowOf(notifications).getNotification(2147483640);
        assertEquals(call.getString(R.string.call_notify_tip), shadowOf(notice).getContentText().toString());

        call.findViewById(R.id.minimize_iv).performClick();
        assertTrue(call.isFinishing());
        Intent started;
        // Started services wait in one queue; this drains it, skipping other services, until
        // FloatService's intent or the queue's end (null).
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !FloatService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started != null);
        // Robolectric only records startService calls, so the service is created here from the
        // recorded intent, which adds its window.
        ServiceController<FloatService> window = Robolectric.buildService(FloatService.class, started).create();
        assertTrue(FloatService.isFloatServiceRunning(RuntimeEnvironment.getApplication()));
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(window.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The last view added to the window manager is taken as the floating window.
        View floating = views.get(views.size() - 1);
        floating.performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupPhoneCallActivity.class.getName(), back.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the system would for
        // this intent.
        GroupPhoneCallActivity again = Robolectric.buildActivity(GroupPhoneCallActivity.class, back).setup().get();
        TestHost.idle(1000);

        again.findViewById(R.id.close_iv).performClick();
        // Ending the call asks for confirmation; the dialog's confirm button ends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // The screen that came back closes the window; the end the server pushes stops it too.
        assertEquals(FloatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Stopped by itself means the service called stopSelf, not only that it was stopped from
        // outside.
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        assertTrue(TestHost.texts(again).contains("[" + again.getString(R.string.call_over) + "]"));
        // Null means the notification with that id has been cancelled.
        assertNull(shadowOf(notifications).getNotification(2147483640));
    }
}
