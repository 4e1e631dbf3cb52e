/*
 * Lets a view hold a click listener that calls the detail activity's cancel handler with the
 * clicked view. Instances come only from create, since the constructor is private, and each keeps
 * a strong reference to the activity.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

/**
 * Forwards clicks to {@link TeamRemindDetailActivity#onCancelClick}.
 */
final class RemindDetailClickForwarder implements android.view.View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private RemindDetailClickForwarder(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static android.view.View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new RemindDetailClickForwarder(activity);
    }

    @Override
    public void onClick(android.view.View v) {
        activity.onCancelClick(v);
    }
}
