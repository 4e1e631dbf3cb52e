package com.belrebex.qoffice;

import android.app.Activity;

import com.belrebex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, as Android would: the server replacement on 127.0.0.1, then the
 * launcher activity; logs in with the seeded user and prints the screen it reaches.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = TestHost.startServer();
        try {
            Activity main = TestHost.login("13800000001", "chen1234");
            System.out.println("== screen: " + main.getClass().getName());
            System.out.println(TestHost.texts(main));
        } finally {
            server.stop();
        }
    }
}
