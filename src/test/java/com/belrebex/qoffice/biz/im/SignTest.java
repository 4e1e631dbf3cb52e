package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belrebex.qoffice.biz.im.ChatTest.row;
import static com.belrebex.qoffice.biz.im.ChatTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organisation's announcements (stubserver/announcements.json, published to its people):
 * they come as cards of the announcement chat and are listed by the announcements app
 * (SignActivity, app code 44321846 on the service tab).
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    /**
     * The announcements arrive unread in their chat; the app lists them newest first with their
     * publishers, and opening one opens its page and marks it read, which the list keeps. (The
     * app keeps the announcements of earlier servers in the same process: only the newest two
     * are this server's.)
     */
    @Test
    public void announcementsAreListedAndOpenedOnce() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        View chat = row(main, "Announcements");
        assertEquals("New expense policy", text(chat, R.id.conversation_item_message));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.unread_message_count).getVisibility());

        Activity list = openAnnouncements(main);
        RecyclerView items = (RecyclerView) list.findViewById(R.id.list);
        View newest = items.getChildAt(0);
        assertEquals("New expense policy", text(newest, R.id.title));
        assertEquals("Finance", text(newest, R.id.content));
        assertEquals("Office closed on Friday", text(items.getChildAt(1), R.id.title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.flag).getVisibility());

        newest.findViewById(R.id.item_root).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://share.example/notice?id=2&callback=notifyworkanno", page.getDataString());
        TestHost.idle(300);
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.flag).getVisibility());
        list.finish();

        items = (RecyclerView) openAnnouncements(main).findViewById(R.id.list);
        assertEquals(View.GONE, items.getChildAt(0).findViewById(R.id.flag).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(1).findViewById(R.id.flag).getVisibility());
    }

    /**
     * A person of two organisations: the cards listed under the first are listed under the
     * second as well, as a card names no organisation.
     */
    @Test
    public void announcementsAreListedInEachOrganisation() throws Exception {
        Store.Org team = server.store().addTeam("Field team", "", "");
        server.store().userByMobile("13800000001").memberships.add(new Store.Membership(team.id, 0));
        Activity main = TestHost.login("13800000001", "chen1234");
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        RecyclerView items = (RecyclerView) openAnnouncements(main).findViewById(R.id.list);
        assertEquals("New expense policy", text(items.getChildAt(0), R.id.title));

        AccountManager.getInstance().setCurrentOrgId(team.id);
        SignActivity.startActivity(main);
        Activity list = TestHost.follow(main, 3000);
        TestHost.idle(1000);
        items = (RecyclerView) list.findViewById(R.id.list);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals("New expense policy", text(items.getChildAt(0), R.id.title));
    }

    /** Service tab, the announcements app. */
    private static Activity openAnnouncements(Activity main) throws Exception {
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(1500);
        View app = ShareTest.find(main.getWindow().getDecorView(), "Attendance");
        while (!app.isClickable()) {
            app = (View) app.getParent();
        }
        app.performClick();
        Activity list = TestHost.follow(main, 3000);
        assertEquals(SignActivity.class, list.getClass());
        TestHost.idle(1000);
        return list;
    }
}
