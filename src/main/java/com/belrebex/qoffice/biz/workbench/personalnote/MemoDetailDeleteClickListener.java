/*
 * Click listener that passes the clicked view to MemoDetailActivity.onCopyClick, holding only the
 * activity given to create.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;

final class MemoDetailDeleteClickListener implements View.OnClickListener {
    private final MemoDetailActivity activity;

    private MemoDetailDeleteClickListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MemoDetailActivity activity) {
        return new MemoDetailDeleteClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCopyClick(v);
    }

}
