/*
 * Routes a click to MemoDetailActivity.onEditClick with the clicked view, so that handler can be
 * attached as a plain View.OnClickListener.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;

final class MemoDetailEditClickListener implements View.OnClickListener {
    private final MemoDetailActivity activity;

    private MemoDetailEditClickListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MemoDetailActivity activity) {
        return new MemoDetailEditClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEditClick(v);
    }
}
