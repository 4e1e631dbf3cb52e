package com.belrebex.qoffice.biz.rolodex;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business cards from the start: the card holder opened from the contacts tab, a card typed in by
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

    /** Finds the view showing text under root and clicks it as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not shown", view);
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError(text + " is not clickable");
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static Activity openCards(Activity main) throws InterruptedException {
        main.findViewById(R.id.tab_contacts).performClick();
        TestHost.idle(500);
        main.findViewById(R.id.rolodex_layout).performClick();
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
        edit.findViewById(R.id.btnRight).performClick();
        Activity info = TestHost.follow(edit, 5000);
        assertTrue(info instanceof RolodexInfoActivity);
        assertTrue(edit.isFinishing());
        TestHost.idle(500);

        cards.findViewById(R.id.changeListSort).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cards.getString(com.belrebex.base.R.string.card_list_sort_pinyin));
        TestHost.idle(500);
        ListView list = cards.findViewById(R.id.card_list);
        layout(list);
        String shown = TestHost.texts(cards);
        assertTrue(shown, shown.contains("[W]\n  [王芳]"));
    }
}
