/*
 * Completes a schedule deletion for TeamScheduleDetailPresenter: success hides loading and reports
 * onDeleteSuccess, while errors go through ErrorHandler into handleFailure. The observer keeps the
 * schedule it was created for, so a 1003 code can also remove that schedule from the local
 * database and is then reported as a success.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.BaseApplication;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;

class DeleteScheduleObserver extends DisposableCompletableObserver {
    final TeamScheduleDetailPresenter presenter;
    final TeamScheduleVo scheduleVo;

    DeleteScheduleObserver(TeamScheduleDetailPresenter presenter, TeamScheduleVo scheduleVo) {
        this.presenter = presenter;
        this.scheduleVo = scheduleVo;
    }

    @Override
    public void onComplete() {
        presenter.view.hideLoading();
        presenter.view.onDeleteSuccess();
    }

    @Override
    public void onError(Throwable e) {
        // DeleteErrorCallback binds scheduleVo, so handleFailure knows which local row to drop.
        ErrorHandler.handleError(e, DeleteErrorCallback.create(this, scheduleVo));
    }

    /**
     * code is unboxed by the comparison, so it must not be null.
     */
    final void handleFailure(TeamScheduleVo teamScheduleVo, Integer code, String message) {
        presenter.view.hideLoading();
        // 1003: the schedule no longer exists, treat it as deleted
        if(code == 1003){
            // The server message is replaced by the local resource text before it is shown.
            message = BaseApplication.getInstance().getResources().getString(R.string.teamschedule_no_schedule);
            DbManager.getInstance().getTeamScheduleManager().deleteSchedule(teamScheduleVo.getScheduleId());
            presenter.view.showError(message);
            // The view is told the delete succeeded, since the schedule is already gone on both
            // sides.
            presenter.view.onDeleteSuccess();
            return;
        }
        // Any other code only shows the message; loading was already hidden above.
        presenter.view.showError(message);
    }
}
