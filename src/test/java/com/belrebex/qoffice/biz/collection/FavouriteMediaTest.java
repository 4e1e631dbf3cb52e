/*
 * Publishes a picture and a voice file on the stub server's file store. A chat peer sends both to
 * the signed-in user as image and voice messages, each with its JSON extra, and the user saves
 * each from the chat into the favourites. The favourites list is a RecyclerView read by position,
 * newest first, so the voice is row 0 and the picture row 1. The voice's detail must show its
 * player with the length from the extra. The picture's detail must open the picture viewer with a
 * single entry carrying the published URL.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * A picture and a voice message saved from a chat: the picture's detail shows it and opens it in
 * the picture viewer, the voice's detail shows its player with its length.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteMediaTest {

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
    public void pictureAndVoiceSavedFromAChatOpenInTheirDetails() throws Exception {
        // publish returns the string that the messages carry and that the viewer's entry must
        // equal.
        String picture = server.files().publish(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String voice = server.files().publish(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // Try-with-resources closes the peer once both messages are sent, before the user logs in.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            FavouriteSteps.send(chen, "100002", "Chen Li", MessageVo.TYPE_IMAGE, picture, "{\"width\":800,\"height\":600}");
            FavouriteSteps.send(chen, "100002", "Chen Li", MessageVo.TYPE_VOICE, voice, "{\"duration\":7}");
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity chat = FavouriteSteps.openChat(main, "Chen Li");
        FavouriteSteps.collect(chat, picture);
        FavouriteSteps.collect(chat, voice);
        chat.finish();

        // Newest first: the voice, then the picture.
        Activity list = FavouriteTest.openFavourites(main);
        View voiceRow = row(list, 0);
        voiceRow.performClick();
        Activity detail = TestHost.follow(list, 3000);
        assertEquals(View.VISIBLE, detail.findViewById(com.belrebex.base.R.id.record_view).getVisibility());
        // A duration of 7 in the voice message's extra is shown as the text 7''.
        Screens.waitForText(detail, "7''", 3000);
        detail.finish();

        row(list, 1).performClick();
        detail = TestHost.follow(list, 3000);
        View pictureView = detail.findViewById(R.id.pic_view);
        assertEquals(View.VISIBLE, pictureView.getVisibility());
        pictureView.performClick();
        Intent viewer = Screens.nextStarted(detail, 3000);
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<PictureVo> images = viewer.getParcelableArrayListExtra("urls");
        assertEquals(1, images.size());
        assertEquals(picture, images.get(0).getUrl());
    }

    /**
     * findViewByPosition returns null for rows that are not laid out, so positions 0 and 1 must
     * both be on screen.
     */
    private static View row(Activity list, int position) {
        android.support.v7.widget.RecyclerView recycler =
                (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycler_view);
        return recycler.getLayoutManager().findViewByPosition(position);
    }
}
