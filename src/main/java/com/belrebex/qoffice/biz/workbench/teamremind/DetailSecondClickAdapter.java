package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

/**
 * Click handler that passes the clicked view to onRemindClick on the detail activity.
 */
final class DetailSecondClickAdapter implements View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailSecondClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new DetailSecondClickAdapter(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRemindClick(v);
    }
}
