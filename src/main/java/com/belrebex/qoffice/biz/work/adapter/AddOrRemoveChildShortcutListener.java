package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener for a child shortcut row: its add/remove label adds the shortcut to the selection
 * or takes it out.
 */
final class AddOrRemoveChildShortcutListener implements View.OnClickListener {
    private final AddWorkShortCutAdapter.SecondViewHolder holder;
    private final View view;

    private AddOrRemoveChildShortcutListener(AddWorkShortCutAdapter.SecondViewHolder secondViewHolder, View view) {
        this.holder = secondViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddWorkShortCutAdapter.SecondViewHolder holder, View view) {
        return new AddOrRemoveChildShortcutListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view, then the clicked view, to onActionClick.
        this.holder.onActionClick(this.view, view);
    }
}
