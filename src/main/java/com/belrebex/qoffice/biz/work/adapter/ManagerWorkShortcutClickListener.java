/*
 * Click listener for a ManagerWorkAdapter.ShortcutViewHolder that keeps a view from create; each
 * click calls onAddClick with that stored view first and the clicked view second, leaving all
 * handling to the holder.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class ManagerWorkShortcutClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.ShortcutViewHolder holder;
    private final View view;

    private ManagerWorkShortcutClickListener(ManagerWorkAdapter.ShortcutViewHolder shortcutViewHolder, View view) {
        this.holder = shortcutViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.ShortcutViewHolder holder, View view) {
        return new ManagerWorkShortcutClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.onAddClick(this.view, view);
    }
}
