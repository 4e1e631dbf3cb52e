/*
 * Drives the header of a task detail screen: it shows one TaskVO's status, content, deadline,
 * owner, members, star, progress, sub-tasks and reminder, and turns taps on them into edit
 * requests to the presenter. createView must run first, because it binds the views, and bindTask
 * must run before any click, because every handler reads task and originalTask. Each edit changes
 * task at once, keeps the previous value in originalTask and calls listener.editTask with an
 * EditTaskType code. onUpdateResult later gets the outcome under the same code. Result 1 copies
 * the old value back from originalTask and shows a toast; result 0 runs follow-up edits or syncs
 * originalTask.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionUtil;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick serves both the ButterKnife-bound header
 * views and the sub-task checkboxes that bindTask wires up by hand with setOnClickListener(this).
 */
public class HeaderHolder implements View.OnClickListener {
    /**
     * Main completion checkbox. Its glyph follows the task status, and applyPermissions disables
     * and greys it when the type-15 permission check fails.
     */
    @BindView(R.id.checkbox)
    FontIcon mCheckbox;
    @BindView(com.belrebex.uban.R.id.txt_creator_prompt)
    TextView mTxtCreatorPrompt;
    @BindView(com.belrebex.uban.R.id.ll_deadline)
    LinearLayout llDeadline;
    /**
     * mArrowDeadline and mNoneDeadline are switched by setDeadlineSet, so only one of them is
     * visible at a time.
     */
    @BindView(com.belrebex.uban.R.id.icon_arrow_deadline)
    View mArrowDeadline;
    @BindView(com.belrebex.uban.R.id.icon_none_deadline)
    View mNoneDeadline;
    @BindView(com.belrebex.uban.R.id.txt_end_time)
    TextView mTxtEndTime;
    @BindView(com.belrebex.uban.R.id.ll_charger)
    LinearLayout llCharger;
    @BindView(com.belrebex.uban.R.id.sdv_charge)
    AvatarImageView mSdvCharge;
    @BindView(com.belrebex.uban.R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(com.belrebex.uban.R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(com.belrebex.uban.R.id.ll_members)
    LinearLayout llMembers;
    /**
     * The three member avatars are filled in the order mSdvMember3, mSdvMember2, mSdvMember1,
     * following the array built in bindTask.
     */
    @BindView(com.belrebex.uban.R.id.sdv_member_3)
    AvatarImageView mSdvMember3;
    @BindView(com.belrebex.uban.R.id.sdv_member_2)
    AvatarImageView mSdvMember2;
    @BindView(com.belrebex.uban.R.id.sdv_member_1)
    AvatarImageView mSdvMember1;
    /**
     * Shows the total member count. It only becomes visible, through showMembersRunnable, when
     * there are more than three members.
     */
    @BindView(com.belrebex.uban.R.id.txt_members)
    TextView mTxtMembers;
    @BindView(com.belrebex.uban.R.id.ll_star)
    LinearLayout llStar;
    @BindView(com.belrebex.uban.R.id.fi_star)
    FontIcon mFiStar;
    @BindView(com.belrebex.uban.R.id.btn_switch)
    FontIcon btnSwitch;
    @BindView(com.belrebex.uban.R.id.ll_detail_container)
    View llContainer;
    @BindView(com.belrebex.uban.R.id.contentEdit)
    EditText mContentEdit;
    /**
     * Live character count of the content editor. The watcher turns it red above 1000 characters.
     */
    @BindView(com.belrebex.uban.R.id.text_count)
    TextView mTextCount;
    @BindView(com.belrebex.uban.R.id.ll_sub_task_divider)
    LinearLayout llSubTaskDivider;
    /**
     * Rebuilt from scratch on every bindTask, one inflated row per sub-task.
     */
    @BindView(com.belrebex.uban.R.id.ll_sub_task_list)
    LinearLayout mLlSubTaskList;
    @BindView(com.belrebex.uban.R.id.ll_remind_time)
    LinearLayout mLlRemindTime;
    @BindView(com.belrebex.uban.R.id.tv_remind_time)
    TextView mTvRemindTime;
    @BindView(com.belrebex.uban.R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;
    @BindView(com.belrebex.uban.R.id.tv_parent_task)
    TextView txtParentTask;
    /**
     * Working copy of the task. Handlers change it before the server confirms, so the screen shows
     * the new value at once.
     */
    private TaskVO task;
    /**
     * Clone taken in setTask. Before an edit, handlers copy the value they are about to change
     * into it, so onUpdateResult can restore that field if the update fails.
     */
    private TaskVO originalTask;
    private TaskDetailContract.Presenter listener;
    private boolean detailExpanded = false;
    private boolean contentEditing = false;
    /**
     * The sub-task whose checkbox was tapped last. toggleSubTask reads it, and onUpdateResult case
     * 106 flips its status back on failure.
     */
    private SimpleTaskVO subTask;
    private Context context;
    private ConfirmDialog dialog;
    /**
     * Unsaved editor text, or null when the editor matches the stored content. bindTask prefers
     * it, so a re-bind does not wipe what the user typed.
     */
    private String contentText;

    /**
     * Created lazily on first use and reused after that, so its start Calendar is the moment of
     * the first opening.
     */
    private DateTimeWheelDialog deadlinePicker;
    private int remindType;

    /**
     * Only stores references; no view exists until createView is called.
     */
    public HeaderHolder(TaskDetailContract.Presenter listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public View createView() {
        View ctView = View.inflate(context, com.belrebex.uban.R.layout.header_task_detail, null);
        ButterKnife.bind(this, ctView);

        return ctView;
    }

    @Override
    @OnClick({R.id.checkbox, com.belrebex.uban.R.id.ll_progress, com.belrebex.uban.R.id.ll_deadline,
            com.belrebex.uban.R.id.icon_none_deadline, com.belrebex.uban.R.id.ll_charger, com.belrebex.uban.R.id
            .ll_members, com.belrebex.uban.R.id.ll_star, com.belrebex.uban.R.id.btn_switch})
    public void onClick(View view) {
        // Closes the soft keyboard before any branch runs, so the dialogs and activities opened
        // below do not appear under an open editor.
        hideKeyboard();

        switch (view.getId()) {
            // Status 1 is drawn checked and struck through. Going back from 1 is refused with a
            // toast when the parent's status is also 1; finishing a task that has sub-tasks asks
            // for confirmation first.
            case R.id.checkbox:
                if (TaskPermissionUtil.hasPermission(15, task, false)) {
                    if (task.getStatus() == 1) {
                        if (task.getParentStatus() != 1) {
                            MobclickAgent.onEvent(context, "task_taskdetail_unfinish_click");
                            EventLogger.logEvent(1441);
                            toggleTaskStatus();
                        } else {
                            ToastUtils.show(YbApplication.getInstance(),
                                    com.belrebex.uban.R.string.error_higher_level_is_finished);
                        }
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_finish_click");
                        EventLogger.logEvent(1440);
                        // On success, onUpdateResult case 100 sets every sub-task to status 1. So
                        // when the list is non-empty the user confirms in a dialog, and only the
                        // confirm callback calls toggleTaskStatus.
                        if (task.getSubTasks() != null && task.getSubTasks().size() != 0) {
                            dialog = new ConfirmDialog(view.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleTaskStatus();
                                }
                            });
                            Resources r = view.getResources();
                            dialog.setTitle(r.getString(com.belrebex.uban.R.string.finish_task_title));
                            TextView msg = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout
                                    .dialog_text_view, null);
                            msg.setText(r.getString(com.belrebex.uban.R.string.finish_task_content));
                            dialog.setCustomView(msg);
                            dialog.show();
                        } else {
                            toggleTaskStatus();
                        }
                    }
                }
                break;
            // There is no permission check here; whether the tap arrives at all depends on
            // llProgress being enabled, which bindTask, setEditable and applyPermissions decide.
            case com.belrebex.uban.R.id.ll_progress:
                listener.showProgressContainer(task.getProgress());
                break;
            case com.belrebex.uban.R.id.ll_deadline:
                MobclickAgent.onEvent(context, "task_taskdetail_deadlinechoose_click");
                EventLogger.logEvent(1447);
                if (TaskPermissionUtil.hasPermission(11, task, false)) {
                    // The current deadline is saved before the picker opens, so onUpdateResult
                    // case 11 can restore it if the later edit fails.
                    originalTask.setDeadline(task.getDeadline());
                    showDeadlinePicker();
                }
                break;
            // The clear icon sits outside the permission check used for ll_deadline, so it relies
            // on llDeadline's enabled state, which applyPermissions and setEditable set.
            case com.belrebex.uban.R.id.icon_none_deadline:
                if (!llDeadline.isEnabled()) {
                    break;
                }
                originalTask.setDeadline(task.getDeadline());
                // A deadline of 0 is what bindTask treats as "no deadline": the end-time text is
                // blanked and the picker arrow shown.
                task.setDeadline(0L);
                EditTaskType editTaskType = new EditTaskType(11);
                listener.editTask(task, editTaskType, false);
                setDeadlineSet(false);
                break;
            case com.belrebex.uban.R.id.ll_charger:
                MobclickAgent.onEvent(context, "task_taskdetail_ownerchoose_click");
                EventLogger.logEvent(1450);
                // A user with permission gets a single-person picker that returns under request
                // code 1001. Anyone else only opens the current owner's profile, and nothing
                // happens when there is no owner.
                if (TaskPermissionUtil.hasPermission(5, task, false)) {
                    SelectPersonActivity.startCommonActivityForResult((Activity) view.getContext(), 1, 1, 0, 51,
                            1001);
                } else {
                    TaskUserVO charger = task.getCharger();
                    if (charger != null) {
                        PersonDetailActivity.startActivity(context, charger.getName(), charger.getUid(), null,
                                FriendSource.SOURCE_CONTACTS);
                    }
                }
                break;
            case com.belrebex.uban.R.id.ll_members:
                MobclickAgent.onEvent(context, "task_taskdetail_partnerchoose_click");
                EventLogger.logEvent(1451);
                // Existing members are turned into UserVo entries, with uid parsed from its string
                // form to a long, so the receiver picker starts with them selected. canRemove
                // picks argument 0 or 1; either path returns under request code 1002.
                if (task.getMembers() != null && !task.getMembers().isEmpty()) {
                    List<UserVo> list = new ArrayList<>();
                    for (TaskUserVO vo : task.getMembers()) {
                        UserVo user = new UserVo();
                        user.uid = Long.parseLong(vo.getUid());
                        user.name = vo.getName();
                        list.add(user);
                    }

                    boolean canRemove = TaskPermissionUtil.hasPermission(7, task, false);
                    SelectReceiverActivity.startCommonActivityForResult((Activity) view
                            .getContext(), 1, 500, 0, 51,
                            list, canRemove ? 0 : 1, 1002);

                } else {
                    SelectPersonActivity.startCommonActivityForResult((Activity) view
                            .getContext(), 1, 500, 0, 51, 1002);
                }
                break;
            case com.belrebex.uban.R.id.ll_star:
                if (TaskPermissionUtil.hasPermission(1, task, false)) {
                    toggleStar();
                }
                break;
            case com.belrebex.uban.R.id.btn_switch:
                toggleDetail();
                break;
            // This id is not in the @OnClick list. Taps reach here through the
            // setOnClickListener(this) calls in bindTask, and the tapped row's SimpleTaskVO comes
            // from the view tag.
            case com.belrebex.uban.R.id.sub_checkbox:
                subTask = (SimpleTaskVO) view.getTag();
                if (subTask != null) {
                    if (subTask.getStatus() == 1) {
                        // Un-finishing a sub-task is blocked while this task, its parent, has
                        // status 1. This mirrors the parent check on the main checkbox.
                        if (task.getStatus() != 1) {
                            MobclickAgent.onEvent(context, "task_taskdetail_sontask_unfinish_click");
                            EventLogger.logEvent(1454);
                            toggleSubTask();
                        } else {
                            ToastUtils.show(YbApplication.getInstance(),
                                    com.belrebex.uban.R.string.error_higher_level_is_finished);
                        }
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_sontask_finish_click");
                        EventLogger.logEvent(1453);
                        // A sub-task that has its own sub-tasks (count not 0) needs confirmation
                        // before it is finished, just as the main checkbox does.
                        if (subTask.getSubTaskCount() != 0) {
                            dialog = new ConfirmDialog(view.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleSubTask();
                                }
                            });
                            Resources r = view.getResources();
                            dialog.setTitle(r.getString(com.belrebex.uban.R.string.finish_task_title));
                            TextView msg = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout
                                    .dialog_text_view, null);
                            msg.setText(r.getString(com.belrebex.uban.R.string.finish_task_content));
                            dialog.setCustomView(msg);
                            dialog.show();
                        } else
                            toggleSubTask();
                    }
                }
                break;
        }
    }

    /**
     * The date callback goes to updateDeadline. The "yyyy-MM-dd" pattern produces the plain day
     * string to which updateDeadline appends a time.
     */
    private void showDeadlinePicker() {
        if (deadlinePicker == null) {
            deadlinePicker = new DateTimeWheelDialog(context, "yyyy-MM-dd", time -> updateDeadline(time),
                    Calendar.getInstance());
            deadlinePicker.setFormatMode(1);
        }
        deadlinePicker.show();
    }

    /**
     * 更新截止时间
     */
    void updateDeadline(String time) {
        // Appending " 23:59" makes the deadline the last minute of the chosen day, so a task due
        // on a day stays open for that whole day.
        String deadLongStr = time + " 23:59";//截止时间精确到分钟

        // When a reminder exists and falls after the new deadline, the reminder is cleared through
        // updateRemindTime(-1, ""). That sends its own type-9 edit before the type-11 deadline
        // edit below.
        if (!TextUtils.isEmpty(task.getRemindTime()) && TimeUtils.parseTime(deadLongStr) < TimeUtils.parseTime
                (task.getRemindTime())) {
            ToastUtils.show(context, com.belrebex.uban.R.string.modify_task_deadline_timer);
            updateRemindTime(-1, "");
        }

        originalTask.setDeadline(task.getDeadline());
        // The "yyyy-MM-dd 23:59" string is parsed to a date and then to a timestamp. bindTask
        // compares the stored deadline with System.currentTimeMillis, so it is treated as
        // milliseconds.
        task.setDeadline(TimeUtils.toTimestamp(NameFormatter.parseDate(deadLongStr)));
        EditTaskType editTaskType = new EditTaskType(11);
        listener.editTask(task, editTaskType, false);
        setDeadlineSet(true);
    }

    /**
     * Sends a minimal TaskVO holding only the id, content, flipped status and the root firstId.
     * The local subTask status is flipped too, so onUpdateResult case 106 can flip it back if the
     * edit fails.
     */
    private void toggleSubTask() {
        TaskVO childTask = new TaskVO();
        childTask.setTaskId(subTask.getTaskId());
        childTask.setContent(subTask.getContent());
        childTask.setStatus(subTask.getStatus() == 1 ? 0 : 1);
        childTask.setFirstId(task.getFirstId());
        subTask.setStatus(subTask.getStatus() == 1 ? 0 : 1);
        EditTaskType editTaskType = new EditTaskType(106);
        listener.editTask(childTask, editTaskType, false);
    }


    /**
     * The reminder screen gets the current frequency and time plus the end-time label exactly as
     * displayed, which is empty when no deadline is set.
     */
    @OnClick(com.belrebex.uban.R.id.ll_remind_time)
    public void onSelectRemindTime(View view) {
        hideKeyboard();

        TaskNavigator.getInstance().startReminderTime((Activity) view.getContext(), task.getRemindFrequency(), task
                .getRemindTime(), getEndTimeText());
    }

    public void hideKeyboard() {
        contentEditing = false;

        DensityUtil.hideSoftInput(context, mContentEdit);
    }

    /**
     * Frequency -1 means no reminder: the label shows the none text and remindType becomes 0. Any
     * other frequency sets remindType 4 and leaves the label to the next bindTask. originalTask is
     * not updated here; it takes the new values only on success (case 9).
     */
    public void updateRemindTime(int frequency, String time) {
        if (frequency == -1) {
            mTvRemindTime.setText(com.belrebex.uban.R.string.none_time);
            task.setRemindType(0);
        } else {
            task.setRemindType(4);
        }

        task.setRemindFrequency(frequency);
        task.setRemindTime(time);

        EditTaskType type = new EditTaskType(9);
        listener.editTask(task, type, false);
    }

    /**
     * Status 1 becomes 0, and any other value becomes 1. On failure onUpdateResult case 100
     * applies the inverse flip.
     */
    private void toggleTaskStatus() {
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        EditTaskType editTaskType = new EditTaskType(100);
        listener.editTask(task, editTaskType, false);
    }

    /**
     * Level 0 becomes 1 and every other level becomes 0. The old level goes into originalTask for
     * the rollback in case 1.
     */
    private void toggleStar() {
        int level = task.getLevel();
        originalTask.setLevel(level);
        if (level == 0) {
            MobclickAgent.onEvent(context, "task_taskdetail_star_click");
            EventLogger.logEvent(1448);
            task.setLevel(1);
        } else {
            MobclickAgent.onEvent(context, "task_taskdetail_unstar_click");
            EventLogger.logEvent(1449);
            task.setLevel(0);
        }

        EditTaskType editTaskType = new EditTaskType(1);
        listener.editTask(task, editTaskType, false);
    }

    private void toggleDetail() {
        if (detailExpanded) {
            MobclickAgent.onEvent(context, "task_taskdetail_detailclose_click");
            EventLogger.logEvent(1446);
            collapseDetail();
        } else {
            MobclickAgent.onEvent(context, "task_taskdetail_detailopen_click");
            EventLogger.logEvent(1445);
            detailExpanded = true;
            llContainer.setVisibility(View.VISIBLE);
            btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyeshouqi));
        }
    }

    /**
     * Also used by bindTask when the task arrives with its collapse flag set. It resets the flag
     * and the icon together, so toggleDetail stays in step.
     */
    private void collapseDetail() {
        detailExpanded = false;
        llContainer.setVisibility(View.GONE);
        btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyezhankai));
    }

    /**
     * Only status 1 gets the checked glyph and accent color; every other status shows an empty box
     * in grey.
     */
    private void setCheckboxIcon(FontIcon fontIcon, int status) {
        Resources res = fontIcon.getResources();
        if (status == 1) {
            fontIcon.setText(res.getString(R.string.icon_font_fangxuanzhong));
            fontIcon.setTextColor(res.getColor(com.belrebex.uban.R.color.c_dc));
        } else {
            fontIcon.setText(res.getString(R.string.icon_font_fangxuankuang));
            fontIcon.setTextColor(res.getColor(R.color.c_99));
        }
    }

    /**
     * Takes the task level. Only level 1 draws the filled star; any other value draws the outline.
     */
    private void setStarIcon(int status, Resources res) {

        if (status == 1) {
            mFiStar.setTextColor(res.getColor(R.color.icon_star_selected));
            mFiStar.setText(res.getString(R.string.icon_font_xingbiaoxuanzhong));
        } else {
            mFiStar.setTextColor(res.getColor(R.color.c_99));
            mFiStar.setText(res.getString(R.string.icon_font_xingbiao));
        }
    }

    private String getEndTimeText() {
        return mTxtEndTime.getText().toString();
    }

    /**
     * Runs on every refresh of the task. setTask comes first so originalTask is a fresh clone of
     * exactly what is being shown.
     */
    public void bindTask(TaskVO task) {
        setTask(task);
        Context context = mCheckbox.getContext();
        Resources res = mCheckbox.getResources();

        setCheckboxIcon(mCheckbox, task.getStatus());

        // The parent line needs both a non-zero parentId and non-empty parent content; otherwise
        // it is removed from the layout.
        if (task.getParentId() != 0 && !TextUtils.isEmpty(task.getParentContent())) {
            txtParentTask.setText(res.getString(com.belrebex.uban.R.string.parent_task, task.getParentContent()));
            txtParentTask.setVisibility(View.VISIBLE);
        } else {
            txtParentTask.setVisibility(View.GONE);
        }


        // Order of precedence: unsaved editor text, then the stored content trimmed, then the
        // empty string.
        String content;
        if (contentText != null) {
            content = contentText;
        } else if (task.getContent() != null) {
            content = task.getContent().trim();
        } else {
            content = "";
        }

        // When the stored content is null, the editor and counter keep whatever they showed
        // before.
        if (task.getContent() != null) {
            mTextCount.setText("" + content.length());

            // A finished task gets one strikethrough span over the whole content, from 0 to its
            // length.
            if (this.task.getStatus() == 1) {
                SpannableString spanString = new SpannableString(content);
                StrikethroughSpan styleSpan = new StrikethroughSpan();
                spanString.setSpan(styleSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentEdit.setText(spanString);
            } else {
                mContentEdit.setText(content);
            }
            mContentEdit.requestFocus();
        }

        // Registered after setText, so the calls above do not trigger the watcher in this pass.
        mContentEdit.addTextChangedListener(contentWatcher);

        //创建者信息
        TaskUserVO creatorVO = task.getCreator();
        // The deadline display sits inside the creator check, so it is refreshed only when a
        // creator is present.
        if (creatorVO != null) {
            mTxtCreatorPrompt.setText(res.getString(com.belrebex.uban.R.string.task_detail_create_prompt,
                    NameFormatter.formatName(creatorVO.getName()), TimeUtils.formatCreateTime(task.getCreateTime())));

            //截止时间
            if (task.getDeadline() != 0) {
                setDeadlineSet(true);
                mTxtEndTime.setText(TimeUtils.formatDeadline(task.getDeadline()));
                // A deadline already in the past is colored with the brand color; a future one
                // uses the normal content color.
                if (task.getDeadline() < System.currentTimeMillis())
                    mTxtEndTime.setTextColor(res.getColor(com.belrebex.mail.R.color.c_brand));
                else
                    mTxtEndTime.setTextColor(res.getColor(R.color.txt_task_content));
            } else {
                mTxtEndTime.setText("");
                setDeadlineSet(false);
            }
        }

        TaskUserVO charge = task.getCharger();
        if (charge != null) {
            //负责人
            mSdvCharge.setUserInfo(charge.getName(), charge.getUid());
            mSdvCharge.setTextSize(10);
        }

        mTxtProgress.setText(task.getProgress() + "%");
        // Progress is locked while the task is finished; updateEditableByStatus later applies the
        // same rule to all editable rows.
        if (task.getStatus() == 1)
            llProgress.setEnabled(false);
        else
            llProgress.setEnabled(true);


        List<TaskUserVO> membersList = task.getMembers();
        //参与者
        if (membersList != null) {
            // Example with 2 members: the loop fills mSdvMember3 and mSdvMember2, then the hiding
            // loop runs once with i = 3 and hides memSdvList[2], which is mSdvMember1. With 5
            // members, all three avatars are filled and the count text shows 5.
            AvatarImageView[] memSdvList = {mSdvMember3, mSdvMember2, mSdvMember1};
            int customerNumber = membersList.size();
            int loopCount = customerNumber < 3 ? customerNumber : 3;
            TaskUserVO mdVo = null;
            for (int i = 0; i < loopCount; i++) {
                mdVo = membersList.get(i);
                memSdvList[i].setUserInfo(mdVo.getName(), mdVo.getUid());
                memSdvList[i].setVisibility(View.VISIBLE);
                memSdvList[i].setTextSize(10);
            }

            if (customerNumber > 3) {
                // Removing pending callbacks before posting keeps repeated binds from queueing
                // more than one reveal. The text becomes visible on a later pass of the message
                // loop.
                mTxtMembers.removeCallbacks(showMembersRunnable);
                mTxtMembers.post(showMembersRunnable);
                mTxtMembers.setText(res.getString(com.belrebex.uban.R.string.task_member_more, customerNumber));
            } else {
                mTxtMembers.setVisibility(View.GONE);
                // INVISIBLE, not GONE, so the empty avatar slots keep their space in the row.
                if (customerNumber < 3) {
                    for (int i = 3; i > customerNumber; i--) {
                        memSdvList[i - 1].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        setStarIcon(task.getLevel(), res);


        // Clearing first keeps rows from piling up when bindTask runs again for the same holder.
        mLlSubTaskList.removeAllViews();
        List<SimpleTaskVO> subTaskList = task.getSubTasks();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (subTaskList != null && subTaskList.size() > 0) {
            int childIndex = 0;
            for (final SimpleTaskVO child : subTaskList) {
                View subView = inflater.inflate(com.belrebex.uban.R.layout.item_task_detail_subtask, mLlSubTaskList,
                        false);

                TextView txtSubTask = (TextView) subView.findViewById(com.belrebex.uban.R.id.txt_sub_task_content);
                // Each child's content must be non-null, because it is trimmed without a check.
                String childSubject = child.getContent().trim();
                if (child.getStatus() == 1) {
                    SpannableString spanString = new SpannableString(childSubject);
                    StrikethroughSpan styleSpan = new StrikethroughSpan();
                    spanString.setSpan(styleSpan, 0, childSubject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSubTask.setText(spanString);
                } else
                    txtSubTask.setText(childSubject);
                FontIcon checkbox = (FontIcon) subView.findViewById(com.belrebex.uban.R.id.sub_checkbox);
                setCheckboxIcon(checkbox, child.getStatus());
                checkbox.setOnClickListener(this);
                checkbox.setTag(child);
                // Each row checks the type-15 permission against its own child task, so some
                // sub-task boxes can be greyed while others stay active.
                if (!TaskPermissionUtil.hasPermission(15, child, false)) {
                    checkbox.setEnabled(false);
                    checkbox.setTextColor(mCheckbox.getResources().getColor(com.belrebex.uban.R.color.c_ee));
                }

                // The sub-task marker is drawn only on the first row; later rows hide it but keep
                // its width so the text lines up.
                if (childIndex > 0) {
                    View fi = subView.findViewById(com.belrebex.uban.R.id.fi_sub_mark);
                    fi.setVisibility(View.INVISIBLE);
                }

                childIndex++;
                mLlSubTaskList.addView(subView);
                // Tapping a row opens that child's own detail screen with the root firstId, under
                // request code 1005.
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(HeaderHolder.this.context, "task_taskdetail_sontask_opendetail_click");
                        EventLogger.logEvent(1455);
                        TaskNavigator.getInstance().startTaskDetail(v.getContext(), child.getTaskId(),
                                HeaderHolder.this.task.getFirstId(), 1005);
                    }
                });

            }
            llSubTaskDivider.setVisibility(View.VISIBLE);
        } else {
            llSubTaskDivider.setVisibility(View.GONE);
        }

        remindType = task.getRemindType();

        //提醒时间
        if (task.getRemindFrequency() != -1 && task.getRemindTime() != null) {

            NameFormatter.RemindLabel remindLabel = NameFormatter.getRemindLabel(task.getRemindFrequency(),
                    task.getRemindTime());
            mTvRemindTime.setText(remindLabel.frequencyText + " " + remindLabel.timeText);
        }

        if (task.isCollapse()) {
            collapseDetail();
        }

        // The order matters. setEditable(true) enables every row for an unfinished task, and
        // applyPermissions runs afterwards so a denied permission still wins.
        updateEditableByStatus(task.getStatus());

        applyPermissions();
        listener.processUi();
    }


    private Runnable showMembersRunnable = new Runnable() {
        @Override
        public void run() {
            mTxtMembers.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Only ever disables views, never enables them, so it must run after updateEditableByStatus.
     * Arrows are hidden only for denied rows; owner and members are not checked.
     */
    private void applyPermissions() {
        //完成
        if (!enableIfPermitted(mCheckbox, 15)) {
            mCheckbox.setTextColor(mCheckbox.getResources().getColor(com.belrebex.uban.R.color.c_ee));
        }
        //内容
        checkContentPermission(2);

        //星标
        enableIfPermitted(llStar, 1);

        //进度
        boolean bEnable = enableIfPermitted(llProgress, 3);
        if (!bEnable)
            setArrowVisible(llProgress, bEnable);

        //截止时间
        bEnable = enableIfPermitted(llDeadline, 11);
        if (!bEnable)
            setArrowVisible(llDeadline, bEnable);

        //负责人不检查权限
        //参与者不检查权限

        //提醒时间
        bEnable = enableIfPermitted(mRlRemindTime, 9);
        if (!bEnable)
            setArrowVisible(mRlRemindTime, bEnable);
    }

    /**
     * Returns true without touching the view when the permission is held; otherwise it disables
     * the view and returns false.
     */
    private boolean enableIfPermitted(View view, int permissionType) {
        boolean retVal = true;
        if (!TaskPermissionUtil.hasPermission(permissionType, task, false)) {
            view.setEnabled(false);
            retVal = false;
        }

        return retVal;
    }

    /**
     * Without the permission the editor cannot take focus, and a long press copies its text
     * instead. It returns false in that case.
     */
    private boolean checkContentPermission(int permissionType) {
        boolean retVal = true;
        if (!TaskPermissionUtil.hasPermission(permissionType, task, false)) {
            mContentEdit.setFocusable(false);
            // 不可编辑时长按复制内容
            mContentEdit.setOnLongClickListener(view -> copyContent(view));
            retVal = false;
        }

        return retVal;
    }

    /**
     * Keeps the counter and contentText in step with the editor. Only afterTextChanged does any
     * work.
     */
    private TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The 1000-character threshold is the same limit isContentInvalid applies.
            if (s.length() > 1000) {
                mTextCount.setTextColor(YbApplication.getInstance().getResources()
                        .getColor(R.color.red));
            } else {
                mTextCount.setTextColor(YbApplication.getInstance().getResources().getColor
                        (R.color.txt_task_content));
            }
            mTextCount.setText("" + s.length());
            // Text equal to the stored content is not kept as unsaved text. This covers the
            // setText() calls in bindTask(), so they do not overwrite contentText.
            if (s.toString().equals(task.getContent())) {
                contentText = null;
                return;
            }
            contentText = s.toString();
        }
    };

    /**
     * Copies only non-empty text and shows a toast. Returning false leaves the long click
     * unconsumed, so the view's default long-press handling still runs.
     */
    boolean copyContent(View v) {
        String copyStr = mContentEdit.getText().toString();
        if (!TextUtils.isEmpty(copyStr)) {
            ClipboardUtils.copy(copyStr);
            ToastUtils.show(context, R.string.copy_task_content);
        }
        return false;
    }

    /**
     * Status 1 locks the header; every other status unlocks it.
     */
    private void updateEditableByStatus(int status) {
        if (status == 1) {
            setEditable(false);
        } else {
            setEditable(true);
        }
    }

    /**
     * Sets the enabled state and arrows for content, progress, deadline, members, star and both
     * remind views. It does not touch the main checkbox or the owner row.
     */
    private void setEditable(boolean editable) {
        mContentEdit.setEnabled(editable);
        llProgress.setEnabled(editable);
        llDeadline.setEnabled(editable);
        llMembers.setEnabled(editable);
        llStar.setEnabled(editable);
        mLlRemindTime.setEnabled(editable);
        mRlRemindTime.setEnabled(editable);

        setArrowVisible(llProgress, editable);
        setArrowVisible(llDeadline, editable);
        setArrowVisible(llMembers, editable);
        setArrowVisible(mRlRemindTime, editable);
    }

    /**
     * The last child of the group must be its arrow, and the group must have at least one child.
     * INVISIBLE keeps the arrow's space so row content does not shift.
     */
    private void setArrowVisible(ViewGroup group, boolean visible) {
        if (visible) {
            group.getChildAt(group.getChildCount() - 1).setVisibility(View.VISIBLE);
        } else {
            group.getChildAt(group.getChildCount() - 1).setVisibility(View.INVISIBLE);
        }
    }

    public void setTask(TaskVO task) {
        this.task = task;
        // Cloning gives originalTask its own object, so handlers can write rollback values into it
        // without changing the displayed task.
        originalTask = this.task.clone();
    }

    /**
     * Result 1 means failure: the field named by typeSub is restored and a toast shown. Result 0
     * means success and runs follow-up steps. Any other result only clears the collapse flag.
     */
    public void onUpdateResult(EditTaskType type) {
        // Clearing the flag keeps a later bindTask from collapsing the detail section again after
        // the first update.
        if (task.isCollapse()) {
            task.setCollapse(false);
        }

        if (type.getResult() == 1) {
            switch (type.getTypeSub()) {
                case 1:
                    task.setLevel(originalTask.getLevel());
                    break;
                case 8:
                    task.setRemindType(originalTask.getRemindType());
                    break;
                case 9:
                    task.setRemindFrequency(originalTask.getRemindFrequency());
                    task.setRemindTime(originalTask.getRemindTime());
                    break;
                case 11:
                    task.setDeadline(originalTask.getDeadline());
                    break;
                // Status is not restored from originalTask; it is flipped back, undoing the flip
                // made in toggleTaskStatus.
                case 100:
                    task.setStatus(task.getStatus() != 1 ? 1 : 0);
                    break;
                case 102:
                    task.setCharger(originalTask.getCharger());
                    break;
                case 103:
                    task.setMembers(originalTask.getMembers());
                    break;
                case 106:
                    subTask.setStatus(subTask.getStatus() != 1 ? 1 : 0);
                    break;
            }
            Context context = YbApplication.getInstance();
            ToastUtils.show(context, context.getResources().getString(R.string.update_task_failed_prompt));
        } else if (type.getResult() == 0) {
            switch (type.getTypeSub()) {
                // After a type-8 success, a task with a deadline but no reminder gets a default
                // reminder, built from the deadline with frequency 0. That sends a further type-9
                // edit.
                case 8:
                    if (TextUtils.isEmpty(task.getRemindTime()) && task.getDeadline() > 0) {
                        updateRemindTime(0, TimeUtils.formatRemindTime(task.getDeadline()));
                    }
                    break;
                case 9:
                    // Copying the confirmed values means a later failed type-9 edit restores to
                    // this state, not to the values from bind time.
                    originalTask.setRemindFrequency(task.getRemindFrequency());
                    originalTask.setRemindTime(task.getRemindTime());
                    break;
                case 102:
                    // When the new owner is also in the member list, the full list is saved as the
                    // rollback value and the owner removed. A type-103 member edit follows
                    // whenever the list is non-empty, even if nothing was removed; contains relies
                    // on TaskUserVO equality.
                    List<TaskUserVO> members = task.getMembers();
                    if (members != null && members.size() > 0) {
                        TaskUserVO charger = task.getCharger();
                        if (members.contains(charger)) {
                            originalTask.setMembers(new ArrayList<>(task.getMembers()));
                            members.remove(charger);
                        }
                        this.listener.editTask(task, new EditTaskType(103), false);
                    }
                    break;
                case 100:
                    //同步所有子任务数据
                    List<SimpleTaskVO> subTasks = task.getSubTasks();
                    if (subTasks != null) {
                        for (SimpleTaskVO subTaskVO : subTasks) {
                            subTaskVO.setStatus(1);
                        }
                    }
                    break;
                case 3:
                    // The progress value was changed elsewhere before this result, so only the
                    // label is refreshed here; for example, 40 is shown as "40%".
                    String progress = task.getProgress() + "%";
                    mTxtProgress.setText(progress);
                    break;
            }
        }
    }

    /**
     * The old owner goes into originalTask first, so that case 102 can restore it after a failed
     * update.
     */
    public void setCharger(TaskUserVO charger) {
        originalTask.setCharger(task.getCharger());
        task.setCharger(charger);
        EditTaskType type = new EditTaskType(102);
        listener.editTask(task, type, false);
    }

    /**
     * originalTask receives the previous list object itself, which case 103 puts back on failure.
     */
    public void setMembers(List<TaskUserVO> members) {
        originalTask.setMembers(task.getMembers());
        task.setMembers(members);
        EditTaskType type = new EditTaskType(103);
        listener.editTask(task, type, false);
    }

    /**
     * Compares the raw, untrimmed editor text with the stored content and sends only when they
     * differ. This is the only edit here that passes true as the third argument. Nothing is sent
     * while the stored content is null.
     */
    public void saveContent() {
        String content = mContentEdit.getText().toString();
        if (task != null && task.getContent() != null && !content.equals(task.getContent())) {
            MobclickAgent.onEvent(context, "task_taskdetail_input_click");
            EventLogger.logEvent(1443);
            task.setContent(content);
            EditTaskType editTaskType = new EditTaskType(2);
            listener.editTask(task, editTaskType, true);
        }
    }

    /**
     * Example: text of only spaces trims to length 0 and is invalid; 1001 characters is invalid; 1
     * to 1000 characters with some non-space character is valid.
     */
    public boolean isContentInvalid() {
        return mContentEdit.getText().length() > 1000 || mContentEdit.getText().toString().trim().length() == 0;
    }

    /**
     * True shows the clear-deadline icon in place of the picker arrow; false shows the arrow and
     * hides the clear icon.
     */
    public void setDeadlineSet(boolean deadlineValid) {
        if (deadlineValid) {
            mNoneDeadline.setVisibility(View.VISIBLE);
            mArrowDeadline.setVisibility(View.GONE);
        } else {
            mNoneDeadline.setVisibility(View.GONE);
            mArrowDeadline.setVisibility(View.VISIBLE);
        }
    }
}
