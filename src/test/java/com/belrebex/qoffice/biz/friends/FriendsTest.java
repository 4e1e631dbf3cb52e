package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.util.RequestStatus;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.util.DataCallback;
import com.belrebex.protocol.friendcenter.FriendCenterClient;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.contacts.FakePhoneContacts;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.StubServer;
import com.belrebex.stubserver.facility.FriendCenterFacility;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends: Wang Fang (13800000002) runs the app, reaching her friends through the app link a web
 * page uses (native://findfriend); the other users are protocol-level peers.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        Screens.signOut();
        TestHost.idle(200);
        server.stop();
    }

    /**
     * Add friends, phone contacts: the contacts that are users of the app are matched on the
     * server; one asked with a verification message and accepting on the phone is then among
     * my friends.
     */
    @Test
    public void matchedContactAskedAndAcceptingIsAFriend() throws Exception {
        FakePhoneContacts phone = Robolectric.setupContentProvider(FakePhoneContacts.class, ContactsContract.AUTHORITY);
        phone.add("Chen Li", "13800000001", null);
        phone.add("Plumber", "13911112222", null);
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        Activity friends = myFriends();

        Activity matched = matchPhoneContacts(friends);
        View row = Screens.waitForText(matched, "Chen Li", 3000);
        // only the contacts who use the app are offered
        assertNull(Screens.findText(matched.getWindow().getDecorView(), "Plumber"));
        while (row.findViewById(R.id.status) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.status).performClick();
        Activity verify = TestHost.follow(matched, 3000);
        ((EditText) verify.findViewById(R.id.msg_et)).setText("Wang from Sales");
        verify.findViewById(R.id.send_tv).performClick();
        TestHost.idle(1500);
        assertEquals(verify.getString(com.belrebex.base.R.string.add_friend_req_send), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());

        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            LongResult version = new LongResult();
            assertEquals(0, FriendCenterClient.__unpackAcceptFriend(chen.call("FriendCenter", "acceptFriend",
                    FriendCenterClient.__packAcceptFriend("100002", "Chen Li", "13800000001")), version));
        }
        TestHost.idle(1500);
        friends = myFriends();
        TestHost.idle(1000);
        assertNotNull(Screens.findText(friends.getWindow().getDecorView(), "Chen Li"));
    }

    /**
     * New friends: a user of the app among the phone's contacts who is no colleague stays listed
     * as a suggestion, and its add button asks for the verification message.
     */
    @Test
    public void suggestedContactIsAskedFromTheNewFriendsList() throws Exception {
        server.store().addUser("Lin Tao", "13911113333");
        FakePhoneContacts phone = Robolectric.setupContentProvider(FakePhoneContacts.class, ContactsContract.AUTHORITY);
        phone.add("Lin Tao", "13911113333", null);
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        Screens.waitForText(matchPhoneContacts(myFriends()), "Lin Tao", 3000);

        Activity friends = myFriends();
        ListView list = friends.findViewById(R.id.contacts_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity requests = TestHost.follow(friends, 3000);
        assertEquals(FriendsRequestActivity.class, requests.getClass());
        View row = Screens.waitForText(requests, "Lin Tao", 3000);
        while (row.findViewById(R.id.status) == null) {
            row = (View) row.getParent();
        }
        TextView status = row.findViewById(R.id.status);
        assertEquals(requests.getString(R.string.friend_add), status.getText().toString());
        status.performClick();
        assertEquals(VerificationActivity.class, TestHost.follow(requests, 3000).getClass());
    }

    /** My friends: a long press on the new-friends row above the friends offers nothing to delete. */
    @Test
    public void longPressOnNewFriendsRowOffersNoDelete() throws Exception {
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        Activity friends = myFriends();
        ListView list = friends.findViewById(R.id.contacts_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        TestHost.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** New friends: accepting a request the server no longer holds hides the progress and says so. */
    @Test
    public void refusedAcceptHidesTheProgress() throws Exception {
        TestHost.login("13800000002", "wang1234");
        Activity requests = requestsScreen(request("100005", "Sun Hao", 0));
        statusOf(requests, "Sun Hao").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestHost.idle(1500);
        assertFalse(progress.isShowing());
        assertEquals(requests.getString(com.belrebex.base.R.string.common_error), ShadowToast.getTextOfLatestToast());
    }

    /** New friends: the expiry tip of a second expired request opens verification for that one. */
    @Test
    public void expiredRequestTipVerifiesTheTappedOne() throws Exception {
        TestHost.login("13800000002", "wang1234");
        long expired = 8 * 24 * 3600 * 1000L;
        Activity requests = requestsScreen(request("100004", "Liu Yang", expired), request("100003", "Zhao Min", expired));
        statusOf(requests, "Liu Yang").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel).performClick();
        statusOf(requests, "Zhao Min").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        Activity verify = TestHost.follow(requests, 3000);
        assertEquals(VerificationActivity.class, verify.getClass());
        assertEquals("100003", verify.getIntent().getStringExtra("uid"));
    }

    /** The registration check of a number the server refuses reaches the caller as an error. */
    @Test
    public void refusedRegistrationCheckReportsAnError() throws Exception {
        server.register(new FriendCenterFacility() {
            {
                on("isMobileRegister", call -> Reply.status(700));
            }
        });
        TestHost.login("13800000002", "wang1234");
        final int[] code = {0};
        AppContext.getInstance().getFriendDataSource().checkFriend("13800000003", new DataCallback<Boolean>() {
            @Override
            public void onException(int errCode, String message) {
                code[0] = errCode;
            }
        });
        TestHost.idle(1500);
        assertEquals(700, code[0]);
    }

    /** Received friend requests (pending), made ageMs ago. */
    private static FriendRequest request(String uid, String name, long ageMs) {
        long time = System.currentTimeMillis() - ageMs;
        return new FriendRequest(uid, name, "", null, "Hello", "", RequestStatus.PENDING, time, time, time);
    }

    /** The new friends screen, showing these stored requests. */
    private static Activity requestsScreen(FriendRequest... requests) throws Exception {
        TestHost.idle(1500);
        DbManager.getInstance().getFriendRequestStore().saveFriendRequests(Arrays.asList(requests));
        TestHost.idle(500);
        Activity screen = Robolectric.buildActivity(FriendsRequestActivity.class).setup().get();
        TestHost.idle(1000);
        return screen;
    }

    /** The status button of the row showing name. */
    private static View statusOf(Activity screen, String name) throws Exception {
        View row = Screens.waitForText(screen, name, 3000);
        while (row.findViewById(R.id.status) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.status);
    }

    /** Add friends, phone contacts, match: the screen of the matched contacts. */
    private static Activity matchPhoneContacts(Activity friends) throws Exception {
        friends.findViewById(R.id.add_friends).performClick();
        Activity add = TestHost.follow(friends, 3000);
        add.findViewById(R.id.add_book_layout).performClick();
        Activity match = TestHost.follow(add, 3000);
        match.findViewById(R.id.btn_match).performClick();
        return TestHost.follow(match, 5000);
    }

    /** My friends, opened by the app link a web page uses. */
    private static Activity myFriends() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://findfriend"));
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity friends = TestHost.follow(redirect, 3000);
        assertEquals(MyFriendsActivity.class, friends.getClass());
        TestHost.idle(500);
        return friends;
    }
}
