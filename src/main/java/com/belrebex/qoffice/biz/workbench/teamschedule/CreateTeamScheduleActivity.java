/*
 * Creates a new team reminder or edits an existing one, depending on whether a TeamScheduleVo
 * arrives under DETAILVO. One scheduleVo is shared by everything: the leader, member and
 * department pickers write into it through onActivityResult, and the remind switch, time view and
 * remind picker keep its remind time in step. submitSchedule copies the views into it, checks
 * them, and calls the presenter's create or modify method. The presenter answers in
 * onCreateOrModTeamSchedule. Conflict info opens a dialog, and confirming it resubmits while
 * ignoring the conflict; no conflict shows a toast and returns the schedule with RESULT_OK.
 * finishActivity instead returns ISDELETE.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.core.widget.timepicker.TypePickerDialog;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.biz.workbench.widget.SelectStringView;
import com.belrebex.qoffice.biz.workbench.widget.SelectTimeView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreateTeamScheduleActivity extends SwipeBackActivity implements TeamScheduleContract.ScheduleCallback {
    /**
     * DETAILVO is read as input for edit mode and written again as the result after a save.
     * ISDELETE is set only by finishActivity.
     */
    public static final String DETAILVO = "teamScheduleVo";
    public static final String ISDELETE = "isDelete";

    /**
     * Member-picker request codes. Both results replace the whole member selection.
     */
    public static final int select_member = 1004;
    public static final int re_select_member = 1005;

    private TeamSchedulePresenter schedulePresenter;

    /**
     * The single schedule object that pickers, listeners and submitSchedule all change. It is sent
     * to the presenter and put into the result intent on success.
     */
    TeamScheduleVo scheduleVo;

    private DateTimeWheelDialog remindPicker;


    private TypePickerDialog remindTypePicker;

    /**
     * Points at one of two EditTexts, chosen in onCreate by whether the team has department names.
     * onBackPressed and the department result read it, so it must be set before either runs.
     */
    private EditText departmentEt;

    /**
     * Starts false and is set only by confirming the conflict dialog; after that it stays true for
     * every later submit from this screen.
     */
    private boolean ignoreConflict = false;
    /**
     * Set by any leader-picker result. It makes back in create mode ask before leaving, even if
     * the leaders were then cleared.
     */
    private boolean leaderChanged = false;

    private ConfirmDialog conflictDialog;

    /**
     * Set only by fillEditData. It switches the title and button text, the presenter call, the
     * back behaviour and the success toast.
     */
    private boolean editMode = false;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.leader_view)
    SelectMemberView leaderView;
    @BindView(R.id.member_view)
    SelectMemberView memberView;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.content_et)
    LimitEditText contentEt;
    @BindView(R.id.remark_et)
    LimitEditText remarkEt;
    @BindView(R.id.remind_switch_btn)
    SwitchButton remindSwitchBtn;
    @BindView(R.id.remind_layout)
    LinearLayout remindLayout;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_type_layout)
    SelectStringView remindTypeLayout;
    @BindView(R.id.select_tiem_view)
    SelectTimeView selectTimeView;
    @BindView(R.id.dept_layout)
    View deptLayout;
    @BindView(R.id.select_dept)
    View selectDept;
    @BindView(R.id.select_dept_layout)
    View selectDeptLayout;
    private TeamMemberDetailVo teamDetail;

    /**
     * Entry point for editing. The caller's requestCode gets RESULT_OK with the saved schedule
     * under DETAILVO.
     */
    public static void startActivity(Activity activity, TeamScheduleVo teamScheduleVo, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        intent.putExtra(DETAILVO, teamScheduleVo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateTeamScheduleActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_create_team_schedule);
        ButterKnife.bind(this);
        schedulePresenter = new TeamSchedulePresenter(this);
        // initListeners must run before fillEditData: it creates remindPicker, which fillEditData
        // uses, and its create title is then replaced in edit mode.
        initListeners();
        scheduleVo = (TeamScheduleVo) getIntent().getSerializableExtra(DETAILVO);
        if (scheduleVo == null) {
            scheduleVo = new TeamScheduleVo();
            scheduleVo.setCreatorName(AccountManager.getInstance().getUserName());
            scheduleVo.setCreatorUid(AccountManager.getInstance().getUid());
            // A new schedule is tied to the first team's id. The leader, member and department
            // pickers use that id.
            teamDetail = WorkbenchHelper.getFirstTeamMemberDetail();
            scheduleVo.setTeamId(teamDetail.getTeamId());
        } else {
            teamDetail = WorkbenchHelper.getTeamMemberDetail(scheduleVo.getTeamId());
            fillEditData();
        }
        // When the team has department names, the department field is read-only and opens
        // SelectDepartmentActivity with the current value; its result writes both scheduleVo and
        // the field. Otherwise a free-text field is shown and submitSchedule copies it.
        if (!CollectionUtils.isEmpty(teamDetail.getDepartmentNames())) {
            departmentEt = (EditText) findViewById(R.id.department_et);
            selectDeptLayout.setVisibility(View.VISIBLE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectDepartmentActivity.startActivity(CreateTeamScheduleActivity.this, scheduleVo.getTeamId(), scheduleVo.getDepartment());
                }
            };
            departmentEt.setFocusableInTouchMode(false);
            departmentEt.setKeyListener(null);
            departmentEt.setOnClickListener(listener);
            selectDept.setOnClickListener(listener);
        } else {
            deptLayout.setVisibility(View.VISIBLE);
            departmentEt = (EditText) findViewById(R.id.dept_et);
        }
        // Shows the schedule's department in whichever field was chosen.
        departmentEt.setText(scheduleVo.getDepartment());
    }


    private void initListeners() {
        titleTv.setText(R.string.teamremind_create_team_remind);

        memberView.setupSelectAction(this, select_member, re_select_member);
        leaderView.setMyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CreateTeamScheduleActivity.this, "workbench_assistantview_addleader_click");
                EventLogger.logEvent(2579);

                // The leader picker gets a copy of the current leaders, or null when there are
                // none, plus the all-in flag. Its result comes back under
                // SelectMemberActivity.requestCode.
                SelectMemberActivity.startActivity(CreateTeamScheduleActivity.this, scheduleVo.getTeamId(), CollectionUtils.isEmpty(scheduleVo.getLeaders()) ? null : new ArrayList<>(scheduleVo.getLeaders()), scheduleVo.isAllIn());
            }
        });
        remindSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on works out a fresh remind time from the current begin time.
                // Turning it off only hides the layout and leaves scheduleVo's remind time alone;
                // submitSchedule then stores type 2.
                if (isChecked) {
                    long remindTime = 0;
                    long beginTime = selectTimeView.getBeginTime();
                    // date-only schedules are reminded 30 minutes before the begin time
                    if (selectTimeView.getTimeType() == 0) {
                        remindTime = beginTime - 1800000L;
                    } else {
                        // For any other time type, the remind time comes from
                        // RemindUtils.getStartByName, using the begin time and the view's custom
                        // begin time.
                        remindTime = RemindUtils.getStartByName(selectTimeView.getBeginTime(), selectTimeView.getmBeginCustomTime());
                    }
                    remindLayout.setVisibility(View.VISIBLE);
                    remindTimeTv.setText(TimeUtils.formatTime(remindTime));
                    scheduleVo.setRemindTime(remindTime);
                } else {
                    remindLayout.setVisibility(View.GONE);
                }
            }
        });

        // The picker gives back a formatted time string, which applyRemindTime parses into
        // scheduleVo.
        remindPicker = new DateTimeWheelDialog(this, this::applyRemindTime);

        remindTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CreateTeamScheduleActivity.this, "workbench_assistantview_remindtime_click");
                EventLogger.logEvent(2583);
                // The picker opens on the schedule's current remind time.
                remindPicker.show();
                remindPicker.setTime(scheduleVo.getRemindTime());
            }
        });
        String[] typeList = getResources().getStringArray(R.array.teamremind_type);
        List<String> typeNames = Arrays.asList(typeList);
        // The type picker starts on the first entry of teamremind_type. The chosen name is only
        // shown here; submitSchedule turns it into a code with getRemindTypeCode.
        remindTypePicker = new TypePickerDialog(this, typeNames, typeList[0], new TypePickerDialog.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(String type) {
                remindTypeLayout.setContent(type);
            }
        });
        remindTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remindTypePicker.show();
                remindTypePicker.setTitle(getString(R.string.teamremind_type));
            }
        });

        contentEt.setTolongHint(R.string.teamremind_remind_content_too_long);
        remarkEt.setTolongHint(R.string.teamremind_remark_content_too_long);
        contentEt.setEmptyHint(R.string.teamremind_remind_content_empty);
        remarkEt.setEmptyHint(R.string.teamremind_remark_content_empty);

        // A change to the time view recomputes the reminder only while the switch is on. With it
        // off, the next switch-on computes it instead. For example, a date-only begin of 10:00
        // gives 09:30.
        selectTimeView.setMoreAction(new SelectTimeView.TimeChangeListener() {
            @Override
            public void onTimeChanged(long time, int timetype) {
                if (remindSwitchBtn.isChecked()) {
                    long remindTime = 0;
                    if (timetype == 0) {
                        remindTime = time - 1800000L;
                    } else {
                        remindTime = RemindUtils.getStartByName(selectTimeView.getBeginTime(), selectTimeView.getmBeginCustomTime());
                    }
                    remindTimeTv.setText(TimeUtils.formatTime(remindTime));
                    remindPicker.setTime(time);
                    scheduleVo.setRemindTime(remindTime);
                }
            }
        });

    }


    /**
     * The string is parsed before the empty check, but an empty string leaves the label and
     * scheduleVo unchanged.
     */
    final void applyRemindTime(String time) {
        long remindTime = TimeUtils.parseTime(time);
        if (!TextUtils.isEmpty(time)) {
            this.remindTimeTv.setText(time);
            scheduleVo.setRemindTime(remindTime);
        }

    }

    /**
     * Runs only when a schedule was passed in. Leaders and members come from scheduleVo through
     * the mapper, and an all-in schedule shows the all-leaders label on the leader view.
     */
    private void fillEditData() {
        editMode = true;
        rightTv.setText(com.belrebex.base.R.string.save);
        titleTv.setText(R.string.teamremind_edit_team_remind);
        leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(scheduleVo.getLeaders()));
        if (scheduleVo.isAllIn()) {
            leaderView.setCountTv(getString(R.string.teamremind_select_all_leader));
        }
        memberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(scheduleVo.getMembers()));
        if (!TextUtils.isEmpty(scheduleVo.getContent())) {
            contentEt.setContent(scheduleVo.getContent());
            contentEt.setSelection(scheduleVo.getContent().length());
        }
        addressEt.setText(scheduleVo.getAddress());
        remarkEt.setContent(scheduleVo.getRemark());
        // remind type 2 means no reminder
        if (scheduleVo.getRemindType() == 2) {
            // With no reminder, a default start from RemindUtils.getDefaultStart still gives the
            // label and picker a value to start from.
            remindLayout.setVisibility(View.GONE);
            scheduleVo.setRemindTime(RemindUtils.getDefaultStart(scheduleVo.getBeginTime()));
        } else {
            remindTypeLayout.setContent(RemindUtils.getRemindTypeName(scheduleVo.getRemindType()));
            remindLayout.setVisibility(View.VISIBLE);
            remindSwitchBtn.setChecked(true);
            // Rebuilds the remind time as begin minus remindMin, e.g. a 14:00 begin with remindMin
            // 15 gives 13:45. submitSchedule stores remindMin from the same two times with
            // minutesBetween.
            scheduleVo.setRemindTime(RemindUtils.minusMinutes(scheduleVo.getBeginTime(), scheduleVo.getRemindMin()));
        }
        long remindTime = scheduleVo.getRemindTime();
        remindTimeTv.setText(TimeUtils.formatDateTime(remindTime));
        remindPicker.setTime(remindTime);
        // The time range and type are put back into the time view last.
        selectTimeView.setTimeRange(scheduleVo.getBeginTime(), scheduleVo.getEndTime(), scheduleVo.getTimeType());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        schedulePresenter.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Member pickers return "userList". The leader result uses "ISALL" and "memberVos",
            // and the department result uses "data".
            ArrayList<UserVo> userVos = data.getParcelableArrayListExtra("userList");
            if (requestCode == select_member) {
                memberView.setSelectMember(userVos);
            } else if (requestCode == re_select_member) {
                memberView.setSelectMember(userVos);
            } else if (requestCode == SelectMemberActivity.requestCode) {
                leaderChanged = true;
                boolean isAll = data.getBooleanExtra("ISALL", false);
                scheduleVo.setAllIn(isAll);
                ArrayList<MemberVo> leaders = null;
                // For all-in, the leaders are the members of this team in the workbench manager's
                // cached map. If the map or the team entry is missing, leaders stays null but the
                // all-leaders label is still shown, and submitSchedule accepts empty leaders while
                // isAllIn is set.
                if (isAll) {
                    Map<Long, TeamMemberDetailVo> teamMemberDetailVoMap = AppContext.getInstance().getWorkbenchManager().getMemberDetailMap();
                    if (teamMemberDetailVoMap != null && teamMemberDetailVoMap.size() > 0) {
                        TeamMemberDetailVo teamMemberDetailVo = teamMemberDetailVoMap.get(scheduleVo.getTeamId());
                        if (teamMemberDetailVo != null) {
                            leaders = teamMemberDetailVo.getMembers();
                            leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(leaders));
                        }
                    }
                    leaderView.setCountTv(getString(R.string.teamremind_select_all_leader));
                } else {
                    leaders = (ArrayList<MemberVo>) data.getSerializableExtra("memberVos");
                    leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(leaders));
                }
                // This value is later replaced: submitSchedule writes the leaders again from
                // leaderView's selection.
                scheduleVo.setLeaders(leaders);
            } else if (requestCode == SelectDepartmentActivity.SELECT_DEPARTMENT) {
                String departs = data.getStringExtra("data");
                scheduleVo.setDepartment(departs);
                departmentEt.setText(departs);
            }
        }

    }

    @Override
    @OnClick({R.id.right_tv, R.id.back_fi})
    public void onClick(View v) {
        // The right-hand text submits. back_fi goes through onBackPressed so the cancel
        // confirmation applies.
        switch (v.getId()) {
            case R.id.right_tv:
                MobclickAgent.onEvent(CreateTeamScheduleActivity.this, "workbench_assistantview_launchschedule_click");
                EventLogger.logEvent(2585);
                submitSchedule();

                break;
            case R.id.back_fi:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Times, time type, members, a typed department and address are copied into scheduleVo before
     * content, leaders and remark are validated. A failed check returns early, but the values already
     * copied remain. A time type of 0 is kept; any other value is replaced by the one derived from
     * the begin time.
     */
    private void submitSchedule() {

        scheduleVo.setBeginTime(selectTimeView.getBeginTime());
        scheduleVo.setEndTime(selectTimeView.getEndTime());
        int time = selectTimeView.getTimeType();
        // A non-zero type is replaced by RemindUtils.getHalfDayCode of the begin time, so the
        // stored type depends on the begin time and not on the view's type.
        if (time != 0) {
            time = RemindUtils.getHalfDayCode(scheduleVo.getBeginTime());
        }
        scheduleVo.setTimeType(time);


        scheduleVo.setMembers(WorkbenchMapper.INSTANCE.userVotoMemberVos(memberView.getSelectMember()));
        // A typed department is copied only when the free-text layout is visible; in the picker
        // case, onActivityResult already wrote scheduleVo.
        if (deptLayout.getVisibility() == View.VISIBLE) {
            scheduleVo.setDepartment(departmentEt.getText().toString());
        }

        // A blank or whitespace-only address is stored as an empty string, and any other is
        // trimmed.
        if (addressEt.getText() != null && !TextUtils.isEmpty(addressEt.getText().toString().trim())) {
            scheduleVo.setAddress(addressEt.getText().toString().trim());
        } else {
            scheduleVo.setAddress("");
        }
        String content = contentEt.getContent();
        // The content must be non-empty and not too long; otherwise the method returns without
        // reaching the presenter.
        if (!contentEt.checkEmpty(true) && !contentEt.checkTooLong(true)) {
            scheduleVo.setContent(content);
        } else {
            return;
        }

        List<UserVo> leaders = leaderView.getSelectMember();
        // Empty leaders are accepted only when all-in is set.
        if (CollectionUtils.isEmpty(leaders) && !scheduleVo.isAllIn()) {
            ToastUtils.showToast(CreateTeamScheduleActivity.this, R.string.teamremind_remind_leaders_empty);
            return;
        }

        String remark = remarkEt.getContent();
        // The remark may be empty and is stored as "", but a too-long remark stops the submit.
        if (!remarkEt.checkTooLong(true)) {
            if (TextUtils.isEmpty(remark))
                remark = "";
            scheduleVo.setRemark(remark);
        } else {
            return;
        }

        scheduleVo.setLeaders(WorkbenchMapper.INSTANCE.userVotoMemberVos(leaders));

        // Stores the type code and the minutes between begin and remind time. fillEditData uses
        // these minutes to rebuild the remind time when the schedule is edited later.
        if (remindSwitchBtn.isChecked()) {
            scheduleVo.setRemindType(RemindUtils.getRemindTypeCode(remindTypeLayout.getContent()));
            scheduleVo.setRemindMin(RemindUtils.minutesBetween(scheduleVo.getBeginTime(), scheduleVo.getRemindTime()));
            AppLogger.logObject("pppp getRemindType", scheduleVo.getRemindType() + "");
            AppLogger.logObject("pppp RemindMin", scheduleVo.getRemindMin() + "");
            AppLogger.logObject("pppp RemindTime", TimeUtils.formatDateTime(scheduleVo.getRemindTime()));
        } else {
            scheduleVo.setRemindType(2);
        }
        AppLogger.logObject("pppp Begin", TimeUtils.formatDateTime(scheduleVo.getBeginTime()));
        AppLogger.logObject("pppp End", TimeUtils.formatDateTime(scheduleVo.getEndTime()));
        AppLogger.logObject("pppp TimeType", scheduleVo.getTimeType() + "");
        // ignoreConflict goes through unchanged, so it is false on the first try and true after
        // the user confirms the conflict dialog.
        if (editMode) {
            schedulePresenter.modifySchedule(scheduleVo, ignoreConflict);
        } else {
            schedulePresenter.createSchedule(scheduleVo, ignoreConflict);
        }
    }


    /**
     * Confirming sets ignoreConflict and runs submitSchedule again, which copies every view into
     * scheduleVo again. The message text depends on editMode and names the users given.
     */
    public void showDialog(String userNames) {

        conflictDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ignoreConflict = true;
                submitSchedule();
            }

        });
        conflictDialog.setTitleAndMessage("", getString(editMode ? R.string.teamremind_can_not_edit_remind : R.string.teamremind_can_not_create_remind, userNames));
        if (!conflictDialog.isShowing()) {
            conflictDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // Edit mode asks before leaving in every case. Create mode asks only if a leader, member,
        // content, address or department has been entered.
        if (editMode) {
            showCancelDialog();
        } else {
            if (leaderChanged || leaderView.hasMembers() || memberView.hasMembers() || !contentEt.checkEmpty(false)
                    || (addressEt.getText() != null && !TextHelper.isBlank(addressEt.getText().toString()))
                    || !TextUtils.isEmpty(scheduleVo.getDepartment()) || !TextUtils.isEmpty(departmentEt.getText())) {
                showCancelDialog();
            } else
                super.onBackPressed();
        }
    }

    /**
     * Confirming calls exitPage, which finishes without setResult, so a caller that used
     * startActivityForResult gets RESULT_CANCELED.
     */
    private void showCancelDialog() {
        TextView textView = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        if (editMode) {
            textView.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            textView.setText(getText(R.string.dialog_cancel_create_teamremind));
        }

        ConfirmDialog cancelDialog = new ConfirmDialog(this, this::exitPage);
        cancelDialog.setCustomView(textView);
        cancelDialog.show();
    }

    final void exitPage() {
        finish();
    }


    @Override
    public void onCreateTeam(ArrayList<MemberVo> memberVos) {

    }

    @Override
    public void onCreateOrModTeamSchedule(ConflictInfo conflictInfo) {
        // Conflict info means the presenter reported clashing users. Their names are joined with
        // "、", and a "..." stops the list after the third when more follow. For example, [A, B, C,
        // D] gives "A、B、C..." and [A, B, C] gives "A、B、C".
        if (conflictInfo != null) {
            String userNamesStr = "";
            for (int i = 0; i < conflictInfo.getUserList().size(); i++) {
                String userName = conflictInfo.getUserList().get(i).getName();
                if (i == conflictInfo.getUserList().size() - 1) {
                    userNamesStr += userName;
                } else {
                    if (i >= 2) {
                        userNamesStr += userName + "...";
                        break;
                    }
                    userNamesStr += userName + "、";
                }
            }
            showDialog(userNamesStr);
        } else {
            // No conflict: shows the success toast for the mode, returns the updated scheduleVo,
            // and closes.
            if (editMode) {
                ToastUtils.showToast(CreateTeamScheduleActivity.this, com.belrebex.base.R.string.save_success);
            } else {
                ToastUtils.showToast(CreateTeamScheduleActivity.this, com.belrebex.base.R.string.create_successful);
            }

            Intent intent = new Intent();
            intent.putExtra(DETAILVO, scheduleVo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * These callbacks are not used by this screen and are left empty.
     */
    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishActivity() {

        // When the presenter asks to finish, the result is RESULT_OK with ISDELETE true and no
        // schedule attached.
        Intent intent = new Intent();
        intent.putExtra(ISDELETE, true);
        setResult(RESULT_OK, intent);
        finish();
    }


}
