/*
 * Forwards a click to the detail activity's onCopyClick with the clicked view; instances come only
 * from the static create method.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

final class DetailCopyClickAdapter implements View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailCopyClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new DetailCopyClickAdapter(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCopyClick(v);
    }
}
