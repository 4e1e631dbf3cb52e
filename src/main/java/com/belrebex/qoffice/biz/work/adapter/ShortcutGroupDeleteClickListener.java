/*
 * Click listener for a ManagerWorkAdapter.ShortcutViewHolder that stores a view given to create;
 * each click calls onDeleteClick with the stored view first and the clicked view second, so the
 * holder decides what is removed.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Click listener that takes a shortcut group out of the manage-work list.
 */
final class ShortcutGroupDeleteClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.ShortcutViewHolder holder;
    private final View view;

    private ShortcutGroupDeleteClickListener(ManagerWorkAdapter.ShortcutViewHolder shortcutViewHolder, View view) {
        this.holder = shortcutViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.ShortcutViewHolder holder, View view) {
        return new ShortcutGroupDeleteClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.onDeleteClick(this.view, view);
    }
}
