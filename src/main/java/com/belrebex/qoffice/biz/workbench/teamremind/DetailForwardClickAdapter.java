/*
 * Forwards a click to the detail activity's onForwardClick with the clicked view; instances come
 * only from the static create method.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

final class DetailForwardClickAdapter implements View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailForwardClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new DetailForwardClickAdapter(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onForwardClick(v);
    }
}
