/*
 * Bridges a ConfirmDialog confirmation to the activity: the list captured at create time is kept
 * and passed unchanged to removeMembersAndSubmit when the user confirms.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.widget.dialog.ConfirmDialog;

import java.util.List;

final class CreateOrEditConfirmListener implements ConfirmDialog.ConfirmListener {

    private final CreateOrEditOrderPhoneActivity activity;

    /**
     * This is a raw List, so no element type is checked here; the same reference given to create
     * reaches removeMembersAndSubmit.
     */
    private final List list;

    private CreateOrEditConfirmListener(CreateOrEditOrderPhoneActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditOrderPhoneActivity activity, List list) {
        return new CreateOrEditConfirmListener(activity, list);
    }

    @Override
    public void onConfirm() {
        activity.removeMembersAndSubmit(list);
    }
}
