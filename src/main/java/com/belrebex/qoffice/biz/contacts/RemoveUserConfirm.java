/*
 * Sends a remind for the chosen user once the confirm dialog is accepted, using the organisation
 * id held by SelectPersonActivity, and hands the outcome to a RemoveUserObserver built around this
 * listener.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

class RemoveUserConfirm implements ConfirmDialog.ConfirmListener {
    final SelectPersonActivity activity;
    final UserVo userVo;

    RemoveUserConfirm(SelectPersonActivity selectPersonActivity, UserVo userVo) {
        this.activity = selectPersonActivity;
        this.userVo = userVo;
    }

    @Override
    public void onConfirm() {
        AppContext.getInstance().getContactManager().sendRemind(this.activity.mOrgId, String.valueOf(this.userVo.uid)).subscribe(new RemoveUserObserver(this));
    }
}
