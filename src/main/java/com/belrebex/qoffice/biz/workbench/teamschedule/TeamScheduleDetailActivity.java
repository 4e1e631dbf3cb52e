/*
 * Shows one team schedule, fetched by id through TeamScheduleDetailPresenter, and reports changes
 * to its caller through the activity result. onCreate reads the id, binds views and starts the
 * fetch. onStart, a successful fetch and an applied edit all redraw from the shared scheduleVo
 * field, which the fetch result and the edit screen's result replace. A top-right menu offers edit
 * and delete only to the creator, a listed owner, a listed leader or a secretary. Edit round-trips
 * through CreateTeamScheduleActivity, and delete asks for confirmation first. RESULT_OK is set
 * after an applied edit, a delete or error code 1003.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberAdapter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

/**
 * Implements TeamScheduleView, whose callbacks receive the detail, delete and loading results, and
 * relies on inherited helpers for toasts, the progress dialog and the keyboard.
 */
public class TeamScheduleDetailActivity extends SwipeBackActivity implements TeamScheduleView {

    /**
     * Request code for the edit screen; onActivityResult matches it either to apply the edited
     * schedule or to handle a deletion reported by that screen.
     */
    public static final int REQUEST_CODE_EDIT=10001;
    /**
     * Intent extra key that startActivity writes and onCreate reads for the schedule id.
     */
    private static final String SCHEDULE_ID = "scheduleId";

    /**
     * Built lazily on the first clickMore and reused afterwards, so it is null until then.
     */
    private StatusPopupWindow morePopupWindow;
    private Unbinder unbinder;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;
    @BindView(R.id.leader_members_layout)
    LinearLayout leaderMembersLayout;
    @BindView(R.id.normal_members_tv)
    TextView normalMembersTv;
    @BindView(R.id.normal_members_gridview)
    NoScrollGridView normalMembersGridview;
    @BindView(R.id.normal_members_layout)
    LinearLayout normalMembersLayout;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.owner_members_tv)
    TextView ownerMembersTv;
    @BindView(R.id.owner_members_layout)
    LinearLayout ownerMembersLayout;
    @BindView(com.belrebex.base.R.id.department_tv)
    TextView departmentTv;
    @BindView(com.belrebex.base.R.id.department_layout)
    LinearLayout departmentLayout;
    @BindView(R.id.alert_time_layout)
    LinearLayout alertTimeLayout;
    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;
    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.app_remind_fi)
    FontIcon appRemindFi;
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    /**
     * Rows of the more-menu popup, assigned in initPopupWindow; they stay null until the first
     * clickMore builds the popup.
     */
    private View editLayout, remindLayout, forwardLayout, cancelLayout, deleteLayout;

    private TeamScheduleDetailPresenter presenter;
    /**
     * Current schedule. It starts as an id-only object and is replaced by fetched or edited data,
     * and every redraw reads from it.
     */
    private TeamScheduleVo scheduleVo;
    private MemberAdapter leaderMembersAdapter;
    private MemberAdapter normalMembersAdapter;

    /**
     * Set once an edit result is applied; back and onBackPressed then return RESULT_OK so the
     * caller learns something changed.
     */
    private boolean edited = false;

    /**
     * Started for a result, so edits and deletions reach the caller as RESULT_OK in its
     * onActivityResult.
     */
    public static void startActivity(Activity activity, long scheduleId, int requestCode) {
        Intent intent = new Intent(activity, TeamScheduleDetailActivity.class);
        intent.putExtra(SCHEDULE_ID, scheduleId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_schedule_detail);
        // The binding and the presenter are created before the id check, so onDestroy can still
        // unbind and detach when the activity finishes immediately.
        unbinder=ButterKnife.bind(this);
        presenter = new TeamScheduleDetailPresenter(this);

        // -1 is the fallback when the extra is missing; such a launch finishes below before any
        // views are set up or any fetch starts.
        long sid = getIntent().getLongExtra(SCHEDULE_ID, -1);

        if (scheduleVo == null) {
            scheduleVo = new TeamScheduleVo();
        }
        scheduleVo.setScheduleId(sid);
        if (sid == -1) {
            finish();
            return;
        }

        initViews();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also runs right after onCreate. At that point scheduleVo holds only the id, its content
        // is blank, and the body stays hidden until onGetDetailSuccess redraws.
        updateView();
    }

    private void initViews() {
        titleTv.setText(getString(R.string.team_schedule_title));
        // The right text and the more icon start hidden; updateView shows the icon only for
        // permitted users once content is present.
        rightTv.setVisibility(View.GONE);
        rightTv.setText(R.string.team_schedule_edit);
        moreFi.setVisibility(View.GONE);

        leaderMembersAdapter = new MemberAdapter(this);
        leaderMembersGridview.setAdapter(leaderMembersAdapter);

        normalMembersAdapter = new MemberAdapter(this);
        normalMembersGridview.setAdapter(normalMembersAdapter);

        // Requests the detail for the id-only object; the view callbacks onGetDetailSuccess and
        // onGetDetailFailure are where the outcome is applied.
        presenter.fetchDetail(scheduleVo);
    }

    private void setListeners() {
        // Each listener is built by a factory that takes this activity; the package-private
        // handlers below hold the actual behaviour.
        contentTv.setOnLongClickListener(ContentLongClickListener.create(this));
        locationTv.setOnLongClickListener(LocationLongClickListener.create(this));
        leaderMembersGridview.setOnItemClickListener(LeaderItemClickListener.create(this));
        normalMembersGridview.setOnItemClickListener(NormalItemClickListener.create(this));
    }

    /**
     * Copies the displayed text, which has already been run through ContentFormatter, and returns
     * true so the long press counts as handled.
     */
    final boolean onContentLongClick(View v) {
        ClipboardUtils.copy(contentTv.getText().toString());
        showToast(getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Copies the whole displayed line, which is the team_schedule_address format filled with the
     * address, not the raw address alone.
     */
    final boolean onLocationLongClick(View v) {
        ClipboardUtils.copy(locationTv.getText().toString());
        showToast(getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    final void onLeaderItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null member at this position is skipped rather than opening a profile without one.
        MemberVo memberVo = leaderMembersAdapter.getMember(position);
        if (memberVo != null) {
            PersonDetailActivity.startActivity(TeamScheduleDetailActivity.this, memberVo.getName(), memberVo.getUid(), "", FriendSource.SOURCE_NULL);
        }
    }

    /**
     * Same as onLeaderItemClick, but positions index the normal-members adapter's list.
     */
    final void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberVo memberVo = normalMembersAdapter.getMember(position);
        if (memberVo != null) {
            PersonDetailActivity.startActivity(TeamScheduleDetailActivity.this, memberVo.getName(), memberVo.getUid(), "", FriendSource.SOURCE_NULL);
        }
    }

    /**
     * Toggles the menu. A showing popup is dismissed. Otherwise the popup is built on first use,
     * every row is hidden, and only edit and delete are re-shown when the permission check passes,
     * so remind, forward and cancel never appear from here.
     */
    @OnClick(R.id.more_fi)
    public void clickMore() {
        //点击右上角的弹出框
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        } else {
            if (morePopupWindow == null) {
                initPopupWindow();
            }
            editLayout.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);


            // Probe member carrying only the current uid; the contains checks below match it
            // according to how MemberVo defines equality.
            MemberVo creator = new MemberVo();
            creator.setUid(AccountManager.getInstance().getUid());

            // Same permission test as in updateView (creator, listed owner, listed leader or
            // secretary); the two copies must stay in step when either changes.
            if (AccountManager.getInstance().getUid().equals(scheduleVo.getCreatorUid())
                    || (!CollectionUtils.isEmpty(scheduleVo.getForCreators()) && scheduleVo.getForCreators().contains(creator))
                    || (!CollectionUtils.isEmpty(scheduleVo.getLeaders()) && scheduleVo.getLeaders().contains(creator))
                    || WorkbenchHelper.isSecretary(scheduleVo)) {
                editLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            }
            // Offsets of -110dp and -34dp shift the drop-down left and up relative to the more
            // icon.
            morePopupWindow.showAsDropDown(moreFi, DensityUtil.dpToPx(getApplicationContext(), -110.0F), DensityUtil.dpToPx(getApplicationContext(), -34.0F));

        }
    }

    public void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_teamremind_detail, null, false);
        // Touching the popup content dismisses it; onPopupTouch returns false, so the touch is not
        // consumed.
        contentView.setOnTouchListener(PopupTouchListener.create(this));
        morePopupWindow = new StatusPopupWindow(this, contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setFocusable(true);
        editLayout = contentView.findViewById(R.id.edit_layout);
        remindLayout = contentView.findViewById(R.id.remind_layout);
        forwardLayout = contentView.findViewById(R.id.forward_layout);
        // The copy row is always hidden on this screen and gets no listener.
        contentView.findViewById(R.id.copy_layout).setVisibility(View.GONE);
        cancelLayout = contentView.findViewById(R.id.cancel_layout);
        deleteLayout = contentView.findViewById(com.belrebex.base.R.id.delete_layout);

        // Only edit and delete get click listeners; the other rows are left without one.
        editLayout.setOnClickListener(EditButtonListener.create(this));
        deleteLayout.setOnClickListener(DeleteButtonListener.create(this));
    }

    final boolean onPopupTouch(View v, MotionEvent event) {
        if (morePopupWindow != null && morePopupWindow.isShowing())
            morePopupWindow.dismiss();
        return false;
    }

    final void onEditClick(View v) {
        // Records an analytics event and a numeric log event before leaving the screen.
        MobclickAgent.onEvent(this,"workbench_assistantview_edit_click");
        EventLogger.logEvent(2587);

        morePopupWindow.dismiss();

        // The result comes back to onActivityResult under REQUEST_CODE_EDIT and carries either
        // isDelete or the edited teamScheduleVo.
        CreateTeamScheduleActivity.startActivity(TeamScheduleDetailActivity.this, scheduleVo, REQUEST_CODE_EDIT);
    }

    final void onDeleteClick(View v) {
        morePopupWindow.dismiss();
        // Asks for confirmation instead of deleting directly.
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        TextView contentView = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        contentView.setText(getText(com.belrebex.base.R.string.dialog_delete_team_schedule));
        // The confirm listener is built for this activity; deleteSchedule below is the entry point
        // that passes the schedule to the presenter.
        ConfirmDialog confirmDialog = new ConfirmDialog(TeamScheduleDetailActivity.this, DeleteScheduleConfirmListener.create(this));
        confirmDialog.setCustomView(contentView);
        confirmDialog.show();
    }

    /**
     * Package-private entry for the delete request; onDeleteSuccess is the view callback that
     * finishes the screen once a delete completes.
     */
    final void deleteSchedule() {
        presenter.deleteSchedule(scheduleVo);
    }

    private void updateView() {
        // A schedule with blank content draws nothing and offers no menu; this covers the id-only
        // object before the fetch returns.
        if (TextHelper.isBlank(scheduleVo.getContent())) {
            bodyScrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleVo.getBeginTime());
            // Calendar months start at zero, and the int addition runs before string
            // concatenation: March gives 2 + 1 = 3, and then the month suffix is appended.
            dateMonthTv.setText(c.get(Calendar.MONTH) + 1 + getString(R.string.month));
            dateDayTv.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            weekdayTv.setText(DateFormatter.formatDayLabel(scheduleVo.getBeginTime()));
            updateDetailFields();

            List<MemberVo> leaders;

            // When all leaders are included, only a summary label shows and the grid is hidden.
            // Otherwise the grid lists the leaders with their count, or the whole section hides
            // when the list is empty.
            if (!scheduleVo.includeAllLeader()) {

                leaders = scheduleVo.getLeaders();
                if (!CollectionUtils.isEmpty(leaders)) {
                    leaderMembersLayout.setVisibility(View.VISIBLE);
                    leaderMembersGridview.setVisibility(View.VISIBLE);
                    leaderMembersTv.setText(getString(R.string.team_schedule_leaders_num, leaders.size()));
                    leaderMembersAdapter.setMembers(leaders);
                } else {
                    leaderMembersLayout.setVisibility(View.GONE);
                    leaderMembersGridview.setVisibility(View.GONE);
                }
            } else {
                leaderMembersLayout.setVisibility(View.VISIBLE);
                leaderMembersGridview.setVisibility(View.GONE);
                leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            }

            List<MemberVo> members = scheduleVo.getMembers();
            // The members section shows with its count only when CollectionUtils.isEmpty reports a
            // non-empty list; otherwise it is hidden.
            if (!CollectionUtils.isEmpty(members)) {
                normalMembersLayout.setVisibility(View.VISIBLE);
                normalMembersGridview.setVisibility(View.VISIBLE);
                normalMembersTv.setText(getString(R.string.team_schedule_normal_members_num,members.size()));
                normalMembersAdapter.setMembers(members);
            } else {
                normalMembersLayout.setVisibility(View.GONE);
                normalMembersGridview.setVisibility(View.GONE);
            }

            MemberVo creator = new MemberVo();
            creator.setUid(AccountManager.getInstance().getUid());

            // The more icon shows only when the menu would have edit and delete to offer; without
            // this check it would open with every row hidden.
            if (AccountManager.getInstance().getUid().equals(scheduleVo.getCreatorUid())
                    || (!CollectionUtils.isEmpty(scheduleVo.getForCreators()) && scheduleVo.getForCreators().contains(creator))
                    || (!CollectionUtils.isEmpty(scheduleVo.getLeaders()) && scheduleVo.getLeaders().contains(creator))
                    || WorkbenchHelper.isSecretary(scheduleVo)) {
                moreFi.setVisibility(View.VISIBLE);
            } else {
                moreFi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each optional field hides its whole row when it is empty instead of showing a blank label.
     */
    private void updateDetailFields() {
        if (!TextUtils.isEmpty(scheduleVo.getContent())) {
            contentTv.setText(ContentFormatter.format(this,scheduleVo.getContent()));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleVo.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            // The text is the team_schedule_remark format string filled with the remark.
            remarkTv.setText(getString(R.string.team_schedule_remark, scheduleVo.getRemark()));
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        updateTimeViews();

        if (!TextUtils.isEmpty(scheduleVo.getAddress())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(getString(R.string.team_schedule_address, scheduleVo.getAddress()));
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        List<MemberVo> owners = scheduleVo.getForCreators();
        if (!CollectionUtils.isEmpty(owners)) {
            ownerMembersLayout.setVisibility(View.VISIBLE);

            StringBuilder owner = new StringBuilder();
            // Joins owner names with 、 and no trailing separator: owners A, B, C give A、B、C, and a
            // single owner gives just the name.
            for (int i = 0; i < owners.size(); i++) {
                String name = RemindUtils.getMemberName(owners.get(i));
                if (i == owners.size() - 1) {
                    owner.append(name);
                } else {
                    owner.append(name).append("、");
                }
            }

            ownerMembersTv.setText(getString(R.string.team_schedule_owners, owner));
        } else {
            ownerMembersLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleVo.getDepartment())) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentTv.setText(getString(R.string.team_schedule_department, scheduleVo.getDepartment()));
        } else {
            departmentLayout.setVisibility(View.GONE);
        }

        // Every remind type except 2 shows an alert time, computed by RemindUtils.minusMinutes
        // from the begin time and remindMin and followed by the remind label.
        if (scheduleVo.getRemindType() != 2) {
            alertTimeLayout.setVisibility(View.VISIBLE);

            long remindTime = RemindUtils.minusMinutes(scheduleVo.getBeginTime(), scheduleVo.getRemindMin());
            alertTimeTv.setText(TimeUtils.formatTime(remindTime) + getString(R.string.remind));
        } else {
            alertTimeLayout.setVisibility(View.GONE);
        }

        // Channel row by remind type: 0 shows only the app row, 1 only the msg row and 3 both; any
        // other value, including 2, hides the whole row.
        if (scheduleVo.getRemindType() == 0) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else if (scheduleVo.getRemindType() == 1) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.GONE);
            appRemindTv.setVisibility(View.GONE);
        } else if (scheduleVo.getRemindType() == 3) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else {
            msgMailLayout.setVisibility(View.GONE);
        }
    }

    private void updateTimeViews() {
        long beginTime = scheduleVo.getBeginTime();
        long endTime = scheduleVo.getEndTime();
        // One-day schedules show a time range and hide the day count; multi-day ones show the
        // begin date with a day count instead.
        if (TimeUtils.isSameDay(scheduleVo.getBeginTime(), scheduleVo.getEndTime())) {
            timeCountTv.setVisibility(View.GONE);

            // Time type 0 prints both clock times as start-end; any other type goes through
            // WorkbenchHelper.resolveTimeType with both times, and the resolved label is shown.
            if (scheduleVo.getTimeType() == 0) {
                String startLabel = TimeUtils.formatClock(beginTime);
                String endLabel = TimeUtils.formatClock(endTime);
                timePeriodTv.setText(startLabel + "-" + endLabel);
            } else {
                int timeType = WorkbenchHelper.resolveTimeType(beginTime, endTime, scheduleVo.getTimeType());
                timePeriodTv.setText(WorkbenchHelper.getTimeTypeLabel(beginTime, endTime, timeType));
            }
        } else {
            timePeriodTv.setText(TimeUtils.formatDate(beginTime));

            timeCountTv.setVisibility(View.VISIBLE);
            // The day count from TimeUtils.daysBetween(begin, end) fills the days_count format.
            timeCountTv.setText(getString(R.string.days_count, TimeUtils.daysBetween(beginTime, endTime)));
        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after an applied edit, so the caller sees a change only when one
        // happened; the delete paths set it on their own.
        if (edited) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back_fi)
    public void back() {
        if (edited) {
            setResult(RESULT_OK);
        }
        // Unlike onBackPressed, this button also hides the keyboard before finishing.
        hideKeyBoard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled edit, leave the current schedule
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT:
                    // The edit screen can report a deletion; this screen then finishes through the
                    // same path as a direct delete.
                    boolean delete = data.getBooleanExtra("isDelete", false);
                    if (delete) {
                        onDeleteSuccess();
                    } else {
                        // Replaces the whole object with the returned copy, redraws, and marks the
                        // screen edited for the back result.
                        scheduleVo = (TeamScheduleVo) data.getSerializableExtra("teamScheduleVo");
                        updateView();
                        edited = true;
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings and detaches the presenter; both exist even when
        // onCreate finished early.
        unbinder.unbind();
        presenter.detach();
    }

    @Override
    public void onGetDetailSuccess(TeamScheduleVo vo) {
        // The fetched object replaces the id-only placeholder, and everything redraws from it.
        scheduleVo = vo;
        updateView();
    }

    @Override
    public void onGetDetailFailure(int errorCode, String errorMsg) {
        showToast(errorMsg);
        // Only error code 1003 closes the screen, with RESULT_OK; other errors keep it open after
        // the toast.
        if (errorCode == 1003) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Signals the caller with RESULT_OK before finishing, the same result an applied edit
        // produces.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The loading and error callbacks map directly onto the inherited progress dialog and toast
     * helpers.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
    }
}
