/*
 * Logs Wang Fang in against a stub server and walks from the friends screen through Add friends to
 * the search screen. That one search screen then handles three cases in turn: a registered number
 * opens that user's card, an unregistered number raises a dialog with the "does not exist" text,
 * and the contacts button leads to the matching screen. Each lookup types the number and taps the
 * first row of the search list.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add friends, Search: a user looked up by mobile number. Wang Fang (13800000002) runs the app. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        Screens.signOut();
        TestHost.idle(200);
        server.stop();
    }

    /**
     * A user's number opens the user's card; a number nobody has is answered "does not exist";
     * "Add friends from contacts" goes on to the phone's contacts.
     */
    @Test
    public void numberOpensTheUsersCardOrIsUnknown() throws Exception {
        TestHost.login("13800000002", "wang1234");
        TestHost.idle(1500);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://findfriend"));
        Activity friends = TestHost.follow(Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get(), 3000);
        friends.findViewById(R.id.add_friends).performClick();
        Activity add = TestHost.follow(friends, 3000);
        // The search button's id comes from the base module's R, not the app's.
        add.findViewById(com.belrebex.base.R.id.search).performClick();
        Activity search = TestHost.follow(add, 3000);

        lookUp(search, "13800000001");
        // Follows from search, not from add, because the card is started by the search screen.
        Activity card = TestHost.follow(search, 3000);
        assertEquals(PersonDetailActivity.class, card.getClass());
        TestHost.idle(1000);
        assertTrue(TestHost.texts(card), TestHost.texts(card).contains("[Chen Li]"));

        // The card opened above stays open, and the second lookup runs on the same search screen.
        lookUp(search, "13912345678");
        TestHost.idle(1000);
        // getLatestDialog returns the most recently shown dialog, which here must be the
        // unknown-user one.
        Dialog unknown = ShadowDialog.getLatestDialog();
        assertTrue(unknown.isShowing());
        assertNotNull(Screens.findText(unknown.getWindow().getDecorView(), search.getString(R.string.user_does_not_exist)));
        unknown.dismiss();

        search.findViewById(R.id.add_friends_from_contacts).performClick();
        assertEquals(MatchContactsActivity.class, TestHost.follow(search, 3000).getClass());
    }

    /** Types the number and taps the list's first row, which looks the number up. */
    private static void lookUp(Activity search, String number) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(number);
        // Gives the list time to show the row for the typed number before it is tapped.
        TestHost.idle(1000);
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // Taps row 0, which the list is expected to offer for the typed number.
        shadowOf(list).performItemClick(0);
    }
}
