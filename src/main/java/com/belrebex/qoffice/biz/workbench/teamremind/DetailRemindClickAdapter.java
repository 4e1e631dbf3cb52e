/*
 * Forwards a click to the detail activity's onRemindClick with the clicked view; instances come
 * only from the static create method.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

final class DetailRemindClickAdapter implements View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailRemindClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new DetailRemindClickAdapter(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRemindClick(v);
    }
}
