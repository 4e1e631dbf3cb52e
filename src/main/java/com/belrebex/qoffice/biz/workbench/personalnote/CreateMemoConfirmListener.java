/*
 * Connects ConfirmDialog to the memo editor: create wraps the given CreateOrEditMemoActivity, and
 * confirming the dialog calls that activity's closeEditor, with no other state kept.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class CreateMemoConfirmListener implements ConfirmDialog.ConfirmListener {
    private final CreateOrEditMemoActivity activity;

    private CreateMemoConfirmListener(CreateOrEditMemoActivity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog.ConfirmListener create(CreateOrEditMemoActivity activity) {
        return new CreateMemoConfirmListener(activity);
    }

    @Override
    public void onConfirm() {
        activity.closeEditor();
    }

}
