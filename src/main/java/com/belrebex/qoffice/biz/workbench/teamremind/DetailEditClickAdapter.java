/*
 * Forwards a click to the detail activity's onEditClick with the clicked view; instances come only
 * from the static create method.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

final class DetailEditClickAdapter implements View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailEditClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new DetailEditClickAdapter(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onEditClick(v);
    }
}
