/*
 * Delivers a schedule detail load to TeamScheduleDetailPresenter's view. Each emitted item is cast
 * to TeamScheduleVo and shown through onGetDetailSuccess, and errors pass through ErrorHandler
 * into handleFailure. Unlike the delete observer, a 1003 code still ends as a failure: the local
 * copy is dropped and onGetDetailFailure receives the resource message instead of the server's.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.BaseApplication;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

class GetDetailObserver extends DisposableObserver {
    final TeamScheduleDetailPresenter presenter;
    final TeamScheduleVo scheduleVo;

    GetDetailObserver(TeamScheduleDetailPresenter presenter, TeamScheduleVo scheduleVo) {
        this.presenter = presenter;
        this.scheduleVo = scheduleVo;
    }

    @Override
    public void onNext(Object result) {
        // The stream must emit TeamScheduleVo; any other type throws ClassCastException here.
        onDetailLoaded((TeamScheduleVo) result);
    }

    public void onDetailLoaded(TeamScheduleVo detail) {
        presenter.view.hideLoading();
        presenter.view.onGetDetailSuccess(detail);
    }

    @Override
    public void onError(Throwable e) {
        // DetailErrorCallback carries scheduleVo, the requested schedule, not a loaded result.
        ErrorHandler.handleError(e, DetailErrorCallback.create(this, scheduleVo));
    }

    final void handleFailure(TeamScheduleVo teamScheduleVo, Integer code, String message) {
        // 1003: the schedule no longer exists, drop the local copy
        if(code == 1003){
            message = BaseApplication.getInstance().getResources().getString(R.string.teamschedule_no_schedule);
            DbManager.getInstance().getTeamScheduleManager().deleteSchedule(teamScheduleVo.getScheduleId());
        }
        presenter.view.hideLoading();
        // The possibly replaced message and the original code both reach the view.
        presenter.view.onGetDetailFailure(code, message);
    }

    /**
     * Loading is hidden only by onNext or the error path, not here.
     */
    @Override
    public void onComplete() {

    }
}
