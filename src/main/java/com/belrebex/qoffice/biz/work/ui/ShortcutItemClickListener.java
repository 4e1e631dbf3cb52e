/*
 * Forwards each click on its view to the add-shortcut holder's onAddClick, passing the clicked
 * view; the holder is fixed at creation through the static factory.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.view.View;

final class ShortcutItemClickListener implements View.OnClickListener {
    private final WorkShortcutGroupView.AddShortcutViewHolder handler;

    private ShortcutItemClickListener(WorkShortcutGroupView.AddShortcutViewHolder handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(WorkShortcutGroupView.AddShortcutViewHolder handler) {
        return new ShortcutItemClickListener(handler);
    }

    @Override
    public void onClick(View view) {
        handler.onAddClick(view);
    }
}
