package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * Marks the remind and the current user's member entry as deleted.
 */
class DeleteRemindObserver extends io.reactivex.observers.DisposableCompletableObserver {

    final TeamRemindPresenter presenter;
    final TeamRemindVo remindVo;

    DeleteRemindObserver(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        this.presenter = presenter;
        this.remindVo = remindVo;
    }

    @Override
    public void onComplete() {
        // The remind is flagged locally only after the server delete completes, so a failed delete
        // leaves it unchanged.
        remindVo.setPersonDelete(true);
        // Only the first member whose uid equals getUid is flagged. Both the members list and
        // getUid must be non-null here.
        for (TeamRemindMemberVo memberVo : remindVo.getMembers()) {
            if (AccountManager.getInstance().getUid().equals(memberVo.getUid())) {
                memberVo.setDelete(true);
                break;
            }
        }
        presenter.view.hideLoading();
        presenter.view.onDeleteSuccess();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handleError(e,
                DeleteRemindFailureCallback.create(this));
    }

    final void handleFailure(Integer code, String desc) {
        presenter.view.hideLoading();
        presenter.view.showError(desc);
    }
}
