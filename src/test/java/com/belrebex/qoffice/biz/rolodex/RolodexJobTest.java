/*
 * Three Robolectric cases cover the card holder. The first saves a card by hand and finds it under
 * its letter in the list sorted by pinyin. The second shows that with no stored cards the list
 * still reaches its listener, as an empty list. The third saves a card with an address to the
 * phone's contacts. The package-level helpers layout and openCards are also used by the other card
 * tests. Each case starts its own stub server and grants the contacts and camera permissions.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.FakePhoneContacts;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business cards from the start: the card holder opened by its app code, a card typed in by
 * hand and saved to the card service, then the list by letter shows it under its name's letter.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Views and dialogs built in tests have no size until laid out. A ListView creates its rows
     * only during layout, so callers lay out a tree at 1080 by 1920 before reading or tapping its
     * text.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The business card app, opened by its code as the work tab's apps are. */
    static Activity openCards(Activity main) throws InterruptedException {
        // Opens the app code "8" with empty arguments and 0, then returns the screen that the
        // launch starts.
        CoreHelper.openAppWithArgs(main, "8", "", "", 0);
        return TestHost.follow(main, 3000);
    }

    @Test
    public void cardSavedByHandIsListedUnderItsLetter() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = openCards(main);
        assertTrue(cards instanceof RolodexMainActivity);

        cards.findViewById(R.id.rela_rolodex_manual_input).performClick();
        Activity edit = TestHost.follow(cards, 3000);
        ((EditText) edit.findViewById(R.id.name)).setText("王芳");
        // the Phone group's add button gives a row to type the number in
        ViewGroup groups = edit.findViewById(R.id.phone);
        groups.getChildAt(0).findViewById(R.id.add_phone).performClick();
        EditText number = groups.getChildAt(0).findViewById(R.id.tv_value);
        number.setText("13912345678");
        // The right-hand title button saves the card. The editor finishes and the new card's info
        // page opens.
        edit.findViewById(R.id.btnRight).performClick();
        Activity info = TestHost.follow(edit, 5000);
        assertTrue(info instanceof RolodexInfoActivity);
        assertTrue(edit.isFinishing());
        TestHost.idle(500);

        // The sort button shows a dialog, and the pinyin option is tapped by its string resource,
        // so the match does not depend on the language.
        cards.findViewById(R.id.changeListSort).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(menu);
        TestHost.tap(menu, cards.getString(com.belrebex.base.R.string.card_list_sort_pinyin));
        TestHost.idle(500);
        ListView list = cards.findViewById(R.id.card_list);
        layout(list);
        String shown = TestHost.texts(cards);
        // The expected text is the pinyin initial W as a header line, with the typed name indented
        // on the next line, so the card was sorted under the first letter of its name.
        assertTrue(shown, shown.contains("[W]\n  [王芳]"));
    }

    /** With no cards stored, the card list still reaches its listener, as an empty list. */
    @Test
    public void anEmptyCardListReachesTheListener() throws Exception {
        TestHost.login("13800000001", "chen1234");
        // cards an earlier case of this class saved are kept by the app's database
        DbManager.getInstance().getDaoSession().getRolodexInfoDao().deleteAll();
        // Every delivery is collected, so a listener called twice fails the size check as surely
        // as one never called.
        final List<List<CardRecord>> received = new ArrayList<>();
        AppContext.getInstance().getRolodexRemoteService().loadRolodexList(new DataListener<List<CardRecord>>() {
            @Override
            public void onDataReceived(List<CardRecord> data) {
                received.add(data);
            }

            @Override
            public void onException(int code, String message) {
            }
        });
        TestHost.idle(1000);
        assertEquals(1, received.size());
        assertTrue(received.get(0).isEmpty());
    }

    /** A card saved to the phone's contacts keeps its address there as a postal address. */
    @Test
    public void cardSavedToThePhoneKeepsItsAddress() throws Exception {
        // FakePhoneContacts answers for the contacts authority from the start, so the card's later
        // save to the phone lands in it and can be queried back.
        Robolectric.setupContentProvider(FakePhoneContacts.class, ContactsContract.AUTHORITY);
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity cards = openCards(main);
        cards.findViewById(R.id.rela_rolodex_manual_input).performClick();
        Activity edit = TestHost.follow(cards, 3000);
        ((EditText) edit.findViewById(R.id.name)).setText("Zhao Min");
        ViewGroup groups = edit.findViewById(R.id.phone);
        ((EditText) groups.getChildAt(0).findViewById(R.id.tv_value)).setText("13912345678");
        // a new card's group title adds a row to the group
        View address = null;
        // All groups are scanned and the one titled Address is clicked to add its row. If no group
        // has that title, address stays null and assertNotNull reports the editor's texts.
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView label = groups.getChildAt(i).findViewById(R.id.tv_item_name);
            if ("Address".contentEquals(label.getText())) {
                address = groups.getChildAt(i);
                label.performClick();
            }
        }
        assertNotNull(TestHost.texts(edit), address);
        ((EditText) address.findViewById(R.id.tv_value)).setText("Building 2, Lakeside Road");
        edit.findViewById(R.id.btnRight).performClick();
        Activity info = TestHost.follow(edit, 5000);
        TestHost.idle(1000);

        // savelocal writes the card to the phone's contacts. The query then reads every postal
        // address's formatted text, and exactly one row equal to the typed address must come back.
        info.findViewById(R.id.savelocal).performClick();
        TestHost.idle(1000);
        List<String> addresses = new ArrayList<>();
        try (Cursor cursor = info.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS}, null, null, null)) {
            while (cursor.moveToNext()) {
                addresses.add(cursor.getString(0));
            }
        }
        assertEquals(Collections.singletonList("Building 2, Lakeside Road"), addresses);
    }
}
