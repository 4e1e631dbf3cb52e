package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.friendcenter.FriendCenterClient;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.protocol.friendcenter.UnfiendInfo;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My friends: a friend removed with a long press. Wang Fang (13800000002) runs the app. */
@RunWith(RobolectricTestRunner.class)
public class FriendRemoveTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Signs out while the server still answers; the idle lets that finish before the stop.
        Screens.signOut();
        TestHost.idle(200);
        server.stop();
    }

    /** The friend removed and confirmed leaves my list, and I leave the friend's on the server. */
    @Test
    public void friendRemovedLeavesBothLists() throws Exception {
        // Each peer is closed by try-with-resources before the next peer or the app connects, and
        // both protocol calls must return 0.
        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            assertEquals(0, FriendCenterClient.__unpackAddFriend(chen.call("FriendCenter", "addFriend",
                    FriendCenterClient.__packAddFriend("100002", "Wang Fang", "Chen Li", "13800000001", "", "Hello"))));
        }
        try (ImPeer wang = new ImPeer(server, "13800000002", "wang1234")) {
            assertEquals(0, FriendCenterClient.__unpackAcceptFriend(wang.call("FriendCenter", "acceptFriend",
                    FriendCenterClient.__packAcceptFriend("100001", "Wang Fang", "13800000002")), new LongResult()));
        }
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://findfriend"));
        // The redirect activity reads the link and starts the friends screen, which follow returns
        // with a 3000 ms limit.
        Activity friends = TestHost.follow(Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get(), 3000);
        TestHost.idle(1000);

        View row = Screens.waitForText(friends, "Chen Li", 3000);
        ListView list = (ListView) friends.findViewById(R.id.contacts_listview);
        // The text view found sits inside the list item; climbing to the list's direct child gives
        // the view that getPositionForView can place.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Calls the long-press listener directly with the row's position and id, in place of a
        // real long press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        // The first choice in the long-press menu is taken as delete, and its confirm dialog is
        // then the newest dialog.
        shadowOf(choices).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        // Null means no view on the screen still shows Chen Li.
        assertNull(Screens.findText(friends.getWindow().getDecorView(), "Chen Li"));

        try (ImPeer chen = new ImPeer(server, "13800000001", "chen1234")) {
            ArrayList<FriendInfo> theirs = new ArrayList<>();
            assertEquals(0, FriendCenterClient.__unpackGetFriendData(chen.call("FriendCenter", "getFriendData",
                    FriendCenterClient.__packGetFriendData(-1)), theirs, new ArrayList<UnfiendInfo>(), new LongResult(),
                    new ConnectResult()));
            // Chen's friend list on the server is empty, so the removal reached both sides.
            assertEquals(0, theirs.size());
        }
    }
}
