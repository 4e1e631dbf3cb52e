/*
 * A chat peer sends a position message whose content is a published image and whose extra carries
 * a title, an address and coordinates. The user saves it from the chat by that content string. The
 * favourites row is found by the place's title. Tapping it must open PositionLookActivity, showing
 * the title and address, with the coordinates as intent extras.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A position sent in a chat and saved to the favourites is listed with its place, and opens on
 * the map screen at that place.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritePositionTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void positionSavedFromAChatOpensOnTheMap() throws Exception {
        String snapshot = server.files().publish(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            FavouriteSteps.send(chen, "100002", "Chen Li", MessageVo.TYPE_POSITION, snapshot,
                    "{\"title\":\"Lakeside Works\",\"address\":\"8 Lake Road\",\"latitude\":31.23,\"longitude\":121.47}");
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity chat = FavouriteSteps.openChat(main, "Chen Li");
        FavouriteSteps.collect(chat, snapshot);
        chat.finish();

        Activity list = FavouriteTest.openFavourites(main);
        // tapText climbs from the title's text view to the first parent that takes taps, so the
        // whole row is tapped.
        Screens.tapText(list, "Lakeside Works");
        Activity map = TestHost.follow(list, 3000);
        assertEquals(PositionLookActivity.class, map.getClass());
        Screens.waitForText(map, "Lakeside Works", 3000);
        Screens.waitForText(map, "8 Lake Road", 3000);
        // With a default of 0, a missing extra cannot pass for 31.23; the tolerance of 1e-9 allows
        // only rounding error.
        assertEquals(31.23, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.47, map.getIntent().getDoubleExtra("longitude", 0), 1e-9);
    }
}
