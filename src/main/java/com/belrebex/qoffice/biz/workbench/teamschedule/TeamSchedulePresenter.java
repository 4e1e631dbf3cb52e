/*
 * Runs the team-schedule screen's server calls. Each public method subscribes to a Maybe from the
 * team schedule repository, passes it through RxTransformers.maybeTransformer, and hands the
 * outcome to the ScheduleCallback view. A Maybe that completes without a value reaches the view as
 * null, so every callback must accept null. Errors are split by ErrorHandler into a code and a
 * message, and the message is shown as a toast. Every subscription is kept in one
 * CompositeDisposable, and detach disposes it so no callback runs on a destroyed screen.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;

public class TeamSchedulePresenter {
    TeamScheduleContract.ScheduleCallback view;
    private TeamScheduleDataSource service;

    private CompositeDisposable disposables;

    TeamSchedulePresenter(TeamScheduleContract.ScheduleCallback view) {
        // The repository is fetched once here and used by all three requests.
        service = AppContext.getInstance().getTeamScheduleRepository();
        // The field is still null at this point, so the container is whatever ensureDisposables
        // gives back for null.
        disposables = RxUtils.ensureDisposables(disposables);
        this.view = view;
    }

    private void showToast(String message) {
        // Toasts use the application context rather than the view, so errors can be shown without
        // holding an Activity.
        ToastUtils.show(YbApplication.getInstance().getBaseContext(), message);
    }

    public void createTeam(TeamMemberDetailVo memberDetailVo) {
        // onComplete and onSuccess both end in onCreateTeam, so the view can tell a missing result
        // from a list only by the null.
        DisposableMaybeObserver<ArrayList<MemberVo>> maybeTeam = new DisposableMaybeObserver<ArrayList<MemberVo>>() {

            @Override
            public void onComplete() {
                view.onCreateTeam(null);
            }

            @Override
            public void onSuccess(ArrayList<MemberVo> o) {
                view.onCreateTeam(o);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (errorCode, errorMsg) -> showToast(errorMsg));
            }
        };
        // Adding the observer to disposables lets detach cancel this request.
        this.disposables.add(this.service.getTeamMembers(memberDetailVo).compose(RxTransformers.maybeTransformer()).subscribeWith(maybeTeam));
    }

    public void createSchedule(TeamScheduleVo vo, boolean ignoreConflict) {
        DisposableMaybeObserver<ConflictInfo> maybeCreate = new DisposableMaybeObserver<ConflictInfo>() {

            @Override
            public void onComplete() {
                view.onCreateOrModTeamSchedule(null);
            }

            @Override
            public void onSuccess(ConflictInfo o) {
                view.onCreateOrModTeamSchedule(o);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (errorCode, errorMsg) -> showToast(errorMsg));
            }
        };
        // New schedules go through checkScheduleConflict with ignoreConflict passed on as given,
        // and any returned ConflictInfo is handed to the view to act on.
        this.disposables.add(this.service.checkScheduleConflict(vo, ignoreConflict).compose(RxTransformers.maybeTransformer()).subscribeWith(maybeCreate));
    }

    public void modifySchedule(TeamScheduleVo vo, boolean ignoreConflict) {
        DisposableMaybeObserver<ConflictInfo> maybeModify = new DisposableMaybeObserver<ConflictInfo>() {

            @Override
            public void onComplete() {
                view.onCreateOrModTeamSchedule(null);
            }

            @Override
            public void onSuccess(ConflictInfo o) {
                view.onCreateOrModTeamSchedule(o);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (errorCode, errorMsg) -> {
                    // the schedule no longer exists: drop the local copy and close the page
                    if (errorCode == 1003) {
                        // This "no schedule" toast appears only for 1003.
                        showToast(YbApplication.getInstance().getResources().getString(R.string.teamschedule_no_schedule));
                        // The local row is removed by the schedule id of the vo that was sent,
                        // before the page closes, so the local store no longer holds it.
                        DbManager.getInstance().getTeamScheduleDao().deleteSchedule(vo.getScheduleId());
                        view.finishActivity();
                    } else {
                        // Every other error code shows the message that ErrorHandler supplied,
                        // unchanged.
                        showToast(errorMsg);
                    }
                });
            }
        };
        // Edits use checkAllConflicts instead of checkScheduleConflict; apart from the error
        // branch, the flow matches createSchedule.
        this.disposables.add(this.service.checkAllConflicts(vo, ignoreConflict).compose(RxTransformers.maybeTransformer()).subscribeWith(maybeModify));
    }

    /** Called when the screen is destroyed: pending requests no longer report to it. */
    public void detach() {
        // Disposing the shared container cancels every request still in flight from all three
        // methods.
        RxUtils.dispose(disposables);
    }

}
