/*
 * Exercises official accounts from Wang Fang's logged-in app, with the store's account data coming
 * from stubserver/openaccounts.json. In the first test, Chen's peer sends a packed card message
 * that is opened from the chat. From the card the test follows the account, then checks its menu
 * answer and the chat input's batch-edit switch, and finally starts the followed-accounts screen.
 * In the second test, the detail page is opened directly by its OPENID extra and the account is
 * followed. A fresh detail then shows "receive messages" switched on. The app's singletons carry
 * state between tests, so the second test unfollows the account again.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatTest;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.service.impl.OpenAccountService;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Official accounts (stubserver/openaccounts.json): Wang Fang (13800000002) runs the app; a
 * colleague, a protocol-level peer, shares an account's card in a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // Granted before login so that any screen asking for contact-writing permission has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        // Followed by 200 ms of idle time so the app can finish with the server before it stops.
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * The shared card opens the account's page with what the server holds of it; following it
     * opens the account's chat, whose menu items the account answers there, and the account is
     * then listed on the screen of the accounts the user follows.
     */
    @Test
    public void sharedAccountIsShownAndFollowed() throws Exception {
        Activity main = TestHost.login("13800000002", "wang1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(500);
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            ImMessage card = new ImMessage();
            // The card travels as an ImMessage of type 21. Its message text is what shows in the
            // chat, and its extdata JSON carries the account's openId, 30001.
            card.setType(21);
            card.setUserName("Chen Li");
            card.setSeqId(System.currentTimeMillis());
            card.setMessage("Lakeside Canteen".getBytes("UTF-8"));
            card.setExtdata("{\"openId\":\"30001\",\"name\":\"Lakeside Canteen\",\"avatar\":\"\"}".getBytes("UTF-8"));
            // Chen's peer is closed right after sending, before Wang's app opens the conversation.
            chen.send("100002", 1, MessagePacker.pack(card), false);
            TestHost.idle(1500);
        }
        View row = ChatTest.row(main, "Chen Li");
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // indexOfChild gives the row's place among the laid-out children; adding the first visible
        // position turns it into the adapter position.
        shadowOf(list).performItemClick(list.indexOfChild(row) + list.getFirstVisiblePosition());
        Activity chat = TestHost.follow(main, 3000);
        TestHost.idle(1000);

        View shared = ChatTest.message(chat, "Lakeside Canteen");
        assertNotNull(shared);
        // The text view found is nested inside the card. Walking up the parents reaches the card
        // container, which has the click handling.
        while (shared.getId() != R.id.message_receive_openaccount) {
            shared = (View) shared.getParent();
        }
        shared.performClick();
        Activity page = TestHost.follow(chat, 3000);
        TestHost.idle(1000);
        // Each field must match what the server holds for account 30001.
        assertEquals("Lakeside Canteen", text(page, R.id.as_name));
        assertEquals("The week's menus and opening hours.", text(page, R.id.as_introduce));
        assertEquals("Lakeside Works", text(page, R.id.as_compangname));
        assertEquals("0574-88880001", text(page, R.id.as_kefuPhone));
        assertEquals("Building 2, ground floor", text(page, R.id.as_addr));

        // Submitting follows the account and opens its chat, which must be titled with the
        // account's name.
        page.findViewById(R.id.ib_submit).performClick();
        Activity accountChat = TestHost.follow(page, 3000);
        assertEquals(ChatDetailActivity.class, accountChat.getClass());
        assertEquals("Lakeside Canteen", text(accountChat, R.id.chat_detail_title));
        // its menu bar: an item the account answers itself is answered in the chat
        TestHost.idle(500);
        View today = find(accountChat.getWindow().getDecorView(), "Today");
        assertNotNull(TestHost.texts(accountChat), today);
        // The menu text itself has no listener, so the walk goes up to the nearest ancestor that
        // has one.
        while (!today.hasOnClickListeners()) {
            today = (View) today.getParent();
        }
        today.performClick();
        TestHost.idle(1500);
        // The account's answer appears as a message in the same chat.
        assertNotNull(ChatTest.message(accountChat, "Today: noodles with beef, green salad."));
        // the chat's input takes the host's batch-edit mode and its forward / delete switch
        InputFragment input = (InputFragment) ((FragmentActivity) accountChat).getSupportFragmentManager()
                .findFragmentById(R.id.input_fragmemt);
        // Turning batch edit on and disabling forward/delete must disable the forward button.
        // Turning it off hides the batch-edit bar.
        input.toggleBatchEdit(true);
        input.setForwardDeleteEnabled(false);
        assertFalse(accountChat.findViewById(R.id.forword).isEnabled());
        input.toggleBatchEdit(false);
        assertEquals(View.GONE, accountChat.findViewById(R.id.editbatch).getVisibility());

        // the followed accounts' screen, started as Android starts it, lists it
        Activity followed = Robolectric.setupActivity(OpenAccountMainActivity.class);
        TestHost.idle(1000);
        String shown = TestHost.texts(followed);
        // TestHost.texts brackets each text, so "[Lakeside Canteen]" matches the whole text and
        // not part of another.
        assertTrue(shown, shown.contains("[Lakeside Canteen]"));
        // The empty-list message must not show once an account is followed.
        assertFalse(shown, shown.contains(followed.getString(com.belrebex.base.R.string.accountempty_a)));
    }

    /**
     * A followed account that is not muted shows "receive messages" switched on, and opening its
     * page leaves it unmuted.
     */
    @Test
    public void followedAccountShowsItsMessagesReceived() throws Exception {
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(500);
        // The detail page is opened by its OPENID extra, without going through a chat.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OpenAccountDetailActivity.class).putExtra("OPENID", "30001");
        Activity page = Robolectric.buildActivity(OpenAccountDetailActivity.class, open).setup().get();
        TestHost.idle(1000);
        page.findViewById(R.id.ib_submit).performClick();
        // Waits for the screen that following starts; the result itself is not checked.
        TestHost.follow(page, 3000);

        // A second detail built from the same intent reads the now-followed state.
        Activity followed = Robolectric.buildActivity(OpenAccountDetailActivity.class, open).setup().get();
        TestHost.idle(1000);
        assertTrue(((CompoundButton) followed.findViewById(R.id.as_recivemessage)).isChecked());
        // The manager is cast to the service implementation so that its cached account and
        // unfollow can be reached.
        OpenAccountService service = (OpenAccountService) AppContext.getInstance().getOpenAccountManager();
        assertFalse(service.getAccount("30001").isMute);
        // the app's singletons outlive the test: the account is left unfollowed for the next one
        service.unfollow("30001", null);
        TestHost.idle(1000);
    }

    /** The view showing that text, or null. */
    private static View find(View root, String text) {
        // Depth-first; an exact match on the whole displayed text is required.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the id is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
