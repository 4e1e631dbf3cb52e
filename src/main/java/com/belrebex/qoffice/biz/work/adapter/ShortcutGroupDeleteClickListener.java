package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener that keeps a holder and a view for the delete action.
 */
final class ManagerWorkShortcutSecondaryClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.ShortcutViewHolder holder;
    private final View view;

    private ManagerWorkShortcutSecondaryClickListener(ManagerWorkAdapter.ShortcutViewHolder shortcutViewHolder, View view) {
        this.holder = shortcutViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.ShortcutViewHolder holder, View view) {
        return new ManagerWorkShortcutSecondaryClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view, then the clicked view, to onDeleteClick.
        this.holder.onDeleteClick(this.view, view);
    }
}
