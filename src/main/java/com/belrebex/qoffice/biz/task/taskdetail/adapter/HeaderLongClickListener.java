/*
 * Turns a long press on a header view into a call to the holder's copyContent, and returns that
 * call's result as whether the press was handled.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

final class HeaderLongClickListener implements View.OnLongClickListener {

    private final HeaderHolder holder;

    private HeaderLongClickListener(HeaderHolder holder) {
        this.holder = holder;
    }

    public static View.OnLongClickListener create(HeaderHolder holder) {
        return new HeaderLongClickListener(holder);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = holder.copyContent(v);
        return handled;
    }
}
