/*
 * Checks that a call pushed by the server reaches the BaseInterface registered for its facility,
 * with its method name and packed arguments intact. Before each test a stub server starts on a
 * free port and the client is pointed at it, and after each test the client disconnects and the
 * server stops. The test registers a ProbeNotify interface that decodes a string and a number,
 * logs in, and pushes notifyMsg to the user. It then waits on a latch for the callback thread.
 */
package com.belrebex.component.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDLoginClient;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.StubServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A call from the server reaches the interface the app registered for its facility. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerPushTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.createDefault();
        server.start(0, 0);
        SettingsManager.getInstance().initServers("127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        NodeDispatcher.getInstance().disconnect();
        server.stop();
    }

    @Test
    public void pushToTheLoggedInUserReachesTheRegisteredInterface() throws Exception {
        // Holds the method, the string and the number as text; they are written on the callback
        // thread and read only after the latch is released.
        final String[] received = new String[3];
        final CountDownLatch arrived = new CountDownLatch(1);
        new BaseInterface("ProbeNotify") {
            @Override
            public void __process(String method, byte[] reqData) throws PackException {
                MessagePacker packer = new MessagePacker();
                packer.setUnpackBuffer(reqData);
                // The field count and each field's tag are read and ignored, so the values must be
                // taken in the order Fields packed them: the string first, then the number.
                packer.getFieldCount();
                packer.getField();
                received[0] = method;
                received[1] = packer.getString();
                packer.getField();
                received[2] = String.valueOf(packer.getLong());
                arrived.countDown();
            }
        };
        RDGuardDevice device = new RDGuardDevice();
        assertEquals(0, RDLoginClient.get().login("13800000001", "chen1234", "3.3.3", device,
                new RDLoginInfo(), new CYLoginInfo(), 10000, false));

        // The result is how many connections the push went to; 1 means the session opened by the
        // login above was found.
        int sent = server.push("100001", "ProbeNotify", "notifyMsg", new Fields().string("hello").number(42).toBytes());

        assertEquals(1, sent);
        // Delivery happens on another thread, so the assertions below wait for the latch before
        // reading received.
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        assertEquals("notifyMsg", received[0]);
        assertEquals("hello", received[1]);
        assertEquals("42", received[2]);
    }
}
