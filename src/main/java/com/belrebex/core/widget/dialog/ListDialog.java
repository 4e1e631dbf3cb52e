/*
 * Shows a list of strings in a dialog laid out by dialog_list, whose own title view stands in for
 * the window title. Every constructor ends in the four-argument one. That constructor inflates the
 * layout, binds an ArrayAdapter over a private copy of the entries, and sets the title and item
 * listener. The checked-item constructor then turns on single choice. The DialogItem constructor
 * keeps the items so that a tapped position maps back to its object.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of choices with an optional title. The item listener gets the tapped position (and
 * closes the dialog itself); entries given as {@link DialogItem} run their own onClick.
 */
public class ListDialog extends Dialog {

    /**
     * Backed by its own ArrayList copy of the entries, so clear and addAll in updateItems work
     * even when the caller passed a fixed-size Arrays.asList view.
     */
    private final ArrayAdapter<String> adapter;
    private final TextView titleView;
    private final ListView listView;
    /**
     * Set only by the DialogItem constructor. Adapter entry i is the text of item i, and the click
     * listener relies on that match.
     */
    private List<DialogItem> dialogItems;

    public ListDialog(Context context, String[] items) {
        this(context, null, Arrays.asList(items), null);
    }

    public ListDialog(Context context, List<String> items) {
        this(context, null, items, null);
    }

    public ListDialog(Context context, String title, String[] items) {
        this(context, title, Arrays.asList(items), null);
    }

    public ListDialog(Context context, String title, List<String> items) {
        this(context, title, items, null);
    }

    public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, null, Arrays.asList(items), listener);
    }

    public ListDialog(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        this(context, null, items, listener);
    }

    public ListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        this(context, title, Arrays.asList(items), listener);
    }

    /**
     * Entries with the one equal to checkedItem shown as the current choice.
     */
    public ListDialog(Context context, String title, String[] items, String checkedItem, AdapterView.OnItemClickListener listener) {
        this(context, title, Arrays.asList(items), listener);
        // Single choice must be on for setItemChecked to mark a row. For items {"A","B","C"} and
        // checkedItem "B", indexOf gives 1 and the second row is shown checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(Arrays.asList(items).indexOf(checkedItem), true);
    }

    /**
     * Entries that act on their own; cancelable tells whether a tap outside closes the dialog.
     */
    public ListDialog(Context context, List<DialogItem> items, boolean cancelable) {
        // texts is static because it is evaluated inside this(...), before the instance exists.
        this(context, null, texts(items), null);
        this.dialogItems = items;
        setCanceledOnTouchOutside(cancelable);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs the tapped item's own action; the dialog is not dismissed here.
                dialogItems.get(position).onClick();
            }
        });
    }

    public ListDialog(Context context, String title, List<String> items, AdapterView.OnItemClickListener listener) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        titleView = (TextView) findViewById(R.id.list_dialog_title);
        listView = (ListView) findViewById(R.id.list_dialog_list);
        // A null list becomes an empty one, and the copy leaves the caller's list untouched by
        // later updates.
        adapter = new ArrayAdapter<>(context, R.layout.dialog_list_item, R.id.list_dialog_item,
                new ArrayList<>(items == null ? new ArrayList<String>() : items));
        listView.setAdapter(adapter);
        setTitle(title);
        setOnItemClickListener(listener);
    }

    private static List<String> texts(List<DialogItem> items) {
        List<String> texts = new ArrayList<>();
        for (DialogItem item : items) {
            texts.add(item.getShowText());
        }
        return texts;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view, so no blank strip is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Replaces the entries.
     */
    public void updateItems(List<String> items) {
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
