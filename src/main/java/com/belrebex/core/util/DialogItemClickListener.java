/*
 * Keeps the dialog, activity and label array in final fields set once by create, the only way to
 * build an instance because the constructor is private.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.widget.dialog.ListDialog;

/**
 * Item click listener that forwards each click to CoreHelper.onServiceNumberClick, together with the
 * dialog, activity and item labels captured at creation.
 */
final class DialogItemClickListener implements AdapterView.OnItemClickListener {

    private final ListDialog dialog;
    private final Activity activity;
    /**
     * The array is stored by reference, as passed, so any later change the caller makes to its
     * elements is seen on the next click.
     */
    private final String[] items;

    private DialogItemClickListener(final ListDialog dialog,
            final Activity activity, final String[] items) {
        this.dialog = dialog;
        this.activity = activity;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(final ListDialog dialog,
            final Activity activity, final String[] items) {
        return new DialogItemClickListener(dialog, activity, items);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // parent, view, position and id are forwarded exactly as the AdapterView reports them, and
        // no index is adjusted here.
        CoreHelper.onServiceNumberClick(dialog, activity, items,
                parent, view, position, id);
    }

}
