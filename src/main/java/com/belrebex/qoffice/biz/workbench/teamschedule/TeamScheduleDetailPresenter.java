/*
 * Drives the schedule detail screen: each request shows loading, subscribes a dedicated observer
 * and keeps the subscription in one CompositeDisposable. The observers read the package-private
 * view field to hide loading and report results, so view has to stay set until detach disposes
 * them.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.disposables.CompositeDisposable;

public class TeamScheduleDetailPresenter {
    TeamScheduleView view;
    private TeamScheduleDataSource repository;
    private CompositeDisposable disposables;

    public TeamScheduleDetailPresenter(TeamScheduleView view) {
        this.view = view;
        this.repository = AppContext.getInstance().getTeamScheduleRepository();
        disposables = RxUtils.newCompositeIfNeeded(disposables);
    }

    public void fetchDetail(TeamScheduleVo vo) {
        view.showLoading();
        // The observer receives the passed vo, so a 1003 error can drop that local schedule.
        disposables.add(repository.getTeamSchedule(vo.getScheduleId()).subscribeWith(
                new GetDetailObserver(this, vo)));
    }

    public void deleteSchedule(TeamScheduleVo scheduleVo) {
        view.showLoading();
        // Goes through completableTransformer before subscribing; DeleteScheduleObserver handles
        // both outcomes.
        disposables.add(repository.deleteTeamSchedule(scheduleVo.getScheduleId()).compose(RxTransformers.completableTransformer()).subscribeWith(new DeleteScheduleObserver(this, scheduleVo)));
    }

    public void detach() {
        RxUtils.dispose(disposables);
        // The observers dereference presenter.view, so none may deliver after this point.
        view = null;
    }
}
