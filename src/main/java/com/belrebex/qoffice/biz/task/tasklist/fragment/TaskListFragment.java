/*
 * Shows one list of tasks in a RecyclerView and keeps it in step with a presenter. The hosting
 * activity picks the list through setState, setSort, loadPage or reloadPage, and the fragment then
 * asks the presenter for data. Results come back through the view callbacks onListLoaded,
 * onMoreLoaded and onListRefreshed, which overwrite or extend the shared taskVos list that the
 * adapter was built on. Row actions from the adapter (toggle, push, click, load more) go back to
 * the presenter. EventTaskMessage events remove a task, or a task with its whole subtree, from
 * that same list. Views exist only between onCreateView and onDestroyView.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.widget.animator.OvershootInLeftAnimator;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.task.TaskComponent;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter;
import com.belrebex.qoffice.biz.task.tasklist.TaskListContract.TaskListView;
import com.belrebex.qoffice.biz.task.tasklist.adapter.TaskListAdapter;
import com.belrebex.qoffice.biz.task.tasklist.other.WrapContentLinearLayoutManager;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TaskListFragment extends MBaseFragment implements
        TaskListActivity.TaskListPageControl, TaskListView, TaskListAdapter.TaskItemListener {


    @BindView(com.belrebex.uban.R.id.task_list)
    RecyclerView taskList;

    @BindView(R.id.emptyview)
    StandardEmptyView emptyview;

    private TaskListAdapter adapter;
    private Unbinder unbinder;

    private boolean isFirst = false;
    private Activity activity;

    /**
     * Package-private so TaskListFragmentInjector, in the same package, can assign it directly.
     */
    @Inject
    TaskListPresenter presenter;

    /**
     * Backing list the adapter is built on in restoreState; it is cleared, refilled and trimmed in
     * place and never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<TaskVO> taskVos = new ArrayList<>();

    /**
     * Task category passed to every presenter call; 101 stays only when the TYPE argument is -1 or
     * there are no arguments, because a bundle without TYPE makes getInt return 0, which replaces
     * it.
     */
    private int type = 101;

    /**
     * Set by setSort and loadPage and forwarded as the first argument of queryTasks.
     */
    private int page = 0;

    // 0: list of unfinished tasks, 1: list of finished tasks
    private int listStatus = 0;

    /**
     * Sent to loadTasks for the finished list; nothing in this class changes it from 0.
     */
    private long taskId = 0;

    private ListDialog loadingDialog = null;

    /**
     * haveRight is stored as isFirst: when true the empty view gets a title, image and a button
     * that opens task creation, otherwise its main button is hidden.
     */
    public static TaskListFragment newInstance(int taskType, boolean haveRight) {
        TaskListFragment taskListFragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", taskType);
        bundle.putBoolean("isFirst", haveRight);
        taskListFragment.setArguments(bundle);
        return taskListFragment;
    }

    /**
     * Only the task type is returned; list status and page are not part of it.
     */
    public int saveState() {
        return type;
    }

    /**
     * True only while the unfinished list (listStatus 0) is active.
     */
    public boolean restoreIfAvailable() {
        return listStatus == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            if (getArguments().getInt("TYPE") != -1)
                type = getArguments().getInt("TYPE");
            isFirst = getArguments().getBoolean("isFirst", false);
        }
        // Kept for the adapter, dialogs, analytics calls and the empty-view button, which all need
        // a Context after onCreate.
        activity = getActivity();
        // Injection runs only while presenter is null, so an already injected presenter is kept;
        // reloadPage repeats the same guard.
        if (presenter == null) {
            TaskComponent.TaskComponentInitializer.create(this).injectTaskListFragment(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params from XML are not
        // applied against the container.
        View fragment = inflater.inflate(com.belrebex.uban.R.layout.fragment_task_list, null);
        unbinder = ButterKnife.bind(this, fragment);
        // Must follow bind, because restoreState uses the bound emptyview and taskList.
        restoreState();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on every view creation and builds a fresh adapter over the retained taskVos, so rows
     * loaded before the view was rebuilt show again without a new query.
     */
    private void restoreState() {
        if (isFirst) {
            emptyview.setSubTitle(com.belrebex.uban.R.string.empty_task_subtitle);
            emptyview.setTitle(com.belrebex.uban.R.string.empty_task_title);
            emptyview.setImageRes(com.belrebex.uban.R.drawable.empty_rw);
            emptyview.setMainButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskNavigator.getInstance().startAddTaskForResult(activity, null);
                }
            });
        } else {
            emptyview.setMainButtonVisibility(View.GONE);
        }
        adapter = new TaskListAdapter(activity, taskVos, emptyview, this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        taskList.setLayoutManager(manager);
        taskList.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        taskList.setAdapter(adapter);
        taskList.setItemAnimator(new OvershootInLeftAnimator());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, so taskList and emptyview must not be touched after
        // this.
        unbinder.unbind();
    }


    @Override
    public void setState(int filterState) {
        // 0 loads unfinished tasks and 1 loads finished ones; the reload uses isAll false.
        listStatus = filterState;
        loadData(false);
    }

    @Override
    public void setSort(int sort) {
        page = sort;
        loadData(false);
    }

    @Override
    public void reloadPage(int filterState, int filterSort, boolean isAll) {
        if (presenter == null) {
            TaskComponent.TaskComponentInitializer.create(this).injectTaskListFragment(this);
        }
        presenter.queryTasks(filterState, filterSort, isAll);
    }

    /***
     * 任务完成状态变更回调
     * @param task
     * @param isDone
     */
    @Override
    public void onTaskFinished(final TaskVO task, boolean isDone) {
        // Toast wording follows the current list: on the finished list (1) a successful toggle
        // means the task was reopened, otherwise it was completed.
        if (isDone) {
            if (listStatus == 1) {
                toastRes(com.belrebex.uban.R.string.task_status_un_done);
            } else {
                toastRes(com.belrebex.uban.R.string.task_status_done);
            }
            // The row is patched at once, then a full query one second later reloads the list; new
            // Handler() uses the calling thread's looper.
            updateItem(task);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.queryTasks(page, type, true);
                }
            }, 1000);
        } else {
            // A failed toggle only redraws the existing rows; no data is reloaded.
            buildState();
        }
    }

    @Override
    public void onRefresh() {
        toastRes(com.belrebex.uban.R.string.error_higher_level_is_finished);
    }

    private void updateItem(TaskVO task) {
        adapter.updateItem(task);
    }

    /***
     * 更换全部列表的数据，根据新数据更改界面
     */
    private void buildState() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void loadPage(int filterState, int filterSort, boolean isAll) {
        // Both values are stored, so later setState or setSort calls reuse the other one.
        listStatus = filterState;
        page = filterSort;
        loadData(isAll);
    }

    /***
     * 加载全部列表
     * @param isAll
     */
    private void loadData(boolean isAll) {
        // Status 0 queries by page and type, status 1 loads by taskId and type, and any other
        // value loads nothing.
        switch (listStatus) {
            case 0:
                presenter.queryTasks(page, type, isAll);
                break;
            case 1:
                presenter.loadTasks(taskId, type);
                break;
            default:
        }
    }

    /**
     * Clears and refills the same list object so the adapter's reference stays valid, then
     * redraws.
     */
    private void replaceTasks(List<TaskVO> tasks) {
        taskVos.clear();
        taskVos.addAll(tasks);
        buildState();
    }


    @Override
    public void onTaskToggle(TaskVO taskObj) {

        toggleTask(taskObj);
    }

    /***
     * 任务列表加载更多
     * @param taskVO
     */
    @Override
    public void onTaskRecall(TaskVO taskVO) {
        // The passed task is ignored; paging continues from the id of the adapter's last task.
        presenter.loadMoreTasks(adapter.getLastTask().getTaskId(), type);
    }

    @Override
    public void onTaskPush(TaskVO taskObj) {
        MobclickAgent.onEvent(activity, "task_tasklist_task_push_click");
        EventLogger.logEvent(1416);
        // On success the list is only redrawn; nothing here takes the task out of taskVos. On
        // failure only a toast is shown.
        presenter.removeTask(taskObj, new DataCallback<Void>(activity) {
            @Override
            public void onDataSuccess(Void aVoid) {
                toastRes(com.belrebex.uban.R.string.send_prompt_success);
                buildState();
            }

            @Override
            public void onException(int errCode, String msg) {
                toastRes(com.belrebex.uban.R.string.send_prompt_failed);
            }
        });
    }

    @Override
    public void onTaskClick(TaskVO taskObj) {
        MobclickAgent.onEvent(activity, "task_tasklist_task_click");
        EventLogger.logEvent(1417);
       TaskNavigator.getInstance().startTaskDetailFromFragment(this, taskObj);
    }

    @Override
    public void onTaskLongClick(TaskVO taskObj) {

    }

    @Override
    public void onListLoaded(List<TaskVO> tasks, boolean isFresh) {
        // The fresh flag is set before replaceTasks so it is already in place when
        // notifyDataSetChanged redraws.
        adapter.setFresh(isFresh);
        replaceTasks(tasks);
    }

    @Override
    public void onMoreLoaded(List<TaskVO> tasks, boolean isFresh) {
        // Appends to taskVos even without an adapter, then hands that same list back to the
        // adapter.
        taskVos.addAll(tasks);
        if (adapter != null) {
            adapter.setFresh(isFresh);
            adapter.setTasks(false, taskVos);
        }
    }

    @Override
    public void onListRefreshed(List<TaskVO> tasks) {
        // Refreshed data is dropped unless the unfinished list is active.
        if (listStatus == 0) {

            replaceTasks(tasks);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {

        hideProgressDialog();
    }

    @Override
    public void showError(String errorMessage) {

    }

    private void toggleTask(final TaskVO taskObj) {
        if (listStatus == 1) {//list = done adapter, click -> unDone,

            MobclickAgent.onEvent(activity, "task_tasklist_task_unfinish_click");
            EventLogger.logEvent(1418);
            presenter.toggleTaskStatus(taskObj);
        } else {// list = undone adapter,click -> Done

            MobclickAgent.onEvent(activity, "task_tasklist_task_finish_click");
            EventLogger.logEvent(1415);
            // A parent with subtasks is toggled only from the dialog's onConfirm; without
            // confirmation it stays as it is. Tasks without subtasks toggle at once.
            if (taskObj.getSubTaskCounts() > 0) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.toggleTaskStatus(taskObj);
                    }
                });
                confirmDialog.setTitle(getString(com.belrebex.uban.R.string.finish_task_title));
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_text_view, null);
                textView.setText(getString(com.belrebex.uban.R.string.finish_task_content));
                confirmDialog.setCustomView(textView);
                confirmDialog.show();
            } else {
                presenter.toggleTaskStatus(taskObj);
            }
        }
    }

    /***
     * 从列表移除消息中的任务，type 为 2 时连同其子任务一起移除
     * @param message
     */
    public void onEventMainThread(EventTaskMessage message) {
        if (taskVos != null) {
            // Any operType other than -1 is ignored. removeAll matches with TaskVO.equals, so the
            // message's task must equal an entry in the list for it to be removed.
            if (message.operType == -1) {
                ArrayList<TaskVO> list = new ArrayList<>();
                if (message.type == 2) {
                    list.addAll(collectSubTasks(message.taskVo.getTaskId()));
                } else {
                    list.add(message.taskVo);
                }
                taskVos.removeAll(list);
                buildState();
            }
        }


    }

    /***
     * 根据传PID获取所有子列表
     * @param pid
     * @return
     */
    private ArrayList<TaskVO> collectSubTasks(long pid) {
        // Depth-first search: the entry whose id is pid is added, and each direct child starts a
        // new scan of the whole list for its own id. Example: A(1), B(2, parent 1), C(3, parent 2)
        // with pid 1 yields A, then B and C through B's scan. Each descendant costs one full pass.
        ArrayList<TaskVO> subTask = new ArrayList<>();
        for (TaskVO taskVo : taskVos) {
            if (taskVo.getTaskId() == pid) {
                subTask.add(taskVo);
            } else if (taskVo.getParentId() == pid) {
                subTask.addAll(collectSubTasks(taskVo.getTaskId()));
            }
        }
        return subTask;
    }
}
