/*
 * Checks that ListDialog shows one entry per item and runs only the tapped item's onClick. It also
 * checks that updateItems swaps the whole item list on a dialog that was never shown.
 */
package com.belrebex.core.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDialogTest {

    /**
     * The item reports its own text into the shared list when clicked, so the test can see which
     * entry ran.
     */
    private static DialogItem item(final String text, final List<String> clicked) {
        return new DialogItem() {
            @Override
            public String getShowText() {
                return text;
            }

            @Override
            public void onClick() {
                clicked.add(text);
            }
        };
    }

    @Test
    public void tappingAnEntryRunsThatEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        ListDialog dialog = new ListDialog(activity, Arrays.asList(item("Copy", clicked), item("Delete", clicked)), true);
        dialog.show();
        // Runs work posted after show() so the list is populated before it is counted.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) dialog.findViewById(R.id.list_dialog_list);
        assertEquals(2, list.getCount());
        // Position 1 is the second entry, so only "Delete" should be recorded.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Delete"), clicked);
    }

    @Test
    public void updateItemsReplacesEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The String[] constructor is used here. The adapter is expected to return the strings
        // themselves as items.
        ListDialog dialog = new ListDialog(activity, new String[]{"a", "b", "c"});
        dialog.updateItems(Arrays.asList("x"));
        ListView list = (ListView) dialog.findViewById(R.id.list_dialog_list);
        // The three original entries are replaced, not appended to, leaving one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("x", list.getAdapter().getItem(0));
    }
}
