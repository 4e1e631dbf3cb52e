/*
 * Checks push on a device whose brand is set to HUAWEI. A token broadcast to HWReceiver before
 * login must be registered for user 100001 on the stub server with push type 3, and a later
 * message broadcast must start YoubanService. setUp sets the brand before starting the server, and
 * tearDown clears the push tokens and stops the server.
 */
package com.belrebex.qoffice.push;

import android.app.Application;
import android.content.Intent;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push on a Huawei phone: the token Huawei's push service hands to HWReceiver is registered with
 * the server at login as a Huawei token, and a push wakes the keep-alive service.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearPushTokens(false);
        server.stop();
    }

    @Test
    public void theHuaweiTokenIsRegisteredAtLoginAndAPushWakesTheApp() throws Exception {
        // The token arrives before login, so the app has to keep it until it is signed in and then
        // register it.
        app.sendBroadcast(new Intent(app, HWReceiver.class).putExtra("token", "hw-0a1b2c"));
        TestHost.idle(100);
        TestHost.login("13800000001", "chen1234");
        Store.UserState state = server.store().state("100001");
        // Polls up to 50 times, 100 ms apart; if the token never comes, the assertion message
        // lists the tokens the server holds.
        for (int i = 0; i < 50 && !state.devTokens.containsKey("hw-0a1b2c"); i++) {
            TestHost.idle(100);
        }
        assertNotNull(state.devTokens.keySet().toString(), state.devTokens.get("hw-0a1b2c"));
        assertEquals(3, state.devTokens.get("hw-0a1b2c").pushType);

        // Drains every service start queued so far, so the next one read can only come from the
        // push broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the login started
        }
        app.sendBroadcast(new Intent(app, HWReceiver.class).putExtra("msg", "{}".getBytes("UTF-8")));
        TestHost.idle(100);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(YoubanService.class.getName(), started.getComponent().getClassName());
    }
}
