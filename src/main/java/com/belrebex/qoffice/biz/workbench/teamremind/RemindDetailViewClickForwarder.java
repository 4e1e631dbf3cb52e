/*
 * Lets a view hold a click listener that calls the detail activity's delete handler with the
 * clicked view. Instances come only from create, since the constructor is private, and each keeps
 * a strong reference to the activity.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

/**
 * Forwards clicks to {@link TeamRemindDetailActivity#onDeleteClick}.
 */
final class RemindDetailViewClickForwarder implements android.view.View.OnClickListener {

    private final TeamRemindDetailActivity activity;

    private RemindDetailViewClickForwarder(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static android.view.View.OnClickListener create(TeamRemindDetailActivity activity) {
        return new RemindDetailViewClickForwarder(activity);
    }

    @Override
    public void onClick(android.view.View v) {
        activity.onDeleteClick(v);
    }
}
