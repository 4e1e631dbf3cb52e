/*
 * Shows the detail screen for one task. It has a comment and header list backed by
 * TaskDetailListAdapter, a bottom row of comment, phone, mail and prompt actions, a "more" popup
 * with finish, sub-task, alarm and delete entries, and a progress panel built on a section seek
 * bar. The task comes either from a serialized TaskVO extra or from a deep-link URI and is handed
 * to the injected presenter; after that, most handlers read the presenter's or the adapter's
 * current task. The presenter calls back through processUi, responseEditTask and
 * showProgressContainer to refresh menu labels, enabled states and the progress panel. Picker,
 * sub-task and comment screens report back through onActivityResult, which updates the adapter or
 * triggers a reload.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.task.SectionSeekBar;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.TaskComponent.TaskComponentInitializer;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.TaskDetailListAdapter;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the click listener for the bottom action row (bound by ButterKnife), the popup entries
 * and the set-progress button, so every click lands in onClick. It also listens to the seek bar
 * through changed and onSelected.
 */
public class TaskDetailActivity extends SwipeBackActivity implements SectionSeekBar.SeekListener, TaskInfoContract.InfoView {

    /**
     * Extra key under which a serialized TaskVO travels; loadTaskVo reads the same key with
     * getSerializableExtra.
     */
    public static final String INTENT_EXTRA_PARAM_TASK_VO = "taskVo";
    @BindView(R.id.rl_progress_container)
    RelativeLayout rlProgressContainer;
    @BindView(R.id.list_task_detail)
    ListView mListTaskDetail;
    @Inject
    TaskDetailPresenter presenter;
    @BindView(R.id.btn_more)
    View btnMore;
    @BindView(R.id.btn_set_progress)
    Button mBtnSetProgress;
    @BindView(R.id.ssb_progress)
    SectionSeekBar mSeekBar;
    @BindView(R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(R.id.btn_comment)
    LinearLayout llComment;
    @BindView(R.id.fi_comment)
    FontIcon fiComment;
    @BindView(R.id.btn_phone)
    LinearLayout llPhone;
    @BindView(R.id.fi_phone)
    FontIcon fiPhone;
    @BindView(R.id.btn_mail)
    LinearLayout llMail;
    @BindView(R.id.fi_mail)
    FontIcon fiMail;
    @BindView(R.id.btn_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.fi_prompt)
    FontIcon fiPrompt;
    private TaskDetailListAdapter adapter;
    /**
     * Request codes distinguish child screens in onActivityResult; this file itself starts only
     * the add-sub-task screen, using REQUEST_CODE_ADD_SUB_TASK.
     */
    public static final int REQUEST_CODE_SELECT_CHARGER = 1001;
    public static final int REQUEST_CODE_SELECT_MEMBERS = 1002;
    public static final int REQUEST_CODE_ADD_COMMENT = 1003;
    public static final int REQUEST_CODE_ADD_SUB_TASK = 1004;
    public static final int REQUEST_CODE_SCAN_SUB_TASK = 1005;
    private StatusPopupWindow popupWindow;
    private TextView markFinishText;
    private TextView closeAlarmText;
    private LinearLayout llMarkFinish;
    private LinearLayout llAddSub;
    private LinearLayout llCloseAlarm;
    private LinearLayout llRemoveTask;
    private ConfirmDialog deleteDialog;
    /**
     * Task taken from the launching intent; it feeds loadTaskDetail and the EventTaskMessage
     * posted for edit type 1, while other handlers use the presenter's or adapter's copy.
     */
    private TaskVO taskVo;
    /**
     * Progress percentage to save; set by showProgressContainer when the panel opens and replaced
     * by onSelected after each seek-bar selection.
     */
    private int progress;
    private ConfirmDialog finishDialog;

    /**
     * Builds a TaskVO carrying only the task id and first id, for callers that don't hold a full
     * task; the presenter's loadTaskDetail receives this partial object.
     */
    public static Intent getCallingIntent(Context context, long taskId, long firstId) {
        TaskVO taskVo = new TaskVO();
        taskVo.setTaskId(taskId);
        taskVo.setFirstId(firstId);
        return getCallingIntent(context, taskVo);
    }

    public static Intent getCallingIntent(Context context, TaskVO taskVo) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        // TaskVO must be Serializable, because it is stored as an extra here and read back with
        // getSerializableExtra.
        intent.putExtra(INTENT_EXTRA_PARAM_TASK_VO, taskVo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views must be bound before use, and injection must come before the
        // adapter because the adapter receives the presenter. loadTaskVo must run before
        // loadTaskDetail, which is passed the resulting taskVo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        TaskComponentInitializer.create(this).injectTaskDetailActivity(this);
        adapter = new TaskDetailListAdapter(new ArrayList<CommentListVo>(0), presenter, this);
        mListTaskDetail.setAdapter(adapter);
        loadTaskVo();
        presenter.loadTaskDetail(taskVo);
        // The first comment load passes collapse true; reloads after adding a comment pass false.
        presenter.loadComments(null, true);
        mSeekBar.setListener(this);
        mBtnSetProgress.setOnClickListener(this);

        initPopupWindow();

    }

    /**
     * Resolves the task from a deep-link URI when the intent has data, otherwise from the TaskVO
     * extra. For a URI such as ...?taskId=12&fpid=3, the TaskVO gets task id 12 and first id 3.
     * Both query parameters must be present and numeric, since Long.valueOf throws
     * NumberFormatException otherwise.
     */
    private void loadTaskVo() {
        Uri data = getIntent().getData();
        if (data == null) {
            taskVo = (TaskVO) getIntent().getSerializableExtra(INTENT_EXTRA_PARAM_TASK_VO);
        } else {
            String taskId = data.getQueryParameter("taskId");
            String fpid = data.getQueryParameter("fpid");
            taskVo = new TaskVO();
            taskVo.setTaskId(Long.valueOf(taskId));
            taskVo.setFirstId(Long.valueOf(fpid));
        }

    }

    /**
     * EventBus 2 finds subscriber methods by the onEvent name; this one accepts any posted object
     * and does nothing with it.
     */
    public void onEvent(Object msg) {

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Inflates the "more" menu once and keeps references to its labels and row containers, so
     * processUi can later rename the alarm and finish entries and hide rows the task's status or
     * permissions exclude.
     */
    public void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_task_detail, null, false);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the touch unconsumed after dismissing the popup.
                return false;
            }
        });

        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new StatusPopupWindow(this, contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);

        // Each popup entry routes to this activity's onClick, where the popup's R.id cases handle
        // it.
        contentView.findViewById(R.id.btn_add_sub).setOnClickListener(this);
        contentView.findViewById(R.id.btn_remove_task).setOnClickListener(this);
        closeAlarmText = contentView.findViewById(R.id.btn_close_alarm);
        closeAlarmText.setOnClickListener(this);
        markFinishText = contentView.findViewById(R.id.btn_mark_finish);
        markFinishText.setOnClickListener(this);
        llMarkFinish = contentView.findViewById(R.id.ll_mark_finish);
        llAddSub = contentView.findViewById(R.id.ll_add_sub);
        llCloseAlarm = contentView.findViewById(R.id.ll_close_alarm);
        llRemoveTask = contentView.findViewById(R.id.ll_remove_task);

    }

    private void showPopupWindow() {
        // The horizontal and vertical offsets are given in dp and converted to pixels for the
        // device density before the popup is anchored under btnMore.
        popupWindow.showAsDropDown(btnMore, DensityUtil.dipToPx(getApplicationContext(), -110.0F), DensityUtil.dipToPx(getApplicationContext(), -34.0F));
    }

    /**
     * Logs the cancel analytics event on every call, including when a menu entry calls it before
     * running its own action, and dismisses only if the popup is showing.
     */
    private void dismissPopupWindow() {
        MobclickAgent.onEvent(this, "task_taskdetail_more_cancel_click");
        EventLogger.logEvent(1439);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(false);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    @OnClick({R.id.btn_more, R.id.back, R.id.btn_comment, R.id.btn_phone, R.id.btn_mail, R.id.btn_prompt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Leaving is blocked while the adapter has a pending edit, or while a reminder
                // type is set without a reminder time; the same checks guard the hardware back key
                // in onKeyDown.
                if (adapter.hasPendingEdit()) {
                    showToast(getString(R.string.error_task_content_exceed));
                } else {
                    TaskVO task = presenter.getTask();
                    if (task.getRemindType() != 0 && TextUtils.isEmpty(task.getRemindTime())) {
                        showToast(getString(R.string.error_task_remind_time));
                        break;
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.btn_more:
                MobclickAgent.onEvent(this, "task_taskdetail_more_click");
                EventLogger.logEvent(1434);
                // Toggles the popup; a second tap on the more button closes it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    TaskVO task = presenter.getTask();
                    // For a task whose status is 1 and whose user role from TaskPermissionUtil is
                    // 4, the popup is not opened at all.
                    if (TaskPermissionUtil.getUserRole(task) == 4 && task.getStatus() == 1) {
                        break;
                    }
                    showPopupWindow();
                }

                break;

            case R.id.btn_comment:
                MobclickAgent.onEvent(this, "task_taskdetail_comment_click");
                EventLogger.logEvent(1456);
                presenter.openMemberPicker();
                break;
            case R.id.btn_phone:
                MobclickAgent.onEvent(this, "task_taskdetail_tel_click");
                EventLogger.logEvent(1457);
                // Collects uids in order: charger, creator, then members, stopping once the list
                // reaches 20, so at most 18 members are included. Charger and creator are added
                // even if they are the same person, and every uid string must parse as a long.
                TaskVO task = this.adapter.getCurrentTask();
                List<Long> uids = new ArrayList<>();
                uids.add(Long.parseLong(task.getCharger().getUid()));
                uids.add(Long.parseLong(task.getCreator().getUid()));
                if (task.getMembers() != null) {
                    for (TaskUserVO vo : task.getMembers()) {
                        uids.add(Long.parseLong(vo.getUid()));
                        // The size check comes after each add, so the list can reach exactly 20
                        // but not more.
                        if (uids.size() >= 20) {
                            break;
                        }
                    }
                }
                PhoneCallUtils.startSelectPersonByIds(this, uids);
                break;
            case R.id.btn_mail:
                MobclickAgent.onEvent(this, "task_taskdetail_email_click");
                EventLogger.logEvent(1458);
                // Unlike the phone list, mail recipients have no cap and exclude the signed-in
                // user's uid.
                task = this.adapter.getCurrentTask();

                ArrayList<String> recipientUids = new ArrayList<>();
                String selfUid = AccountManager.getInstance().getUid();
                addRecipientIfNotSelf(recipientUids, task.getCharger().getUid(), selfUid);
                addRecipientIfNotSelf(recipientUids, task.getCreator().getUid(), selfUid);
                if (task.getMembers() != null) {
                    for (TaskUserVO vo : task.getMembers()) {
                        addRecipientIfNotSelf(recipientUids, vo.getUid(), selfUid);
                    }
                }
                MailWriteActivity.startActivityWithUid(this, recipientUids);
                break;
            case R.id.btn_prompt:
                MobclickAgent.onEvent(this, "task_taskdetail_push_click");
                EventLogger.logEvent(1459);
                long taskId = this.adapter.getCurrentTask().getTaskId();
                // The key includes the task id, so the "shown today" check is tracked per task.
                // When CoreHelper reports it as shown today, only the tip toast appears and no
                // reminder is sent.
                if (CoreHelper.isShownToday("sendPrompt_" + taskId)) {
                    ToastUtils.show(this, R.string.task_send_prompt_tip);
                    break;
                } else {
                    if (TaskPermissionUtil.hasPermission(17, presenter.getTask(), true)) {
                        presenter.remindTask(taskId, this.adapter.getCurrentTask().getFirstId());
                    }
                }
                break;

            case R.id.btn_set_progress:
                MobclickAgent.onEvent(this, "task_taskdetail_progresschoose_click");
                EventLogger.logEvent(1444);
                // progress holds the value the panel opened with, or the last onSelected value
                // once the seek bar has reported a selection.
                task = presenter.getTask();
                task.setProgress(progress);
                // responseEditTask hides the progress panel when the resulting edit reports
                // typeSub 3 with result 0.
                presenter.editTask(task, new EditTaskType(3), false);
                break;

            case R.id.btn_mark_finish:
                dismissPopupWindow();
                if (TaskPermissionUtil.hasPermission(15, presenter.getTask(), true)) {
                    TaskVO taskVo = presenter.getTask();
                    // Status 1 shows the "mark unfinished" label, so this branch reverses it. It
                    // is refused with a toast when the parent's status is also 1.
                    if (taskVo.getStatus() == 1) {
                        if (taskVo.getParentStatus() == 1) {
                            MobclickAgent.onEvent(this, "task_taskdetail_more_unfinish_click");
                            EventLogger.logEvent(1442);
                            ToastUtils.show(this, R.string.error_higher_level_is_finished);

                        } else {
                            MobclickAgent.onEvent(this, "task_taskdetail_more_markdone_click");
                            EventLogger.logEvent(1435);
                            toggleFinishStatus();
                        }

                    } else {
                        // A task with sub-tasks asks for confirmation first. A task with a null or
                        // empty sub-task list toggles at once.
                        if (taskVo.getSubTasks() == null || taskVo.getSubTasks().size() == 0) {
                            toggleFinishStatus();
                        } else {

                            // The dialog is built on first use and reused afterwards, so its title
                            // and text are set only once.
                            if (finishDialog == null) {
                                finishDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        toggleFinishStatus();
                                    }
                                });
                                finishDialog.setTitle(getString(R.string.finish_task_title));
                                TextView textView = (TextView) LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.dialog_text_view, null);
                                textView.setText(getString(R.string.finish_task_content));
                                finishDialog.setCustomView(textView);
                            }
                            finishDialog.show();


                        }
                    }
                }

                break;
            case R.id.btn_add_sub:
                MobclickAgent.onEvent(this, "task_taskdetail_more_sontaskadd_click");
                EventLogger.logEvent(1436);
                dismissPopupWindow();
                // Starts the add-task screen for a child of the current task; on return,
                // onActivityResult reloads the task detail.
                TaskNavigator.getInstance().startAddTaskWithRequestCode(this, Long.valueOf(adapter.getCurrentTask().getTaskId()), REQUEST_CODE_ADD_SUB_TASK);
                break;

            case R.id.btn_close_alarm:
                MobclickAgent.onEvent(this, "task_taskdetail_more_pushclose_click");
                EventLogger.logEvent(1437);
                dismissPopupWindow();
                showLoading();
                // The task and its remind flag are captured as finals, so each callback flips the
                // same object the request was made for. When remind is true, reopenTask is called
                // and on success the flag becomes false and the label switches to the open-alarm
                // text. When remind is false, completeTask is called and the reverse happens.
                final TaskVO taskVo = adapter.getCurrentTask();
                final boolean remind = taskVo.isRemind();
                if (remind) {
                    presenter.reopenTask(taskVo.getTaskId(), taskVo.getFirstId(), new DataCallback<Void>(null) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            taskVo.setRemind(!remind);

                            closeAlarmText.setText(getString(R.string.task_open_alarm));
                            hideLoading();
                        }

                        @Override
                        public void onException(int errorCode, String msg) {
                            // On failure the remind flag and the label stay unchanged; only the
                            // loading indicator is hidden and a toast shown.
                            hideLoading();
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                        }
                    });

                } else {
                    presenter.completeTask(taskVo.getTaskId(), taskVo.getFirstId(), new DataCallback<Void>(null) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            taskVo.setRemind(!remind);
                            closeAlarmText.setText(getString(R.string.task_close_alarm));
                            hideLoading();
                        }

                        @Override
                        public void onException(int errorCode, String msg) {
                            hideLoading();
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                        }
                    });

                }
                break;
            case R.id.btn_remove_task:
                MobclickAgent.onEvent(this, "task_taskdetail_more_taskdelete_click");
                EventLogger.logEvent(1438);
                dismissPopupWindow();
                if (TaskPermissionUtil.hasPermission(4, presenter.getTask(), true)) {
                    // Built lazily like finishDialog; confirming hands deletion to the presenter,
                    // which reports back through onDelTask or finishSelf.
                    if (deleteDialog == null) {
                        deleteDialog = new ConfirmDialog(TaskDetailActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                presenter.deleteTask();
                            }
                        });
                        deleteDialog.setTitle(getString(R.string.delete_task_title));
                        TextView textView = (TextView) LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.dialog_text_view, null);
                        textView.setText(getString(R.string.delete_task_content));
                        deleteDialog.setCustomView(textView);
                    }
                    deleteDialog.show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * uid must be non-null, since equals is called on it; selfUid may be null, in which case every
     * uid is added.
     */
    private void addRecipientIfNotSelf(List<String> recipientUids, String uid, String selfUid) {
        if (!uid.equals(selfUid)) {
            recipientUids.add(uid);
        }
    }

    /**
     * Status 1 becomes 0 and any other value becomes 1. For example, 0 becomes 1 and 2 becomes 1.
     * The status is changed on the adapter's task object before the presenter saves it.
     */
    private void toggleFinishStatus() {
        TaskVO task = adapter.getCurrentTask();
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        presenter.editTask(task, new EditTaskType(100), false);
    }

    @Override
    public void showTaskDetail(List<CommentListVo> commentList) {
        adapter.setComments(commentList);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void responseEditTask(EditTaskType editTaskType) {
        // The adapter applies every edit result first. Type 1 then broadcasts the intent-supplied
        // taskVo to other screens; otherwise a typeSub of 3 with result 0 closes the progress
        // panel.
        adapter.applyEditType(editTaskType);
        if (editTaskType.getType() == 1) {
            EventBus.getDefault().post(new EventTaskMessage(1, taskVo));
        } else if (editTaskType.getTypeSub() == 3) {
            if (editTaskType.getResult() == 0) {
                rlProgressContainer.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDelTask(TaskVO vo) {
        // Broadcasts the deleted task with message code 2 so other screens can react.
        EventBus.getDefault().post(new EventTaskMessage(2, vo));
    }

    @Override
    public void finishSelf() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(this, getString(resId));
    }


    @Override
    public void deleteCommentSuccess(int position) {
        adapter.removeComment(position);
    }

    @Override
    public void processUi() {
        // The order is significant. updateActionsForStatus makes the alarm row visible for any
        // status other than 1, and updateButtonsVisibility then hides it again when the remind
        // type is 0. It likewise disables the prompt action after status handling may have enabled
        // it.
        TaskVO taskVO = presenter.getTask();
        updateMenuTexts(taskVO);
        updateActionsForStatus(taskVO.getStatus());
        updateButtonsVisibility(taskVO);

    }

    @Override
    public void close() {
        finish();

    }

    @Override
    public void showProgressContainer(int progress) {
        // Stores the starting value so pressing the set-progress button without moving the bar
        // saves it unchanged. For progress 45, the bar gets 0.45f and the label shows "45%".
        this.progress = progress;
        mSeekBar.setPercent((float) (progress * 0.01), false);
        mTxtProgress.setText(progress + "%");
        rlProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the activity open when a pending edit or a
        // missing remind time blocks leaving. Otherwise the result is set to RESULT_OK and super
        // handles the key as usual.
        boolean onKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.hasPendingEdit()) {
                showToast(getString(R.string.error_task_content_exceed));
                return onKeyDown;
            } else {
                TaskVO task = presenter.getTask();
                if (task.getRemindType() != 0 && TextUtils.isEmpty(task.getRemindTime())) {
                    showToast(getString(R.string.error_task_remind_time));
                    return onKeyDown;
                }
                setResult(RESULT_OK);
            }

        }
        onKeyDown = super.onKeyDown(keyCode, event);
        return onKeyDown;
    }


    private void updateMenuTexts(TaskVO vo) {
        if (vo.isRemind()) {
            closeAlarmText.setText(R.string.task_close_alarm);
        } else {
            closeAlarmText.setText(R.string.task_open_alarm);
        }
        if (vo.getStatus() == 1) {
            markFinishText.setText(R.string.task_mark_unfinished);
        } else {
            markFinishText.setText(R.string.task_mark_finished);
        }
    }

    /**
     * Rows without permission 15 or 4 are hidden. Without permission 17, the prompt action is
     * disabled; setActionState runs last, so the icon ends up in the invalid colour.
     */
    private void updateButtonsVisibility(TaskVO vo) {

        hideIfNoPermission(llMarkFinish, 15, vo);
        hideIfNoPermission(llRemoveTask, 4, vo);

        if (!TaskPermissionUtil.hasPermission(17, vo, false)) {
            llPrompt.setEnabled(false);
            fiPrompt.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            setActionState(llPrompt, fiPrompt, false);
        }
        if (vo.getRemindType() == 0) {
            llCloseAlarm.setVisibility(View.GONE);
        }

    }

    private void hideIfNoPermission(View btn, int permission, TaskVO task) {
        if (!TaskPermissionUtil.hasPermission(permission, task, false))
            btn.setVisibility(View.GONE);
    }

    /**
     * Status 1 hides the add-sub and alarm rows and disables all four bottom actions; any other
     * status shows those rows and enables the actions.
     */
    private void updateActionsForStatus(int taskStatus) {
        if (taskStatus == 1) {
            llAddSub.setVisibility(View.GONE);
            llCloseAlarm.setVisibility(View.GONE);

            setActionState(llPrompt, fiPrompt, false);
            setActionState(llComment, fiComment, false);
            setActionState(llPhone, fiPhone, false);
            setActionState(llMail, fiMail, false);
        } else {
            llAddSub.setVisibility(View.VISIBLE);
            llCloseAlarm.setVisibility(View.VISIBLE);

            setActionState(llPrompt, fiPrompt, true);
            setActionState(llComment, fiComment, true);
            setActionState(llPhone, fiPhone, true);
            setActionState(llMail, fiMail, true);
        }
    }

    /**
     * Enabled actions use the brand colour and disabled ones the invalid colour, so the icon's
     * look always matches the button's enabled state.
     */
    private void setActionState(View button, FontIcon icon, boolean isEnabled) {
        button.setEnabled(isEnabled);
        if (isEnabled) {
            icon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        } else {
            icon.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_invalid));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reaches the switch, so the cases below read extras from data without a
        // null check.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_CHARGER:
                // Only the first selected user is used; an empty or missing list changes nothing.
                List<UserVo> userVo = data.getParcelableArrayListExtra("userList");
                UserVo user = null;
                if (userVo != null && userVo.size() > 0) {
                    user = userVo.get(0);
                }
                if (user != null) {
                    TaskUserVO taskUser = new TaskUserVO();
                    taskUser.setUid(String.valueOf(user.uid));
                    taskUser.setName(user.name);
                    addMember(taskUser);
                }
                break;
            case REQUEST_CODE_SELECT_MEMBERS:
                MobclickAgent.onEvent(this, "task_taskdetail_partnerchoose_finish_click");
                EventLogger.logEvent(1452);
                // When the picker reports isBack, the member list is left as it was.
                boolean isBack = data.getBooleanExtra("isBack", false);
                if (!isBack) {
                    List<UserVo> users = data.getParcelableArrayListExtra("userList");
                    List<TaskUserVO> taskUsers = new ArrayList<>();
                    TaskUserVO charger = presenter.getTask().getCharger();
                    if (users != null) {
                        for (UserVo vo : users) {
                            // The charger is dropped from the new member list by comparing uid
                            // strings, so a charger picked again never shows up as a member.
                            if (!String.valueOf(vo.uid).equals(charger.getUid())) {
                                TaskUserVO taskUser = new TaskUserVO();
                                taskUser.setUid(String.valueOf(vo.uid));
                                taskUser.setName(vo.name);
                                taskUsers.add(taskUser);
                            }
                        }
                    }

                    addMembers(taskUsers);
                }

                break;
            case REQUEST_CODE_ADD_COMMENT:
                presenter.loadComments(null, false);
                break;
            case REQUEST_CODE_ADD_SUB_TASK:
            case REQUEST_CODE_SCAN_SUB_TASK:
                presenter.loadTaskDetail(adapter.getCurrentTask());
                break;

            // Passes the returned type, or -1 when the extra is absent, and the reminder time
            // string to the adapter's header.
            case 2002:
                int type = data.getIntExtra("type", -1);
                String remindTime = data.getStringExtra("remindTime");
                adapter.setHeaderField(type, remindTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards the case where onCreate did not get as far as creating the adapter.
        if (adapter != null){
            adapter.refreshHeader();
        }
    }

    private void addMember(TaskUserVO vo) {
        adapter.addMember(vo);

    }

    private void addMembers(List<TaskUserVO> users) {
        adapter.setMembers(users);
    }

    /**
     * Called while the bar moves; it updates only the label, and the value is not kept until
     * onSelected.
     */
    @Override
    public void changed(int progress) {
        mTxtProgress.setText(progress + "%");
    }

    @Override
    public void onSelected(int progress) {
        // The value stored here is what the set-progress button sends to editTask.
        this.progress = progress;
    }
}
