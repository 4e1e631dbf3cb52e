/*
 * Opens the beacon detail through the same deep link as the job test but with an id the server
 * does not hold. It then checks that the error toast is the app's server-error text and that the
 * name field is left blank. The server is started fresh for each test, and only a login happens
 * before the link.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The beacon detail of a beacon the server doesn't have: the refusal (404) is shown as the
 * app's message for a server error, and the form stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconDetailRefusedTest {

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
    public void unknownBeaconIsRefusedWithItsMessage() throws Exception {
        TestHost.login("13800000001", "chen1234");
        // Id 99 was never registered, because this test saves no beacon, so the server refuses it.
        String data = "{\"id\":99,\"orgId\":" + server.store().org.id + "}";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://ibeacondetail?callback=cb1&data=" + URLEncoder.encode(data, "UTF-8")));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity detail = TestHost.follow(redirect, 3000);
        assertTrue(detail instanceof IBeaconDetailActivity);
        // Lets the refused load finish and post its toast before the toast is read.
        TestHost.idle(1000);

        // ShadowToast returns the text of the most recent toast, so a later toast would replace
        // this one.
        assertEquals(detail.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The name field keeps its initial empty text because no beacon data ever arrives.
        assertEquals("", ((EditText) detail.findViewById(R.id.edt_name)).getText().toString());
    }
}
