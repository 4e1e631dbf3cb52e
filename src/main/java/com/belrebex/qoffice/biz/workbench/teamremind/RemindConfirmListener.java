/*
 * Gives ConfirmDialog a listener object that holds the detail activity and calls it when the user
 * confirms. Only create can build one, because the constructor is private. The listener keeps a
 * strong reference to the activity.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

/**
 * Forwards the dialog confirmation to {@link TeamRemindDetailActivity#onCancelConfirmed()}.
 */
final class RemindConfirmListener implements com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener {

    private final TeamRemindDetailActivity activity;

    private RemindConfirmListener(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener create(TeamRemindDetailActivity activity) {
        return new RemindConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.onCancelConfirmed();
    }
}
