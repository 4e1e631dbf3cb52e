/*
 * Binds a task's header card in the task detail list and turns taps on it into task edits. bind
 * stores the task through setTask and refreshes the checkbox, content, creator line, deadline,
 * charger and member avatars, progress, star, sub-task rows and reminder label. It then enables or
 * disables rows from the task status and permission checks. Click handlers change fields on the
 * shared task object and pass it to the presenter's editTask with an EditTaskType code. The person
 * pickers, reminder screen and sub-task detail screen are started for result with request codes,
 * and this class does not read their results.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Presenter that receives every edit made here, through editTask, and that is asked to refresh
     * its own UI at the end of bind.
     */
    private TaskDetailContract.Presenter listener;

    /**
     * Tracks whether the detail container is open. It starts false, toggleDetail flips it, and
     * bind forces a collapse when the task reports isCollapse.
     */
    private boolean detailExpanded = false;
    private boolean contentFocusPending = false;
    /**
     * Posted rather than run inline, so the "more members" label becomes visible on a later pass
     * of the view's message queue. bind removes any pending copy before posting, so at most one is
     * queued per label.
     */
    private Runnable showMembersRunnable = new Runnable() {

        @Override
        public void run() {
            mTxtMembers.setVisibility(View.VISIBLE);
        }
    };
    private Context context;
    private int remindType;
    /**
     * Holds the most recent finish-confirmation dialog. A new one is created on each qualifying
     * click.
     */
    private ConfirmDialog dialog;
    /**
     * Sub-task taken from the tapped checkbox's tag. toggleSubTaskStatus reads it, and when a
     * confirm dialog is shown that read happens only when the user confirms.
     */
    private SimpleTaskVO currentSubTask;

    public HeaderViewHolder(View view, TaskDetailContract.Presenter listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        context = view.getContext();
    }

    @Override
    @OnClick({ R.id.checkbox, com.belrebex.uban.R.id.ll_progress, com.belrebex.uban.R.id.ll_deadline, com.belrebex.uban.R.id.icon_none_deadline,
                com.belrebex.uban.R.id.ll_charger, com.belrebex.uban.R.id.ll_members, com.belrebex.uban.R.id.ll_star, com.belrebex.uban.R.id.btn_switch })
    public void onClick(View v) {
        // Every tap first hides the soft keyboard, so the content editor's keyboard does not stay
        // over the dialogs or activities opened below.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.checkbox:
                // The main checkbox acts only when permission key 15 holds for this task.
                // Otherwise the tap does nothing beyond hiding the keyboard.
                if (TaskPermissionUtil.hasPermission(15, task, false)) {
                    //已完成
                    if (task.getStatus() == 1) {
                        // A finished task cannot be reopened while its parent is also finished;
                        // the user gets a toast and the status stays unchanged.
                        if (task.getParentStatus() == 1) {
                            ToastUtils.showToast(YbApplication.getInstance(), com.belrebex.uban.R.string.error_higher_level_is_finished);
                        } else {
                            MobclickAgent.onEvent(context, "task_taskdetail_unfinish_click");
                            EventLogger.logEvent(1441);
                            toggleTaskStatus();
                        }
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_finish_click");
                        EventLogger.logEvent(1440);
                        // 如果有子任务提示确认
                        if (task.getSubTasks() == null || task.getSubTasks().size() == 0) {
                            toggleTaskStatus();
                        } else {
                            dialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleTaskStatus();
                                }

                            });
                            Resources resources = v.getResources();
                            dialog.setTitle(resources.getString(com.belrebex.uban.R.string.finish_task_title));
                            // The dialog body is a separately inflated TextView, passed in as the
                            // dialog's custom view, that carries the confirmation text.
                            TextView textView = (TextView) LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_text_view, null);
                            textView.setText(resources.getString(com.belrebex.uban.R.string.finish_task_content));
                            dialog.setCustomView(textView);
                            dialog.show();
                        }
                    }
                }
                break;
            case com.belrebex.uban.R.id.ll_deadline:
                MobclickAgent.onEvent(context, "task_taskdetail_deadlinechoose_click");
                EventLogger.logEvent(1447);
                if (TaskPermissionUtil.hasPermission(11, task, false)) {
                    // Copies the current deadline into originalTask before the picker opens, so
                    // the baseline matches what the user saw.
                    originalTask.setDeadline(task.getDeadline());
                    showDeadlinePicker();
                }
                break;
            case com.belrebex.uban.R.id.icon_none_deadline:
                // This clear-deadline icon follows the deadline row's enabled state. That row is
                // disabled for finished tasks or when key 11 is denied, so the icon is inert in
                // the same cases.
                if (!llDeadline.isEnabled()) {
                    break;
                }
                // A deadline of 0 is what bind treats as "no deadline": it empties the end-time
                // text and shows the arrow instead of the clear icon.
                task.setDeadline(0);
                listener.editTask(task, new EditTaskType(11), false);
                setDeadlineSet(false);
                break;
            case com.belrebex.uban.R.id.ll_progress:
                // Progress editing is handed to the presenter with the current percentage. Whether
                // this row responds is governed by its enabled state, set in bind.
                listener.showProgressContainer(task.getProgress());
                break;
            case com.belrebex.uban.R.id.ll_charger: {
                MobclickAgent.onEvent(context, "task_taskdetail_ownerchoose_click");
                EventLogger.logEvent(1450);
                if (TaskPermissionUtil.hasPermission(5, task, false)) {
                    SelectPersonActivity.startCommonActivityForResult((Activity) v.getContext(),
                            1, 1, 0, 51,
                            1001);
                } else {
                    // Without permission 5 the row opens the charger's profile instead, when a
                    // charger is present.
                    TaskUserVO charger = task.getCharger();
                    if (charger != null) {
                        PersonDetailActivity.startActivity(context, charger.getName(), charger.getUid(), null, FriendSource.SOURCE_CONTACTS);
                    }
                }
                break;
            }
            case com.belrebex.uban.R.id.ll_members: {
                MobclickAgent.onEvent(context, "task_taskdetail_partnerchoose_click");
                EventLogger.logEvent(1451);
                // With no members, an empty picker opens. Otherwise the current members are
                // converted to UserVo entries and passed as the preselection.
                if (task.getMembers() == null || task.getMembers().isEmpty()) {
                    SelectPersonActivity.startCommonActivityForResult((Activity) v.getContext(),
                            1, 500, 0, 51,
                            1002);
                } else {
                    List<UserVo> result = new ArrayList<>();
                    for (TaskUserVO taskUserVO : task.getMembers()) {
                        UserVo simpleVo = new UserVo();
                        simpleVo.uid = Long.valueOf(taskUserVO.getUid());
                        simpleVo.name = taskUserVO.getName();
                        result.add(simpleVo);
                    }
                    // Editing is not required to open the member list. Without key 7 the receiver
                    // screen still opens, but with mode 1 instead of 0.
                    boolean canEditMembers = TaskPermissionUtil.hasPermission(7, task, false);
                    SelectReceiverActivity.startCommonActivityForResult((Activity) v.getContext(),
                            1, 500, 0, 51,
                            result, canEditMembers ? 0 : 1, 1002);
                }
                break;
            }
            case com.belrebex.uban.R.id.ll_star: {
                if (TaskPermissionUtil.hasPermission(1, task, false)) {
                    toggleStar();
                }
                break;
            }
            case com.belrebex.uban.R.id.btn_switch:
                toggleDetail();
                break;
            // This id is not in the @OnClick list. It arrives because bindSubTaskList registers
            // this holder as each sub-task checkbox's listener and stores the SimpleTaskVO in the
            // view tag.
            case com.belrebex.uban.R.id.sub_checkbox:
                currentSubTask  = (SimpleTaskVO) v.getTag();
                if (currentSubTask != null) {
                    if (currentSubTask.getStatus() == 1) {
                        // A finished sub-task cannot be reopened while the task shown here is
                        // finished; the user gets a toast instead.
                        if (task.getStatus() == 1) {
                            ToastUtils.showToast(YbApplication.getInstance(), com.belrebex.uban.R.string.error_higher_level_is_finished);
                        } else {
                            MobclickAgent.onEvent(context, "task_taskdetail_sontask_unfinish_click");
                            EventLogger.logEvent(1454);
                            toggleSubTaskStatus();
                        }
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_sontask_finish_click");
                        EventLogger.logEvent(1453);
                        // A sub-task with nested sub-tasks of its own (count above 0) asks for
                        // confirmation before it is marked finished, mirroring the main checkbox.
                        if(currentSubTask.getSubTaskCount() == 0) {
                            toggleSubTaskStatus();
                        } else {
                            dialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleSubTaskStatus();
                                }
    
                            });
                            Resources resources = v.getResources();
                            dialog.setTitle(resources.getString(com.belrebex.uban.R.string.finish_task_title));
                            TextView textView = (TextView) LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_text_view, null);
                            textView.setText(resources.getString(com.belrebex.uban.R.string.finish_task_content));
                            dialog.setCustomView(textView);
                            dialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Created lazily on the first deadline tap and then reused, so the calendar it starts from is
     * the time of that first tap.
     */
    private DateTimeWheelDialog timePicker;
    private void showDeadlinePicker() {
        if (timePicker == null) {
            Calendar calendar = Calendar.getInstance();
            // The picker returns a "yyyy-MM-dd" string, which goes straight to updateDeadline.
            timePicker = new DateTimeWheelDialog(context, "yyyy-MM-dd", endTime -> updateDeadline(endTime), calendar);
            timePicker.setFormatMode(1);
        }
        timePicker.show();
    }

    /**
     * Turns a picked day into a deadline at 23:59 of that day, so the whole chosen day counts. If
     * an existing reminder falls after that moment, the reminder is cleared through
     * setRemindTime(-1, ""), which sends its own edit of type 9 before the deadline edit of type
     * 11.
     */
    void updateDeadline(String endTime) {
        long deadline = TimeUtils.toMillis(NameFormatter.toDate(endTime + " 23:59"));
        boolean setDeadline = true;

        String s = endTime + " 23:59";
        // The comparison runs only when a reminder time is set. An empty or null reminder skips
        // the check.
        if (!TextUtils.isEmpty(task.getRemindTime()) && TimeUtils.parseDateTime(s) < TimeUtils.parseDateTime(task.getRemindTime())) {
            ToastUtils.showToast(context, com.belrebex.uban.R.string.modify_task_deadline_timer);
            setRemindTime(-1, "");
        }


        // The old deadline is recorded in originalTask before task is overwritten. The same step
        // happens on the row tap, before the picker opens.
        originalTask.setDeadline(task.getDeadline());
        task.setDeadline(deadline);

        listener.editTask(task, new EditTaskType(11), false);
        // setDeadline is true on this path, so the clear icon is shown and the arrow hidden.
        setDeadlineSet(setDeadline);
    }

    /**
     * Sends a minimal TaskVO holding only the sub-task's id, content, flipped status and the
     * current task's firstId. Only these fields are set on it; the full sub-task is not sent.
     * Example: status 1 is sent as 0, and 0 as 1.
     */
    private void toggleSubTaskStatus() {
        TaskVO t = new TaskVO();
        t.setTaskId(currentSubTask.getTaskId());
        t.setContent(currentSubTask.getContent());
        t.setStatus(currentSubTask.getStatus() == 1 ? 0 : 1);
        t.setFirstId(task.getFirstId());
        // The local sub-task object is flipped too, so a second tap sees the new status. The row's
        // icon and strikethrough are redrawn only on the next bind.
        currentSubTask.setStatus(currentSubTask.getStatus() == 1 ? 0 : 1);
        listener.editTask(t, new EditTaskType(106), false);
    }

    @OnClick(com.belrebex.uban.R.id.ll_remind_time)
    public void onSelectRemindTime(View view) {
        hideKeyboard();
        // The reminder screen receives the current frequency, reminder time and displayed end-time
        // text. That text is empty when no deadline is set.
        TaskNavigator.getInstance().startReminderTime((Activity) view.getContext(), task.getRemindFrequency(), task.getRemindTime(), getEndTimeText());
    }

    public void hideKeyboard() {
        // Clears the pending-focus flag together with hiding the soft input on the content editor.
        contentFocusPending = false;
        DensityUtil.hideSoftInput(context, mContentEdit);
    }

    /**
     * A frequency of -1 means no reminder: the label shows the "none" text and remindType becomes
     * 0. Any other frequency sets remindType 4, and its label is refreshed only by the next bind.
     * Both paths store the values on task and send an edit of type 9.
     */
    public void setRemindTime(int frequency, String remind) {
        if(frequency==-1){
            mTvRemindTime.setText(com.belrebex.uban.R.string.none_time);
            task.setRemindType(0);
        }else {
            task.setRemindType(4);
        }
        task.setRemindFrequency(frequency);
        task.setRemindTime(remind);
        listener.editTask(task, new EditTaskType(9), false);
    }

    /**
     * Flips status between 1 (finished) and 0 directly on the shared task and sends it as an edit
     * of type 100. The checkbox icon is redrawn on the next bind.
     */
    private void toggleTaskStatus() {
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        EditTaskType editTaskType = new EditTaskType(100);
        listener.editTask(task, editTaskType, false);
    }

    /**
     * Level works as a two-state star: 0 becomes 1 and any other value becomes 0. The old level is
     * kept in originalTask before the change, and the edit is sent as type 1.
     */
    private void toggleStar() {
        int oldLevel = task.getLevel();
        originalTask.setLevel(oldLevel);
        if (oldLevel == 0) {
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

    /**
     * Expanding shows the detail container and switches the button glyph. Collapsing goes through
     * collapseDetail, which bind also uses.
     */
    private void toggleDetail() {
        if (detailExpanded) {
            MobclickAgent.onEvent(context, "task_taskdetail_detailopen_click");
            EventLogger.logEvent(1445);
            collapseDetail();
        } else {
            MobclickAgent.onEvent(context, "task_taskdetail_detailclose_click");
            EventLogger.logEvent(1446);
            detailExpanded = true;
            llContainer.setVisibility(View.VISIBLE);
            btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyeshouqi));
        }
    }

    private void collapseDetail() {
        detailExpanded = false;
        llContainer.setVisibility(View.GONE);
        btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyezhankai));
    }

    /**
     * Shared by the main checkbox and the sub-task checkboxes. Status 1 gets one glyph with color
     * c_dc, and any other status gets the other glyph with c_99.
     */
    private void setCheckboxIcon(FontIcon checkbox, int status) {
        Resources resources = checkbox.getResources();
        if (status == 1) {
            checkbox.setText(resources.getString(R.string.icon_font_fangxuanzhong));
            checkbox.setTextColor(resources.getColor(com.belrebex.uban.R.color.c_dc));
        } else {
            checkbox.setText(resources.getString(R.string.icon_font_fangxuankuang));
            checkbox.setTextColor(resources.getColor(R.color.c_99));
        }
    }

    /**
     * Level 1 gets the selected star glyph and color. Any other level gets the plain glyph with
     * c_99.
     */
    private void setStarIcon(int level, Resources resources) {
        if (level == 1) {
            mFiStar.setTextColor(resources.getColor(R.color.icon_star_selected));
            mFiStar.setText(resources.getString(R.string.icon_font_xingbiaoxuanzhong));
        } else {
            mFiStar.setTextColor(resources.getColor(R.color.c_99));
            mFiStar.setText(resources.getString(R.string.icon_font_xingbiao));
        }
    }


    @BindView(R.id.checkbox)
    FontIcon mCheckbox;

    @BindView(com.belrebex.uban.R.id.tv_parent_task)
    TextView txtParentTask;

    @BindView(com.belrebex.uban.R.id.txt_creator_prompt)
    TextView mTxtCreatorPrompt;

    @BindView(com.belrebex.uban.R.id.txt_end_time)
    TextView mTxtEndTime;

    @BindView(com.belrebex.uban.R.id.icon_none_deadline)
    View mNoneDeadline;

    @BindView(com.belrebex.uban.R.id.icon_arrow_deadline)
    View mArrowDeadline;

    @BindView(com.belrebex.uban.R.id.sdv_charge)
    AvatarImageView mSdvCharge;

    @BindView(com.belrebex.uban.R.id.sdv_member_1)
    AvatarImageView mSdvMember1;

    @BindView(com.belrebex.uban.R.id.sdv_member_2)
    AvatarImageView mSdvMember2;

    @BindView(com.belrebex.uban.R.id.sdv_member_3)
    AvatarImageView mSdvMember3;

    @BindView(com.belrebex.uban.R.id.txt_members)
    TextView mTxtMembers;

    @BindView(com.belrebex.uban.R.id.txt_progress)
    TextView mTxtProgress;

    @BindView(com.belrebex.uban.R.id.ll_star)
    LinearLayout llStar;

    @BindView(com.belrebex.uban.R.id.fi_star)
    FontIcon mFiStar;

    @BindView(com.belrebex.uban.R.id.contentEdit)
    EditText mContentEdit;

    @BindView(com.belrebex.uban.R.id.text_count)
    TextView mTextCount;

    @BindView(com.belrebex.uban.R.id.btn_switch)
    FontIcon btnSwitch;

    @BindView(com.belrebex.uban.R.id.ll_detail_container)
    View llContainer;

    @BindView(com.belrebex.uban.R.id.ll_deadline)
    LinearLayout llDeadline;

    @BindView(com.belrebex.uban.R.id.ll_progress)
    LinearLayout llProgress;

    @BindView(com.belrebex.uban.R.id.ll_charger)
    LinearLayout llCharger;

    @BindView(com.belrebex.uban.R.id.ll_members)
    LinearLayout llMembers;

    @BindView(com.belrebex.uban.R.id.ll_sub_task_list)
    LinearLayout mLlSubTaskList;

    @BindView(com.belrebex.uban.R.id.ll_sub_task_divider)
    LinearLayout llSubTaskDivider;

    @BindView(com.belrebex.uban.R.id.ll_remind_time)
    LinearLayout mLlRemindTime;

    @BindView(com.belrebex.uban.R.id.tv_remind_time)
    TextView mTvRemindTime;


    @BindView(com.belrebex.uban.R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;

    /**
     * The task being shown and edited. Click handlers change this instance directly before passing
     * it to the presenter.
     */
    private TaskVO task;
    /**
     * Clone taken in setTask. The deadline and star handlers overwrite single fields of it with
     * the pre-edit value.
     */
    private TaskVO originalTask;

    /**
     * Last text typed into the content editor that differed from the task's content. It survives
     * rebinds, so bind shows it instead of the stored content.
     */
    private String editedContent;

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text equal to the stored content is ignored, so setting the stored content in bind
            // neither recolors the counter nor records an edit.
            if (!editable.toString().equals(task.getContent())) {
                // Lengths above 1000 turn the counter red. Example: 1001 characters shows "1001"
                // in red, while 1000 keeps the normal color.
                if (editable.length() > 1000) {
                    mTextCount.setTextColor(YbApplication.getInstance().getResources().getColor(R.color.red));
                } else {
                    mTextCount.setTextColor(YbApplication.getInstance().getResources().getColor(R.color.txt_task_content));
                }
                mTextCount.setText(editable.length() + "");
                editedContent = editable.toString();
            }
        }
    };

    /**
     * Reapplies the whole header from data. setTask runs first because most later steps read task
     * or originalTask rather than the argument.
     */
    public void bind(TaskVO data) {
        setTask(data);
        Resources resources = mCheckbox.getResources();

        setCheckboxIcon(mCheckbox, data.getStatus());

        // The parent line appears only when a parent id is set (non-zero) and the parent content
        // is non-empty.
        if (data.getParentId() == 0 || TextUtils.isEmpty(data.getParentContent())) {
            txtParentTask.setVisibility(View.GONE);
        } else {
            txtParentTask.setText(resources.getString(com.belrebex.uban.R.string.parent_task, data.getParentContent()));
            txtParentTask.setVisibility(View.VISIBLE);
        }

        if (data.getContent() != null) {
            String content = editedContent != null ? editedContent : data.getContent().trim();
            mTextCount.setText("" + content.length());
            // A finished task shows its content struck through across its full length. Any other
            // status gets plain text.
            if (task.getStatus() == 1) {
                SpannableString ss = new SpannableString(content);
                ss.setSpan(new StrikethroughSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentEdit.setText(ss);
            } else {
                mContentEdit.setText(content);
            }
            mContentEdit.requestFocus();
        }
        // The watcher is attached after the text is set, so this programmatic setText does not
        // reach it.
        mContentEdit.addTextChangedListener(contentWatcher);

        TaskUserVO creatorVO = data.getCreator();
        if (creatorVO != null) {
            mTxtCreatorPrompt.setText(resources.getString(com.belrebex.uban.R.string.task_detail_create_prompt, NameFormatter.formatName(creatorVO.getName()), TimeUtils.formatDateTime(data.getCreateTime())));

            if (data.getDeadline() != 0)
            {
                setDeadlineSet(true);
                String deadline = TimeUtils.formatDate(data.getDeadline());
                mTxtEndTime.setText(deadline);
                // A deadline already in the past is drawn in the brand color. Otherwise the normal
                // content color is used.
                if (data.getDeadline() < System.currentTimeMillis()) {
                    mTxtEndTime.setTextColor(resources.getColor(com.belrebex.mail.R.color.c_brand));
                } else {
                    mTxtEndTime.setTextColor(resources.getColor(R.color.txt_task_content));
                }
            }else{
                mTxtEndTime.setText("");
                setDeadlineSet(false);
                
            }

        }

        TaskUserVO chargerVO = data.getCharger();
        if (chargerVO != null) {
            mSdvCharge.setUserInfo(chargerVO.getName(),chargerVO.getUid());
            mSdvCharge.setTextSize(10.0f);
        }

        mTxtProgress.setText(data.getProgress() + "%");

        // Finished tasks disable the progress row. setEditableState later applies the same rule.
        if(data.getStatus()==1){
            llProgress.setEnabled(false);
        }else{
            llProgress.setEnabled(true);

        }

        List<TaskUserVO> taskUserVOs = data.getMembers();
        if (taskUserVOs != null) {
            // Slots are filled in reverse order: the first member goes into mSdvMember3, the
            // second into mSdvMember2 and the third into mSdvMember1.
            AvatarImageView[] memberImages = { mSdvMember3, mSdvMember2, mSdvMember1 };
            int memberSize = taskUserVOs.size();
            int countVisible = 0;
            for (int i = 0; i < memberSize && i < 3; i++, countVisible++) {
                TaskUserVO taskUserVO = taskUserVOs.get(i);
                memberImages[i].setUserInfo(taskUserVO.getName(),taskUserVO.getUid());
                memberImages[i].setVisibility(View.VISIBLE);
                memberImages[i].setTextSize(10.0f);
            }
            // With more than three members, three avatars show and the label carries the full
            // count. Example: 5 members fill every slot and the label is formatted with 5.
            if (memberSize > 3) {
                mTxtMembers.removeCallbacks(showMembersRunnable);
                mTxtMembers.post(showMembersRunnable);
                mTxtMembers.setText(resources.getString(com.belrebex.uban.R.string.task_member_more, memberSize));
            } else {
                mTxtMembers.setVisibility(View.GONE);
                // Hides the unused slots from the end of the array. Example: 2 members gives
                // countVisible 2, so only memberImages[2] (mSdvMember1) is hidden; 0 members hides
                // all three. INVISIBLE keeps their space in the layout.
                for (int j = 3; j > countVisible; j--) {
                    memberImages[j - 1].setVisibility(View.INVISIBLE);
                }
            }
        }


        setStarIcon(data.getLevel(), resources);

        bindSubTaskList(data);

        remindType = task.getRemindType();

        // The label is rebuilt only for a real frequency (not -1) with a non-null time. Otherwise
        // the current text stays.
        if(task.getRemindFrequency() != -1 && task.getRemindTime()!=null) {
            NameFormatter.RemindLabel remindLabel = NameFormatter.getRemindLabel(task.getRemindFrequency(), task.getRemindTime());
            mTvRemindTime.setText(remindLabel.date + " " + remindLabel.time);
        }

        if(task.isCollapse()){
            collapseDetail();
        }

        // Order matters. updateEditState enables or disables rows by status, then
        // updateEnabledStates can only disable them further. A row ends up enabled only if the
        // task is open and its permission key holds.
        updateEditState(data.getStatus());
        updateEnabledStates();

        listener.processUi();

    }

    /**
     * Clears earlier rows first so a rebind does not duplicate them. One row is then inflated per
     * sub-task, with a strikethrough when finished and a checkbox wired back to this holder.
     */
    private void bindSubTaskList(TaskVO data) {
        mLlSubTaskList.removeAllViews();
        List<SimpleTaskVO> subTasks = data.getSubTasks();
        if (subTasks != null && subTasks.size() > 0) {
            int subIndex = 0;
            for (final SimpleTaskVO r : subTasks) {
                View itemView = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_task_detail_subtask, mLlSubTaskList, false);
                TextView txtContent = (TextView) itemView.findViewById(com.belrebex.uban.R.id.txt_sub_task_content);
                String content = r.getContent().trim();
                if (r.getStatus() == 1) {
                    SpannableString ss = new SpannableString(content);
                    ss.setSpan(new StrikethroughSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtContent.setText(ss);
                } else {
                    txtContent.setText(content);
                }
                FontIcon checkBox = (FontIcon) itemView.findViewById(com.belrebex.uban.R.id.sub_checkbox);
                setCheckboxIcon(checkBox, r.getStatus());
                checkBox.setOnClickListener(this);
                checkBox.setTag(r);
                // Permission key 15 is checked against the sub-task itself, not the parent. When
                // it is denied, the checkbox is disabled and greyed with c_ee.
                if(!TaskPermissionUtil.hasPermission(15, r, false)) {
                    checkBox.setEnabled(false);
                    checkBox.setTextColor(mCheckbox.getResources().getColor(com.belrebex.uban.R.color.c_ee));
                }
                // The mark view stays visible only on the first row. Later rows hide it with
                // INVISIBLE, which keeps the rows aligned.
                if (subIndex > 0) {
                    View markView = itemView.findViewById(com.belrebex.uban.R.id.fi_sub_mark);
                    markView.setVisibility(View.INVISIBLE);
                }
                subIndex++;
                mLlSubTaskList.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(context, "task_taskdetail_sontask_opendetail_click");
                        EventLogger.logEvent(1455);
                        // Tapping a row body, not its checkbox, opens that sub-task's detail with
                        // the current task's firstId and request code 1005.
                        TaskNavigator.getInstance().startTaskDetail(view.getContext(), r.getTaskId(), task.getFirstId(), 1005);

                    }
                });
            }
            llSubTaskDivider.setVisibility(View.VISIBLE);
        } else {
            llSubTaskDivider.setVisibility(View.GONE);
        }
    }

    private String getEndTimeText() {
        return mTxtEndTime.getText().toString();
    }

    /**
     * Each call can only disable. When the progress, deadline or remind row is denied, its
     * trailing child is also hidden, even for an open task.
     */
    private void updateEnabledStates() {
        if (!enableIfAllowed(mCheckbox, 15)) {
            mCheckbox.setTextColor(mCheckbox.getResources().getColor(com.belrebex.uban.R.color.c_ee));
        }
        enableIfAllowed(mContentEdit, 2);

        enableIfAllowed(llStar, 1);
        boolean progressAllowed = enableIfAllowed(llProgress, 3);
        if (!progressAllowed) {
            setLastChildVisible(llProgress, progressAllowed);
        }
        boolean deadlineAllowed = enableIfAllowed(llDeadline, 11);
        if (!deadlineAllowed) {
            setLastChildVisible(llDeadline, deadlineAllowed);
        }
        boolean remindAllowed = enableIfAllowed(mRlRemindTime, 9);
        if (!remindAllowed) {
            setLastChildVisible(mRlRemindTime, remindAllowed);
        }
    }

    /**
     * Returns the permission result so callers can hide extra decoration. A permitted view is left
     * in whatever state it already had.
     */
    private boolean enableIfAllowed(View v, int confKey) {
        boolean allowed = TaskPermissionUtil.hasPermission(confKey, task, false);
        if (!allowed) {
            v.setEnabled(false);
        }
        return allowed;
    }

    private void updateEditState(int status) {
        if (status == 1) {
            setEditableState(false);
        } else {
            setEditableState(true);
        }
    }

    /**
     * The members row takes part here but not in updateEnabledStates, so only task status, never a
     * permission key, disables it. The main checkbox is not touched here.
     */
    private void setEditableState(boolean enable) {
        mContentEdit.setEnabled(enable);
        llProgress.setEnabled(enable);
        llDeadline.setEnabled(enable);
        llMembers.setEnabled(enable);
        llStar.setEnabled(enable);
        mLlRemindTime.setEnabled(enable);
        mRlRemindTime.setEnabled(enable);
        setLastChildVisible(llProgress, enable);
        setLastChildVisible(llDeadline, enable);
        setLastChildVisible(llMembers, enable);
        setLastChildVisible(mRlRemindTime, enable);
    }

    /**
     * Hides or shows the group's last child, assumed to be a trailing indicator, with INVISIBLE so
     * the row keeps its width. The group must have at least one child.
     */
    private void setLastChildVisible(ViewGroup ll, boolean visible) {
        if (visible) {
            ll.getChildAt(ll.getChildCount() - 1).setVisibility(View.VISIBLE);
        } else {
            ll.getChildAt(ll.getChildCount() - 1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any edits made before the next setTask are compared against this snapshot.
     */
    public void setTask(TaskVO task) {
        this.task = task;
        this.originalTask = this.task.clone();
    }


    /**
     * With a deadline set, the clear icon shows and the arrow hides; without one, the reverse.
     * Only one of the two is visible at a time.
     */
    public void setDeadlineSet(boolean set) {
        if (set) {
            mNoneDeadline.setVisibility(View.VISIBLE);
            mArrowDeadline.setVisibility(View.GONE);
        } else {
            mNoneDeadline.setVisibility(View.GONE);
            mArrowDeadline.setVisibility(View.VISIBLE);

        }
    }

    
    
}
