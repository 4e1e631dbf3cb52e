/*
 * Drives the workbench screen: each load method subscribes to a repository stream taken from
 * AppContext and forwards the result to the WorkbenchView. Each delete method shows loading, runs
 * a Completable, then reports completion or an error message. Reminder loads emit a TreeMap keyed
 * by long with lists of WorkbenchDetailVo and are shown without remarks, while team schedule loads
 * emit a TeamScheduleList whose schedules and remarks are both passed on. Every Rx disposable is
 * added to the inherited subscriptions, and errors go through ErrorHandler, which hands a code and
 * message to a local failure handler. handleRemindClick decides per workbench type whether tapping
 * a reminder opens a delete confirmation or only shows a tip.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.dao.MemoDataSource;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemindDataSource;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleDataSource;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchDetailRepository;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;

import java.util.ArrayList;
import java.util.TreeMap;

public class WorkbenchPresenter extends BasePresenter<WorkbenchView> {

    /**
     * All repositories are fetched once from the AppContext singleton when the presenter is
     * constructed, so AppContext has to be set up before any WorkbenchPresenter is created.
     */
    private WorkbenchDetailRepository remindService = AppContext.getInstance().getWorkbenchDetailRepository();
    private TeamScheduleDataSource teamScheduleService = AppContext.getInstance().getTeamScheduleRepository();
    private TeamRemindDataSource teamRemindService = AppContext.getInstance().getTeamRemindRepository();
    private MemoDataSource memoService = AppContext.getInstance().getMemoRepository();
    private MeetInviteRepository meetInviteService = AppContext.getInstance().getMeetInviteRepository();
    private TaskRemoteApi taskService = AppContext.getInstance().getTaskRemoteApi();

    WorkbenchPresenter() {
    }

    void loadRemindList(long start, long end) {
        // Both reminder loads share createScheduleMapObserver, and a fresh observer is built per
        // call because an RxJava DisposableObserver can be subscribed only once.
        subscriptions.add(remindService.getWorkbenchDetailMap(start, end).subscribeWith(createScheduleMapObserver()));
    }

    void loadRemindSummary(long start, long end) {
        subscriptions.add(remindService.getWorkbenchDetailMapByType(start, end).subscribeWith(createScheduleMapObserver()));
    }

    /**
     * The three team schedule loads differ only in the repository query: type, keyword and the
     * start/end range pass straight through, and all of them feed createTeamScheduleObserver.
     */
    void loadTeamSchedules(long type, long start, long end) {
        subscriptions.add(teamScheduleService.getTeamScheduleList(type, start, end).subscribeWith(createTeamScheduleObserver()));
    }

    void loadTeamScheduleSummary(long type, long start, long end) {
        subscriptions.add(teamScheduleService.getTeamScheduleSummary(type, start, end).subscribeWith(createTeamScheduleObserver()));
    }

    void loadTeamScheduleByKeyword(long type, String keyword, long start, long end) {
        subscriptions.add(teamScheduleService.getTeamScheduleListByKeyword(type, keyword, start, end).subscribeWith(createTeamScheduleObserver()));
    }

    /**
     * Builds the observer for reminder maps, whose onNext forwards the map with a null remark
     * list, so the view receives null remarks for every reminder load.
     */
    private io.reactivex.observers.DisposableObserver<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> createScheduleMapObserver() {
        return new io.reactivex.observers.DisposableObserver<TreeMap<Long, ArrayList<WorkbenchDetailVo>>>() {
            @Override
            public void onNext(TreeMap<Long, ArrayList<WorkbenchDetailVo>> map) {
                showScheduleMap(map);
            }

            public void showScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> map) {
                // The view may be detached by the time the stream emits, so each emission is
                // dropped when getView() returns null.
                if (getView() != null) {
                    getView().showScheduleMap(map, null);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler turns the throwable into a code and message; the code is unused
                // here and only the message reaches the view, again only while a view is attached.
                ErrorHandler.handleError(e, (code, msg) -> handleFailure(code, msg));
            }

            private void handleFailure(Integer code, String msg) {
                if (getView() != null) {
                    getView().showError(msg);
                }
            }
        };
    }

    /**
     * Has the same shape as the reminder observer, except that onNext unpacks the TeamScheduleList
     * so the view gets schedules and remarks together in one showScheduleMap call.
     */
    private io.reactivex.observers.DisposableObserver<TeamScheduleList> createTeamScheduleObserver() {
        return new io.reactivex.observers.DisposableObserver<TeamScheduleList>() {
            @Override
            public void onNext(TeamScheduleList list) {
                showTeamSchedule(list);
            }

            public void showTeamSchedule(TeamScheduleList list) {
                if (getView() != null) {
                    getView().showScheduleMap(list.getSchedules(), list.getRemarks());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> handleFailure(code, msg));
            }

            private void handleFailure(Integer code, String msg) {
                if (getView() != null) {
                    getView().showError(msg);
                }
            }
        };
    }

    void addRemind(WorkbenchDetailVo vo) {
        // Saving a reminder reports nothing to the view: both callbacks are empty, so no reload,
        // loading indicator or message follows the save.
        subscriptions.add(remindService.saveWorkbenchDetail(vo).compose(RxTransformers.completableTransformer()).subscribe(() -> {
        }, e -> {
        }));
    }

    /**
     * Chooses between a delete confirmation and a tip by workbench type, and types not listed,
     * such as 6, do nothing. For types 2 and 5, a vo with cancelStatus 0, created by the current
     * user and with a remind time for which isBeforeLogin returns false fails all three checks and
     * only gets the team reminder tip. Changing any one of those three opens the confirmation.
     */
    void handleRemindClick(WorkbenchDetailVo vo) {
        if (vo.getWorkbenchType() == 2 || vo.getWorkbenchType() == 5) {
            if (vo.getCancelStatus() == 1 || !WorkbenchHelper.isCreatedByCurrentUser(vo) || DateFormatter.isBeforeLogin(vo.getRemindTime())) {
                getView().showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
            } else {
                getView().showToast(BaseApplication.getInstance().getString(R.string.delete_team_remind_tips));
            }
        } else if (vo.getWorkbenchType() == 1) {
            // Types 1 and 7 always open the confirmation, with no cancel, creator or time checks.
            getView().showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
        } else if (vo.getWorkbenchType() == 3) {
            // Type 3 is gated on its start time rather than its remind time, but showDeleteConfirm still
            // receives the remind time.
            if (vo.getCancelStatus() == 1 || !WorkbenchHelper.isCreatedByCurrentUser(vo) || DateFormatter.isBeforeLogin(vo.getStartTime())) {
                getView().showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
            } else {
                getView().showToast(BaseApplication.getInstance().getString(R.string.delete_team_remind_tips));
            }
        } else if (vo.getWorkbenchType() == 7) {
            getView().showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
        } else if (vo.getWorkbenchType() == 4) {
            // Type 4 never offers deletion here and only shows the task reminder tip.
            getView().showToast(BaseApplication.getInstance().getString(R.string.delete_task_remind_tips));
        }
    }

    /**
     * Loading is shown before the request and hidden on both completion and failure, so the
     * indicator never outlives the call. The memo, meeting invitation and team schedule deletes below follow
     * the same pattern.
     */
    void deleteTeamRemind(long id) {
        getView().showLoading();
        subscriptions.add(teamRemindService.deleteTeamRemind(id).
                compose(RxTransformers.completableTransformer()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                getView().hideLoading();
                // onLoadComplete is the only success signal, because the presenter does not reload
                // any list itself after a delete.
                getView().onLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> handleFailure(code, msg));
            }

            private void handleFailure(Integer code, String msg) {
                getView().hideLoading();
                getView().showError(msg);
            }

        }));
    }

    /**
     * Both the id and itemTime are passed to the memo repository, and loading and result handling
     * match deleteTeamRemind.
     */
    void deleteMemo(long id, long itemTime) {
        getView().showLoading();
        subscriptions.add(memoService.deleteMemo(id, itemTime).compose(RxTransformers.completableTransformer()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> handleFailure(code, msg));
            }

            private void handleFailure(Integer code, String msg) {
                getView().hideLoading();
                getView().showError(msg);
            }

        }));

    }

    void deleteMeetInvite(long id) {
        getView().showLoading();
        subscriptions.add(meetInviteService.deleteMeetInvite(id).compose(RxTransformers.completableTransformer()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> handleFailure(code, msg));
            }

            private void handleFailure(Integer code, String msg) {
                getView().hideLoading();
                getView().showError(msg);
            }

        }));
    }

    /**
     * Unlike the other deletes, the failure path here looks at the error code and can change local
     * data.
     */
    void deleteTeamSchedule(long postId) {
        getView().showLoading();
        subscriptions.add(teamScheduleService.deleteTeamSchedule(postId).compose(RxTransformers.completableTransformer()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, msg) -> handleDeleteFailure(postId, code, msg));
            }

            // postId is passed in explicitly and equals the argument captured from
            // deleteTeamSchedule. For code 1003, the server message is replaced by the local
            // no-schedule string and the schedule is removed through DbManager's team schedule
            // manager. Any other code, for example 500, just shows the server message after
            // loading is hidden.
            private void handleDeleteFailure(long postId, Integer code, String msg) {
                getView().hideLoading();
                if (code == 1003) {
                    // the schedule no longer exists: drop the local copy as well
                    String error = BaseApplication.getInstance().getResources()
                            .getString(com.belrebex.uban.R.string.teamschedule_no_schedule);
                    DbManager.getInstance().getTeamScheduleManager().deleteSchedule(postId);
                    getView().showError(error);
                } else
                    getView().showError(msg);
            }

        }));
    }
}
