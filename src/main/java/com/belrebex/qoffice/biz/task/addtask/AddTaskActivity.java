/*
 * Lets the user write a new task or subtask and submit it through the injected presenter. Intent
 * extras seed the screen: a task id turns it into a subtask form, and a charger plus a member list
 * prefill the people. The presenter then calls back through the view methods to set the charger,
 * fill in a parent task, and report success or failure. Picker screens return their choices in
 * onActivityResult under request codes 1001, 1002 and 2002. The deadline wheel reports a day
 * through DeadlinePickerListener. Every choice sits in a field until onFinishClick validates the
 * fields and packs them into a TaskVO.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.OnPickerTimeListener;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.TaskComponent;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class AddTaskActivity extends SwipeBackActivity implements AddTaskContract.AddTaskView {
    public static final String INTENT_EXTRA_PARAM_TASK_VO = "taskVo";
    public static final String INTENT_EXTRA_PARAM_CHARGER = "charger";
    public static final String INTENT_EXTRA_PARAM_MEMBERS = "members";
    /**
     * showSuccess compares fromPage with the value of INTENT_EXTRA_PARAM_FROM_INDEX, so a caller
     * that passes "index" gets the task list opened instead of a result.
     */
    public static final String INTENT_EXTRA_PARAM_FROM = "fromPage";
    public static final String INTENT_EXTRA_PARAM_FROM_INDEX = "index";

    @Inject
    AddTaskPresenter presenter;
    @BindView(R.id.edit_task)
    EditText mEditTask;
    @BindView(R.id.tv_task_title)
    TextView tittleTV;
    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;
    @BindView(R.id.img_attender1)
    AvatarImageView mImgAttender1;
    @BindView(R.id.img_attender2)
    AvatarImageView mImgAttender2;
    @BindView(R.id.img_attender3)
    AvatarImageView mImgAttender3;
    @BindView(R.id.tv_ellipsis)
    TextView mTvEllipsis;
    @BindView(R.id.tv_attender_count)
    TextView mTvAttenderCount;
    @BindView(R.id.icon_star)
    FontIcon mIconStar;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.img_head_user)
    AvatarImageView mImgHeadUser;
    @BindView(R.id.icon_arrow_deadline)
    View mArrowDeadline;
    @BindView(R.id.icon_arrow_layout)
    View mNoneDeadline;
    @BindView(R.id.tv_parent_task)
    TextView mTvParentTask;
    @BindView(R.id.tv_remind_time)
    TextView mTvRemindTime;
    @BindView(R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;

    /**
     * The chosen charger. onFinishClick reads its uid for the filter type, so it must be set
     * before submit.
     */
    private TaskUserVO charger;
    /**
     * It is never null. It is cleared and refilled in place rather than replaced.
     */
    private List<TaskUserVO> attenders = new ArrayList<>();
    /**
     * The deadline in epoch millis. A value of 0 means none, which also skips the past-deadline
     * check on submit.
     */
    private long deadline;
    private TaskUserVO creator;
    /**
     * Holds 0 or 1. onClickStar toggles it, and it is sent as the task level.
     */
    private int starred;
    /**
     * It is nonzero only when a taskId extra was passed, which marks the new task as a subtask.
     */
    private long parentId;
    /**
     * showParentTask copies it from the parent task. It stays 0 for a top-level task.
     */
    private long firstId;
    private String fromPage;

    /**
     * Tracks only this screen's own show and hide calls, not the real keyboard state. Each action
     * here that hides the keyboard resets it to false.
     */
    private boolean keyboardVisible = false;
    private DateTimeWheelDialog datePicker;

    /**
     * A value of 0 means no reminder. It becomes 4 when a reminder frequency comes back, or it is
     * copied from the parent task.
     */
    private int remindType;
    /**
     * A value of -1 means no reminder, which setRemindTime shows as the none label.
     */
    private int remindFrequency = -1;
    private String remindTime;

    /**
     * The time of the last accepted submit tap, or 0 when there is none. It is used to drop taps
     * that come within 500 ms.
     */
    private long lastSubmitTime;

    /**
     * Opens the form. A non-null taskId makes onCreate treat the new task as a subtask of that
     * task.
     */
    public static Intent getCallingIntent(Context context, Long taskId) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        if (taskId != null)
            intent.putExtra("taskId", taskId);
        return intent;
    }

    /**
     * Prefills the charger and members. onCreate reads them only when both extras are present, so
     * passing just one has no effect.
     */
    public static Intent getCallingIntent(Context context, UserVo charger, ArrayList<UserVo> members) {
        Intent intent = new Intent(context, AddTaskActivity.class);

        if (charger != null) {
            intent.putExtra(INTENT_EXTRA_PARAM_CHARGER, charger);
        }

        if (members != null) {
            intent.putExtra(INTENT_EXTRA_PARAM_MEMBERS, members);
        }

        return intent;
    }

    /**
     * Keeps the character counter in step with the text. At 1000 characters it keeps the normal
     * colour, and at 1001 it turns red, matching the over-limit check in onFinishClick.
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
            if (s.length() > 1000) {
                mTextCount.setTextColor(getResources().getColor(com.belrebex.base.R.color.red));
            } else {
                mTextCount.setTextColor(getResources().getColor(com.belrebex.base.R.color.txt_task_content));
            }

            mTextCount.setText("" + s.length());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // Injection must come before any presenter use below, and binding must come before the
        // views are touched.
        TaskComponent.TaskComponentInitializer.create(this).injectAddTaskActivity(this);
        ButterKnife.bind(this);


        if (getIntent().hasExtra(INTENT_EXTRA_PARAM_FROM)) {
            fromPage = getIntent().getStringExtra(INTENT_EXTRA_PARAM_FROM);
        }

        // hasExtra decides the mode, so the 0 default of getLongExtra only matters if the extra
        // holds no long.
        if (getIntent().hasExtra("taskId")) {
            parentId = getIntent().getLongExtra("taskId", 0);
            tittleTV.setText(getString(R.string.title_add_sub_task));
        } else {
            tittleTV.setText(getString(R.string.title_add_task));
        }

        // setChargerFromUser must run before setMembersFromUsers, which reads the charger's uid to
        // leave the charger out of the members.
        if (getIntent().hasExtra(INTENT_EXTRA_PARAM_CHARGER)
                && getIntent().hasExtra(INTENT_EXTRA_PARAM_MEMBERS)) {
            UserVo charger = (UserVo) getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_CHARGER);
            List<UserVo> members = (List<UserVo>) getIntent().getSerializableExtra(INTENT_EXTRA_PARAM_MEMBERS);
            setChargerFromUser(charger);
            setMembersFromUsers(members);
        }

        mEditTask.addTextChangedListener(contentWatcher);

        // The parent id is handed over before loadParentTask so the presenter has it when loading;
        // showParentTask receives the loaded task.
        presenter.setParentId(parentId);
        creator = presenter.getCurrentUser();
        presenter.setDefaultCharger(creator);
        presenter.loadParentTask();

        mImgHeadUser.setTextSize(10f);
        mImgAttender1.setTextSize(10f);
        mImgAttender2.setTextSize(10f);
        mImgAttender3.setTextSize(10f);

        // Builds the date wheel once up front, and later calls reuse it.
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the double-tap window so that a tap right after coming back to the screen is
        // accepted.
        lastSubmitTime = 0;
    }


    @OnClick(R.id.icon_finish)
    public void onFinishClick() {
        MobclickAgent.onEvent(this, "task_addtask_finish_click");
        EventLogger.logEvent(1432);

        // The checks run in order, and the first failure stops with a toast. They reject blank
        // content after trimming, more than 1000 characters counted untrimmed, a deadline already
        // past, a repeated tap, and then a reminder type without a time.
        if (mEditTask.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.error_task_content_empty));
            return;
        }

        if (mEditTask.getText().length() > 1000) {
            showToast(getString(R.string.error_task_content_exceed));
            return;
        }

        if (deadline != 0 && deadline < System.currentTimeMillis()) {
            showToast(getString(R.string.error_task_deadline));
            return;
        }

        // ignore repeated taps within 500 ms
        long nowTime = System.currentTimeMillis();
        // Example: an accepted tap at time t sets lastSubmitTime, a tap at t+300 returns silently,
        // and one at t+600 passes. This check sits after the first three, so taps rejected there
        // don't start the window, but a failing reminder check below still records the time.
        if (lastSubmitTime != 0) {
            long range = nowTime - lastSubmitTime;
            if (range <= 500l) {
                return;
            }
        }

        lastSubmitTime = nowTime;

        if (remindType != 0 && TextUtils.isEmpty(remindTime)) {
            showToast(getString(R.string.error_task_remind_time));
            return;
        }

        // The content is stored trimmed, even though the length limit above counted the untrimmed
        // text.
        TaskVO task = new TaskVO();
        task.setParentId(parentId);
        task.setFirstId(firstId);
        task.setContent(mEditTask.getText().toString().trim());
        task.setDeadline(deadline);
        task.setLevel(starred);
        task.setCreator(creator);
        task.setCharger(charger);
        task.setMembers(attenders);
        task.setRemindType(remindType);
        task.setRemindFrequency(remindFrequency);
        task.setRemindTime(remindTime);

        task.setCreateTime(System.currentTimeMillis());
        task.setModifyTime(task.getCreateTime());
        // Both the creator and the charger must be non-null here.
        task.setFilterType(NameFormatter.getFilterType(task.getCreator().getUid(), task.getCharger().getUid()));

        presenter.createTask(task);

        // The extra analytics event is logged only for subtasks.
        if (parentId != 0) {
            MobclickAgent.onEvent(this, "task_addtask_sontask_finish_click");
            EventLogger.logEvent(1433);
        }
    }

    @OnClick(R.id.rl_back)
    public void onBackClick() {
        // Any text, even whitespace, brings up the discard confirmation instead of closing.
        if (mEditTask.getText().length() > 0) {
            showDiscardDialog();
        } else {
            keyboardVisible = false;
            DensityUtil.hideKeyboard(this, mEditTask);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mEditTask.getText().length() > 0) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles by the keyboardVisible flag alone. If the keyboard was opened by tapping the field,
     * the flag is still false, so the first tap here calls show.
     */
    @OnClick(R.id.rl_keyboard)
    public void handleKeyBoard() {
        MobclickAgent.onEvent(this, "task_addtask_input_click");
        EventLogger.logEvent(1419);
        if (!keyboardVisible) {
            keyboardVisible = true;
            DensityUtil.showKeyboard(this, mEditTask);
        } else {
            keyboardVisible = false;
            DensityUtil.hideKeyboard(this, mEditTask);
        }
    }

    @OnClick(R.id.rl_executor)
    public void onSelectHead() {
        MobclickAgent.onEvent(this, "task_addtask_ownerchoose_click");
        EventLogger.logEvent(1420);
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEditTask);
        // The choice comes back in onActivityResult under request 1001.
        SelectPersonActivity.startCommonActivityForResult(this, 1, 1, 0, 51, 1001);
    }

    /**
     * Resets the deadline to 0 so the past-deadline check is skipped on submit.
     */
    @OnClick(R.id.icon_clear)
    public void onClearDeadline() {
        setDeadlineVisible(false);
        deadline = 0;
        mTvDeadline.setText("");
    }

    /**
     * true shows the icon_arrow_layout view and hides the arrow, and false does the opposite.
     */
    private void setDeadlineVisible(boolean deadlineVisible) {
        if (deadlineVisible) {
            mNoneDeadline.setVisibility(View.VISIBLE);
            mArrowDeadline.setVisibility(View.GONE);
        } else {
            mNoneDeadline.setVisibility(View.GONE);
            mArrowDeadline.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_attender)
    public void onSelectAttenders() {
        MobclickAgent.onEvent(this, "task_addtask_partnerchoose_click");
        EventLogger.logEvent(1421);
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEditTask);
        // When there is already a selection, the attenders are turned into UserVo entries and
        // handed to the receiver picker so it opens preselected. Long.valueOf throws if a uid
        // isn't numeric. Both branches answer under request 1002.
        if (attenders != null && !attenders.isEmpty()) {
            List<UserVo> userVoList = new ArrayList<>();
            UserVo userVo;
            for (TaskUserVO taskUserVo : attenders) {
                userVo = new UserVo();
                userVo.uid = Long.valueOf(taskUserVo.getUid());
                userVo.name = taskUserVo.getName();
                userVoList.add(userVo);
            }
            SelectReceiverActivity.startCommonActivityForResult(AddTaskActivity.this, 1, 500, 0, 51, userVoList, 1002);
        } else {
            SelectPersonActivity.startCommonActivityForResult(AddTaskActivity.this, 1, 500, 0, 51, 1002);
        }
    }

    @OnClick(R.id.rl_deadline)
    public void onSelectDeadline() {
        MobclickAgent.onEvent(this, "task_addtask_deadlinechoose_click");
        EventLogger.logEvent(1423);

        // initDatePicker builds the dialog only while it is still null, so this reuses the one
        // made in onCreate.
        initDatePicker();
        datePicker.show();
    }

    /**
     * When fromPage is "index", the task list is opened. Otherwise the created task goes back to
     * the caller under the taskVo key. Both paths finish this screen.
     */
    @Override
    public void showSuccess(TaskVO vo) {
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEditTask);
        showToast(getString(com.belrebex.base.R.string.create_successful));

        if (INTENT_EXTRA_PARAM_FROM_INDEX.equals(fromPage)) {
            TaskNavigator.getInstance().startTaskList(this);
        } else {
            Intent treeIdIntent = new Intent();
            treeIdIntent.putExtra(INTENT_EXTRA_PARAM_TASK_VO, vo);
            setResult(RESULT_OK, treeIdIntent);
        }

        finish();
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showError() {
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.server_error));
    }

    @Override
    public void showTimerError() {
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.error_create_task_timer));
    }

    /**
     * Flips starred between 0 and 1 and swaps the star glyph and colour to match.
     */
    @OnClick(R.id.rl_star)
    public void onClickStar() {
        if (starred == 0) {
            MobclickAgent.onEvent(this, "task_addtask_star_click");
            EventLogger.logEvent(1424);
            starred = 1;
            mIconStar.setText(com.belrebex.base.R.string.icon_font_xingbiaoxuanzhong);
            mIconStar.setTextColor(getResources().getColor(com.belrebex.base.R.color.icon_star_selected));
        } else {
            MobclickAgent.onEvent(this, "task_addtask_unstar_click");
            EventLogger.logEvent(1425);
            starred = 0;
            mIconStar.setText(com.belrebex.base.R.string.icon_font_xingbiao);
            mIconStar.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        }
    }

    /**
     * Also drops the new charger from the attenders so one person isn't both. List.remove relies
     * on TaskUserVO equality, so it removes only the first entry that equals matches.
     */
    @Override
    public void setHead(TaskUserVO executor) {
        this.charger = executor;
        mImgHeadUser.setUserInfo(charger.getName(), String.valueOf(charger.getUid()));

        if (attenders != null && !attenders.isEmpty()) {
            attenders.remove(charger);
            setAttenders(attenders);
        }
    }

    /**
     * Shows up to three avatars, and from four attenders on the ellipsis and the count appear as
     * well. Example: five attenders show the first three avatars and a count formatted with "5".
     */
    public void setAttenders(List<TaskUserVO> attenders) {
        if (attenders == null || attenders.isEmpty()) {
            mImgAttender1.setVisibility(View.GONE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);
        } else if (attenders.size() == 1) {
            mImgAttender1.setVisibility(View.VISIBLE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);

            mImgAttender1.setUserInfo(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
        } else if (attenders.size() == 2) {
            mImgAttender1.setVisibility(View.VISIBLE);
            mImgAttender2.setVisibility(View.VISIBLE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);

            mImgAttender1.setUserInfo(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
            mImgAttender2.setUserInfo(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
        } else if (attenders.size() == 3) {
            mImgAttender1.setVisibility(View.VISIBLE);
            mImgAttender2.setVisibility(View.VISIBLE);
            mImgAttender3.setVisibility(View.VISIBLE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);

            mImgAttender1.setUserInfo(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
            mImgAttender2.setUserInfo(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
            mImgAttender3.setUserInfo(attenders.get(2).getName(), String.valueOf(attenders.get(2).getUid()));
        } else {
            mImgAttender1.setVisibility(View.VISIBLE);
            mImgAttender2.setVisibility(View.VISIBLE);
            mImgAttender3.setVisibility(View.VISIBLE);
            mTvEllipsis.setVisibility(View.VISIBLE);
            mTvAttenderCount.setVisibility(View.VISIBLE);

            mImgAttender1.setUserInfo(attenders.get(0).getName(), String.valueOf(attenders.get(0).getUid()));
            mImgAttender2.setUserInfo(attenders.get(1).getName(), String.valueOf(attenders.get(1).getUid()));
            mImgAttender3.setUserInfo(attenders.get(2).getName(), String.valueOf(attenders.get(2).getUid()));
            mTvAttenderCount.setText(getString(R.string.task_attender_count, "" + attenders.size()));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every value as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // Only the first returned user becomes the charger. An empty or missing list
                // leaves the current charger in place.
                List<UserVo> users = data.getParcelableArrayListExtra("userList");
                UserVo charger = users != null && users.size() > 0 ? users.get(0) : null;
                setChargerFromUser(charger);
                break;
            case 1002:
                MobclickAgent.onEvent(this, "task_addtask_partnerchoose_finish_click");
                EventLogger.logEvent(1422);
                ArrayList<UserVo> members = data.getParcelableArrayListExtra("userList");
                setMembersFromUsers(members);
                break;
            case 2002:
                // A missing type extra reads as -1 and turns the reminder off by setting type 0.
                // Any other frequency sets type 4. Example: a type of 2 with a time gives
                // remindType 4 and a label built by NameFormatter.
                remindFrequency = data.getIntExtra("type", -1);
                remindTime = data.getStringExtra("remindTime");

                if (remindFrequency == -1) {
                    remindType = 0;
                } else {
                    remindType = 4;
                }
                setRemindTime();
                break;
        }
    }

    /**
     * A null user changes nothing. Otherwise the user becomes the charger through setHead.
     */
    private void setChargerFromUser(UserVo user) {
        if (user != null) {
            TaskUserVO executor = new TaskUserVO();
            executor.setUid(String.valueOf(user.uid));
            executor.setName(user.name);
            setHead(executor);
        }
    }

    /**
     * Rebuilds the attenders from scratch and skips anyone whose uid matches the charger's. A null
     * list just empties it. charger must already be set.
     */
    private void setMembersFromUsers(List<UserVo> users) {
        attenders.clear();
        if (users != null) {
            for (UserVo user : users) {
                if (!charger.getUid().equals(String.valueOf(user.uid))) {
                    TaskUserVO attender = new TaskUserVO();
                    attender.setUid(String.valueOf(user.uid));
                    attender.setName(user.name);
                    attenders.add(attender);
                }
            }
        }
        setAttenders(attenders);
    }

    /**
     * Confirming hides the keyboard and closes the screen without saving.
     */
    private void showDiscardDialog() {
        TextView discardTxt = (TextView) LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.dialog_text_view, null);
        discardTxt.setText(getText(com.belrebex.base.R.string.not_finish_content));
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                keyboardVisible = false;
                DensityUtil.hideKeyboard(AddTaskActivity.this, mEditTask);
                finish();
            }
        });
        confirmDialog.setCustomView(discardTxt);
        confirmDialog.show();
    }

    /**
     * A frequency of -1 shows the none label. Any other value shows NameFormatter's frequency text
     * and time text joined by a space.
     */
    public void setRemindTime() {
        if (remindFrequency == -1) {
            mTvRemindTime.setText(R.string.none_time);
        } else {
            NameFormatter.RemindLabel remindLabel = NameFormatter.getRemindLabel(remindFrequency, remindTime);
            mTvRemindTime.setText(remindLabel.frequencyText + " " + remindLabel.timeText);
        }
    }

    @OnClick(R.id.rl_remind_time)
    public void onSelectRemindTime() {
        MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_click");
        EventLogger.logEvent(1427);
        // Passes the current reminder values and the deadline text exactly as it appears on
        // screen.
        TaskNavigator.getInstance().startReminderTime(this, remindFrequency, remindTime, mTvDeadline.getText().toString());
    }

    /**
     * Prefills a subtask from its parent. It copies firstId and resets the charger to the current
     * user. It takes the attenders from the parent's charger and members, leaving out the
     * signed-in account, and copies the parent's deadline and reminder.
     */
    @Override
    public void showParentTask(TaskVO vo) {
        firstId = vo.getFirstId();
        mTvParentTask.setVisibility(View.VISIBLE);
        mTvParentTask.setText(getString(R.string.parent_task, vo.getContent()));

        charger = presenter.getCurrentUser();
        setHead(charger);

        List<TaskUserVO> exuvos = new ArrayList<>();
        exuvos.add(vo.getCharger());
        List<TaskUserVO> volist = vo.getMembers();
        if (volist != null)
            exuvos.addAll(volist);

        String uid = AccountManager.getInstance().getUid();
        for (TaskUserVO exuvo : exuvos) {
            //去掉自己
            if (!exuvo.getUid().equals(uid)) {
                // Entries are appended without clearing the list first.
                attenders.add(exuvo);
            }
        }
        setAttenders(attenders);

        deadline = vo.getDeadline();
        remindType = vo.getRemindType();
        remindFrequency = vo.getRemindFrequency();
        remindTime = vo.getRemindTime();

        // A deadline of 0 leaves the field empty and the clear control hidden.
        if (deadline > 0) {
            mTvDeadline.setText(TimeUtils.formatDeadline(deadline));
            setDeadlineVisible(true);

        }

        // The reminder label is shown only when the parent had a reminder type.
        if (remindType != 0) {
            NameFormatter.RemindLabel remindLabel = NameFormatter.getRemindLabel(remindFrequency, remindTime);
            mTvRemindTime.setText(remindLabel.frequencyText + " " + remindLabel.timeText);
        }
    }

    /**
     * Builds the wheel once, with the current time as its start and DeadlinePickerListener as its
     * callback.
     */
    private void initDatePicker() {
        if (datePicker == null) {
            datePicker = new DateTimeWheelDialog(this, "yyyy-MM-dd", DeadlinePickerListener.create(this), Calendar
                    .getInstance());
            datePicker.setFormatMode(1);
        }
    }

    /**
     * Takes a picked time in millis, and an empty formatted string clears the deadline. Otherwise,
     * when remindFrequency is 0 and the reminder's time falls after the new deadline, the reminder
     * is cleared with a toast before the deadline is stored.
     */
    private OnPickerTimeListener deadlineCallback = new OnPickerTimeListener() {
        @Override
        public void onTimeSelected(long time) {
            String deadlineStr = TimeUtils.formatDateTime(time);

            if (TextUtils.isEmpty(deadlineStr)) {
                deadline = 0;
                mTvDeadline.setText("");
            } else {
                if (remindFrequency == 0) {

                    long remindDate = TimeUtils.parseForCompare(NameFormatter.getRemindLabel(remindFrequency, remindTime).timeText);

                    long deadlineTime = TimeUtils.parseForCompare(NameFormatter.normalizeDateTime(deadlineStr));

                    if (remindDate > deadlineTime) {

                        ToastUtils.show(AddTaskActivity.this, R.string.error_create_task_timer_after_remind);
                        remindType = 0;
                        remindFrequency = -1;
                        remindTime = "";
                        setRemindTime();
                    }
                }

                deadline = TimeUtils.parseDateTime(NameFormatter.normalizeDateTime(deadlineStr));
                mTvDeadline.setText(TimeUtils.formatDeadline(deadline));
                setDeadlineVisible(true);
            }
        }
    };

    /**
     * Turns a picked day into a deadline at the end of that day, so a day D becomes "D 23:59"
     * before parsing. For frequency 0, the reminder's time is compared with that deadline, and if
     * it is later the reminder is reset to none with a toast. The deadline is then stored and
     * shown, and the clear control is made visible.
     */
    void setDeadlineFromDate(String dateStr) {
        String deadlineStr = dateStr + " 23:59";

        if (TextUtils.isEmpty(deadlineStr)) {
            deadline = 0;
            mTvDeadline.setText("");
        } else {
            if (remindFrequency == 0) {

                long remindDate = TimeUtils.parseForCompare(NameFormatter.getRemindLabel(remindFrequency, remindTime).timeText);

                long deadlineTime = TimeUtils.parseForCompare(NameFormatter.normalizeDateTime(deadlineStr));

                if (remindDate > deadlineTime) {
                    ToastUtils.show(AddTaskActivity.this, R.string.error_create_task_timer_after_remind);
                    remindType = 0;
                    remindFrequency = -1;
                    remindTime = "";
                    setRemindTime();
                }
            }

            deadline = TimeUtils.parseDateTime(NameFormatter.normalizeDateTime(deadlineStr));
            mTvDeadline.setText(TimeUtils.formatDeadline(deadline));
            setDeadlineVisible(true);
        }
    }
}
