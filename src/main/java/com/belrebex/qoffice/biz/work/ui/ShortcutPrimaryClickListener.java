/*
 * Adapts a click into the shortcut holder's onDeleteIconClick, passing the view captured at
 * creation first and the clicked view second.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.view.View;

final class ShortcutPrimaryClickListener implements View.OnClickListener {
    private final WorkShortcutGroupView.ShortcutViewHolder handler;

    private final View view;

    private ShortcutPrimaryClickListener(WorkShortcutGroupView.ShortcutViewHolder handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    public static View.OnClickListener create(WorkShortcutGroupView.ShortcutViewHolder handler, View view) {
        return new ShortcutPrimaryClickListener(handler, view);
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the field, so this.view is the captured view while view is the one
        // the click landed on.
        handler.onDeleteIconClick(this.view, view);
    }
}
