/*
 * Delegates long clicks to MemoDetailActivity.onContentLongClick and returns its result, which
 * Android reads as whether the long click was consumed.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;

final class MemoDetailLongClickListener implements View.OnLongClickListener {
    private final MemoDetailActivity activity;

    private MemoDetailLongClickListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(MemoDetailActivity activity) {
        return new MemoDetailLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        return activity.onContentLongClick(v);
    }

}
