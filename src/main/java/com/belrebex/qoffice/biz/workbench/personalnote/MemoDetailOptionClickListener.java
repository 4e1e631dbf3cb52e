/*
 * Click listener that passes the clicked view to MemoDetailActivity.onDeleteClick, holding only
 * the activity given to create.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;

final class MemoDetailOptionClickListener implements View.OnClickListener {
    private final MemoDetailActivity activity;

    private MemoDetailOptionClickListener(MemoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MemoDetailActivity activity) {
        return new MemoDetailOptionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDeleteClick(v);
    }

}
