/*
 * Adapts a click into a call to the shortcut holder's onItemClick, passing the view captured at
 * creation first and the view that was actually clicked second.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.view.View;

final class RemoveShortcutClickListener implements View.OnClickListener {
    private final WorkShortcutGroupView.ShortcutViewHolder handler;

    private final View view;

    private RemoveShortcutClickListener(WorkShortcutGroupView.ShortcutViewHolder handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    public static View.OnClickListener create(WorkShortcutGroupView.ShortcutViewHolder handler, View view) {
        return new RemoveShortcutClickListener(handler, view);
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(this.view, view);
    }
}
