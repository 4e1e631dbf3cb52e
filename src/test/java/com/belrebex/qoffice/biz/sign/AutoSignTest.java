package com.belrebex.qoffice.biz.sign;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The automatic location sign that MainActivity starts: the device's position goes to the sign
 * server, which signs the user in near an office of the organisation; the app keeps the next time
 * it may sign and opens the check-in page (app "4") when the server says it signed.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSignTest {

    private StubServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty(AMapLocationClient.POSITIONS);
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void atTheOfficeTheUserIsSignedInUntilTomorrowAndSeesTheCheckInPage() throws Exception {
        Activity main = start("30.2741,120.1551,Head office");
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(Long.valueOf(tomorrow), ContactHelper.INSTANCE.getVerMap("signnexttime").get(1001L));
        Intent page = nextPage(main);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5t.portal.example/apps/checkin/index.html?accessfrom=1&orgid=1001", page.getStringExtra("url"));
    }

    @Test
    public void awayFromTheOfficesTheAppTriesAgainLater() throws Exception {
        long before = System.currentTimeMillis();
        Activity main = start("31.2304,121.4737,Elsewhere");
        Long next = ContactHelper.INSTANCE.getVerMap("signnexttime").get(1001L);
        assertTrue(String.valueOf(next), next >= before + 10 * 60 * 1000L && next <= System.currentTimeMillis() + 10 * 60 * 1000L);
        assertNull(nextPage(main));
    }

    private Activity start(String position) throws Exception {
        System.setProperty(AMapLocationClient.POSITIONS, position);
        server = TestHost.startServer();
        // A device that has not signed before (the app's stores outlive a test in this process).
        ContactHelper.INSTANCE.setVerMap("signnexttime", new java.util.TreeMap<Long, Long>());
        Activity main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(2000);
        return main;
    }

    private static Intent nextPage(Activity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(CommonWebViewActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
