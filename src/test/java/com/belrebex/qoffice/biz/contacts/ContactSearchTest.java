/*
 * Exercises colleague search over the synced directory. Initials and a full phone number each
 * narrow the results to the right person, and a partial phone match is shown with a coloured span.
 * Picking results from two searches keeps both colleagues in the recent-users history stored in
 * preferences. The picker adapter's more-friends row must be labelled with its category. Every
 * test but the last signs in through the contacts tab and opens search from its search box; the
 * last only builds a bare activity and an adapter.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.contacts.adapter.SelectSearchAdapter;
import com.belrebex.qoffice.biz.contacts.model.SimpleUserVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.stubserver.StubServer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The colleague search opened from the contacts tab, over the synced organisation. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pinyinInitialsAndPhoneFindTheColleague() throws Exception {
        Activity main = Screens.contactsTab();
        Activity search = openSearch(main);
        EditText input = search.findViewById(com.belrebex.base.R.id.et_search);

        // Two lower-case initials are expected to match one colleague and not another; the 2000 ms
        // idle covers the search before its results show.
        input.setText("zm");
        TestHost.idle(2000);
        String found = TestHost.texts(search);
        assertTrue(found, found.contains("Zhao Min"));
        assertFalse(found, found.contains("Wang Fang"));

        // setText replaces the previous query, so this search starts afresh rather than narrowing
        // "zm".
        input.setText("13800000002");
        TestHost.idle(2000);
        found = TestHost.texts(search);
        assertTrue(found, found.contains("Wang Fang"));
        assertFalse(found, found.contains("Zhao Min"));
    }

    @Test
    public void colleagueOpenedFromAColleagueSearchKeepsEarlierRecentColleagues() throws Exception {
        Activity main = Screens.contactsTab();
        Activity search = openSearch(main);
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("13800000003");
        TestHost.idle(2000);
        Screens.clickRow(search, "Zhao Min");

        // A second, user-only search is started directly with an empty query and followed from the
        // main screen.
        SearchActivity.startActivity(main, SearchActivity.TYPE_USER, "");
        Activity userSearch = TestHost.follow(main, 3000);
        ((EditText) userSearch.findViewById(com.belrebex.base.R.id.et_search)).setText("13800000002");
        TestHost.idle(2000);
        Screens.clickRow(userSearch, "Wang Fang");

        // The history is read straight from preferences as a Gson-typed list; the anonymous
        // TypeToken subclass keeps the element type at runtime.
        List<SimpleUserVO> recent = PrefsStore.getInstance().getObject("search_user_history",
                new TypeToken<List<SimpleUserVO>>() {
                }.getType());
        List<String> uids = new ArrayList<>();
        for (SimpleUserVO vo : recent) {
            uids.add(vo.getUid());
        }
        // Order is checked: the colleague opened second comes first, and the earlier one is kept
        // behind it rather than dropped.
        assertEquals(Arrays.asList("100002", "100003"), uids);
    }

    @Test
    public void matchedPhoneIsHighlighted() throws Exception {
        Activity main = Screens.contactsTab();
        Activity search = openSearch(main);
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("0000002");
        TestHost.idle(2000);

        // The query is only the number's tail, so the view whose whole text is the number is found
        // and checked for highlighting.
        TextView number = Screens.textView(search.getWindow().getDecorView(), "13800000002");
        assertNotNull(TestHost.texts(search), number);
        CharSequence shown = number.getText();
        // Highlighting is taken as at least one ForegroundColorSpan anywhere in the text; its
        // exact range is not checked.
        assertTrue(shown instanceof Spanned
                && ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class).length > 0);
    }

    @Test
    public void moreFriendsRowOfThePickerSearchNamesItsCategory() {
        // A plain Activity is enough, as the adapter gets it only as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewItem more = new ViewItem();
        more.type = ViewItem.TYPE_MORE_FRIEND;
        // The only list item is the more-friends row; the other lists, the counts and the set are
        // left empty.
        SelectSearchAdapter adapter = new SelectSearchAdapter(activity, "", Arrays.asList(more),
                new ArrayList<>(), new ArrayList<>(), 0, 0, 0, new HashSet<>());
        View row = adapter.getView(0, null, null);
        // The expected label is built from the same format resource and argument, so it follows
        // the resources rather than a fixed text.
        String label = activity.getString(com.belrebex.base.R.string.search_more_category,
                activity.getString(com.belrebex.base.R.string.my_friends));
        assertNotNull(Screens.textView(row, label));
    }

    /** Taps the contacts tab's search box and gives the search screen. */
    private static Activity openSearch(Activity main) throws Exception {
        // The search box is taken from the main activity's contacts tab; follow gives the search
        // screen it starts.
        main.findViewById(com.belrebex.base.R.id.search).performClick();
        return TestHost.follow(main, 3000);
    }
}
