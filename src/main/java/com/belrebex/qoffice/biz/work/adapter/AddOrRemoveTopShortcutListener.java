package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener for a top-level shortcut row (parentId 0): its add/remove label adds the shortcut
 * to the selection or takes it out.
 */
final class AddOrRemoveTopShortcutListener implements View.OnClickListener {
    private final AddWorkShortCutAdapter.FirstViewHolder holder;
    private final View view;

    private AddOrRemoveTopShortcutListener(AddWorkShortCutAdapter.FirstViewHolder firstViewHolder, View view) {
        this.holder = firstViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddWorkShortCutAdapter.FirstViewHolder holder, View view) {
        return new AddOrRemoveTopShortcutListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view, then the clicked view, to onActionClick.
        this.holder.onActionClick(this.view, view);
    }
}
