/*
 * Checks that a logged-in client that loses its server connection comes back and receives pushes
 * again. The test logs in against a stub server and registers a ConnectionHandler that opens
 * channels and, in quick mode, adds a token login while counting those reconnects. It then
 * restarts the server on the same port and keeps pushing until one push is accepted. It passes
 * only if the push reaches the registered interface and exactly one quick reconnect happened.
 */
package com.belrebex.component.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.component.aace.callback.ConnectionHandler;
import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.connect.ConnectResult;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.StubServer;

import java.nio.channels.SocketChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lost logged-in connection is opened again through the ConnectionHandler, session restored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReconnectTest {

    private StubServer server;

    @After
    public void stopServer() {
        // NodeDispatcher is a shared instance, so the handler is removed to keep later tests from
        // reconnecting through this test's token login.
        NodeDispatcher.getInstance().register((ConnectionHandler) null);
        NodeDispatcher.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void pushesArriveAgainAfterTheServerDroppedTheConnection() throws Exception {
        server = StubServer.createDefault();
        TestHost.startOn(server, 0, 0);
        // The port is read after starting, so the restart below can bind to exactly the same one.
        int port = server.getPort();
        SettingsManager.getInstance().initServers("127.0.0.1:" + port);
        final CYLoginInfo login = new CYLoginInfo();
        assertEquals(0, RDLoginClient.get().login("13800000001", "chen1234", "3.3.3", new RDGuardDevice(),
                new RDLoginInfo(), login, 10000, false));
        // A one-element array lets the anonymous handler increment a count that the method can
        // read afterwards.
        final int[] quickConnects = {0};
        // what AccountManager.getChannel does: a token login on a new connection
        NodeDispatcher.getInstance().register(new ConnectionHandler() {
            @Override
            public SocketChannel getChannel(boolean isQuickMode, boolean isAutoLogin) {
                SocketChannel channel = SettingsManager.getInstance().openChannel(isQuickMode, new ConnectResult());
                // Failed opens and non-quick requests come back untouched; only a quick reconnect
                // gets the extra token login.
                if (channel == null || !isQuickMode) {
                    return channel;
                }
                quickConnects[0]++;
                int code = RDLoginClient.get().tokenLogin(login.getLoginToken(), 1, "13800000001", "3.3.3",
                        new CYLoginInfo());
                // A failed token login hands back no channel instead of one without a session.
                return code == 0 ? channel : null;
            }
        });
        final CountDownLatch arrived = new CountDownLatch(1);
        // The instance is built and not kept: the test relies on construction alone to make it
        // receive ProbeNotify calls.
        new BaseInterface("ProbeNotify") {
            @Override
            public void __process(String method, byte[] reqData) {
                arrived.countDown();
            }
        };
        // a call that needs the session marks the connection as logged in
        assertEquals(0, RDLoginClient.get().tokenLogin(login.getLoginToken(), 1, "13800000001", "3.3.3",
                new CYLoginInfo()));

        // Stopping drops the client's connection; starting again on the old port lets the
        // reconnect find the server where it was.
        server.stop();
        TestHost.startOn(server, port, 0);

        // push returns 0 while no session for the user is connected, so it is retried every 100 ms
        // for up to 15 s until the reconnected, token-logged-in channel accepts it.
        long deadline = System.currentTimeMillis() + 15000;
        while (server.push("100001", "ProbeNotify", "notifyMsg", new Fields().toBytes()) == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        // Exactly one quick connect shows that the restored session came through the handler's
        // token login, and only once.
        assertEquals(1, quickConnects[0]);
    }
}
