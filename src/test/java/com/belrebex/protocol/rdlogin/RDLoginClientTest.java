/*
 * Calls RDLoginClient directly, without any app screen, against a StubServer whose socket address
 * is handed to SettingsManager. The tests cover a blocking login that fills in the seeded user's
 * RD and CY fields, an asynchronous login with a wrong password whose callback is awaited with a
 * latch, and a token login that reuses the token from an earlier login. After each test the shared
 * NodeDispatcher is disconnected and then the server is stopped.
 */
package com.belrebex.protocol.rdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.SettingsManager;
import com.belrebex.stubserver.StubServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** RDLoginClient against the server replacement over a real socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RDLoginClientTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.createDefault();
        // Zero is passed for both ports, and the port actually bound is read back with getPort for
        // the client's server setting.
        server.start(0, 0);
        SettingsManager.getInstance().initServers("127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // The dispatcher is a shared instance, so it is disconnected before the server stops, to
        // keep its connection from carrying into the next test.
        NodeDispatcher.getInstance().disconnect();
        server.stop();
    }

    private static RDGuardDevice device() {
        RDGuardDevice device = new RDGuardDevice();
        device.setImei("860000000000001");
        device.setModel("Robolectric");
        device.setType("android");
        device.setLastLoginTime(0);
        return device;
    }

    @Test
    public void seededPhoneAndPasswordLogInAsThatUser() {
        RDLoginInfo info = new RDLoginInfo();
        CYLoginInfo cyInfo = new CYLoginInfo();

        // The call blocks until the server replies and fills info and cyInfo in place; 0 means
        // success.
        int code = RDLoginClient.get().login("13800000002", "wang1234", "3.3.3", device(), info, cyInfo, 10000, false);

        assertEquals(0, code);
        // The same user has two ids: the RD uid 2 and the CY uid "100002".
        assertEquals(2, info.getRdUid());
        assertEquals("Wang Fang", info.getName());
        assertEquals("13800000002", info.getMobile());
        assertEquals("100002", cyInfo.getCyUid());
        assertEquals("Wang Fang", cyInfo.getUserName());
        // The org id appears both in the org id list and in the first org struct.
        assertEquals(Long.valueOf(1001), cyInfo.getOrgIds().get(0));
        assertEquals(1001, cyInfo.getOrgStructs().get(0).getOrgId());
        assertFalse(cyInfo.getLoginToken().isEmpty());
        // A first login marks the token as changed.
        assertTrue(cyInfo.getIsLoginTokenChanged());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheLoginPasswordCode() throws Exception {
        // MIN_VALUE marks that no reply has come yet, so a callback that never ran can't pass as
        // any real code.
        final int[] result = {Integer.MIN_VALUE};
        final CountDownLatch replied = new CountDownLatch(1);

        boolean queued = RDLoginClient.get().async_login("13800000002", "wrong-password", "3.3.3", device(),
                new LoginCallback() {
                    @Override
                    protected void process(int res, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo) {
                        result[0] = res;
                        replied.countDown();
                    }
                }, 10000, false);

        // async_login only reports whether the request was queued; the latch then waits up to 10
        // seconds for the callback.
        assertTrue(queued);
        assertTrue(replied.await(10, TimeUnit.SECONDS));
        // 308 is LOGIN_PWD_ERROR in ErrorCodeUtil.handleLoginError
        assertEquals(308, result[0]);
    }

    @Test
    public void tokenLoginRestoresTheSessionOfAnEarlierLogin() {
        CYLoginInfo first = new CYLoginInfo();
        // This first login supplies a valid token for the token login to reuse.
        assertEquals(0, RDLoginClient.get().login("13800000003", "zhao1234", "3.3.3", device(),
                new RDLoginInfo(), first, 10000, false));

        // the argument order of AccountManager.getChannel: token, RD user id, phone, version
        CYLoginInfo again = new CYLoginInfo();
        // Blocks like login and fills again in place; 3 is passed as the RD user id for this
        // phone.
        int code = RDLoginClient.get().tokenLogin(first.getLoginToken(), 3, "13800000003", "3.3.3", again);
        assertEquals(0, code);
        assertEquals("100003", again.getCyUid());
        // The same business token as the first login shows that the earlier session was restored
        // rather than a new one created.
        assertEquals(first.getBusinessToken(), again.getBusinessToken());

        // An unknown token is refused with 309, a different code from the wrong-password 308.
        assertEquals(309, RDLoginClient.get().tokenLogin("not-a-token", 3, "13800000003", "3.3.3", new CYLoginInfo()));
    }
}
