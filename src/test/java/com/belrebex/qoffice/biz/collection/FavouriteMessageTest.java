/*
 * A chat peer sends a text to the signed-in user, who saves it from the chat; the success toast is
 * checked. The favourites list then opens the message's detail, which must show the text and the
 * sender. The detail's overflow opens a popup whose delete closes the detail, and the result
 * delivered back to the list removes the row. Reopening the list checks that the deletion reached
 * the server and not just the shown list.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.widget.PopupWindow;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat message saved to the favourites shows in the list; its detail shows the text and who
 * sent it, and a delete there takes it off the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteMessageTest {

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
    public void messageSavedFromAChatOpensInItsDetailAndIsDeletedThere() throws Exception {
        String text = "Quarterly review moved to 3pm";
        // The peer's connection closes at the end of the block, so the message has already been
        // sent when the user signs in.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            chen.sendText("100002", "Chen Li", text);
        }
        Activity main = TestHost.login("13800000002", "wang1234");
        Activity chat = FavouriteSteps.openChat(main, "Chen Li");
        FavouriteSteps.collect(chat, text);
        assertEquals(chat.getString(com.belrebex.base.R.string.chat_collect_success), ShadowToast.getTextOfLatestToast());
        chat.finish();

        Activity list = FavouriteTest.openFavourites(main);
        Screens.tapText(list, text);
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, text, 3000);
        Screens.waitForText(detail, "Chen Li", 3000);

        detail.findViewById(R.id.more_fi).performClick();
        // The menu is a PopupWindow rather than a dialog, so it is reached through the application
        // shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.collection_detail_delete).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(list, detail);
        assertNull(Screens.findText(list.getWindow().getDecorView(), text));

        list.finish();
        list = FavouriteTest.openFavourites(main);
        assertNull(Screens.findText(list.getWindow().getDecorView(), text));
    }
}
