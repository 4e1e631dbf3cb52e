/*
 * Fills the header row of a meeting-invite detail list from one MeetInviteVo and routes taps on
 * that row. bindData stores the invite and the comment list, then calls fillHeader. fillHeader
 * sets the date, the status emblem, the member count and the comment title, and calls
 * updateBasicInfo for the voice note, content, time span, place, creator and reminders. It also
 * calls updateMemberStatus for the refused and unread groups and the sign-in state, which apply
 * only when belongMe is true. onClick reads the same stored invite to open member or sign-in
 * screens, start sign-in through the presenter, or open the comment screen, so bindData must have
 * run with a non-null invite before a tap is handled.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMembersStatusActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailPresenter;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignStatusActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound by field annotation; the non-view fields below hold the activity, presenter and
 * meeting id given at construction, plus the invite and comments from the latest bindData.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    /**
     * The view fields below are filled by ButterKnife.bind in the constructor and stay null until
     * then, so nothing may touch them before that call.
     */
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(R.id.publish_time_tv)
    TextView publishTimeTv;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    /**
     * Despite its id, this view shows either the member count or the all-read label, as chosen in
     * fillHeader.
     */
    @BindView(R.id.member_statue_tv)
    TextView memberNumTv;
    @BindView(R.id.member_status_layout)
    RelativeLayout memberStatusLayout;
    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;
    /**
     * Plays the invite's voice note; updateBasicInfo fills or hides it, and stopRecordPlayback
     * halts it.
     */
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.alert_time_layout)
    LinearLayout alertTimeLayout;
    @BindView(R.id.host_sign_tv)
    TextView hostSignTv;
    @BindView(R.id.member_arrow_iv)
    FontIcon memberArrowIv;
    @BindView(R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.mail_tv)
    TextView mailTv;
    /**
     * Tapping it opens the member status screen with an extra argument of 1, unlike the unread and
     * member views.
     */
    @BindView(R.id.refuse_status_layout)
    MemberStatusLayout refuseStatusLayout;
    @BindView(R.id.unread_status_layout)
    MemberStatusLayout unreadStatusLayout;
    @BindView(R.id.member_statuses_layout)
    LinearLayout memberStatusesLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.mail_fi)
    FontIcon mailFi;
    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    /**
     * Shows the sign code at 28sp while sign-in is open with sign type 1, or the closed text at
     * 18sp in grey once sign-in has closed.
     */
    @BindView(R.id.sign_code_tv)
    TextView signCodeTv;
    @BindView(R.id.sign_code_hint_tv)
    TextView signCodeHintTv;
    @BindView(R.id.sign_code_layout)
    RelativeLayout signCodeLayout;
    /**
     * Shown instead of signCodeLayout while sign-in is open with a sign type other than 1.
     */
    @BindView(R.id.old_sign_code_layout)
    RelativeLayout oldSignCodeLayout;

    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;

    @BindView(R.id.mail_layout)
    LinearLayout mailLayout;

    @BindView(com.belrebex.base.R.id.content_layout)
    LinearLayout contentLayout;
    /**
     * Opens the comment screen unless the invite already reports 200 or more comments.
     */
    @BindView(R.id.attach_title_layout)
    RelativeLayout attachTitleLayout;
    @BindView(R.id.attach_title_tv)
    TextView attachTitleTv;
    @BindView(R.id.attach_title_line)
    View attachTitleLine;


    /**
     * Null until bindData; onClick and the update methods dereference it without a check, so they
     * rely on a non-null invite having been bound.
     */
    private MeetInviteVo meetInvite;
    /**
     * Supplies strings, resources and toasts, and is the context for starting screens and dialogs.
     */
    private SwipeBackActivity activity;
    /**
     * Receives openSignModel when the host starts sign-in.
     */
    private MeetRemindDetailPresenter signManager;
    /**
     * Only checked for emptiness, to choose the comment title; the 200-comment limit reads the
     * invite's own count instead.
     */
    private List<MeetCommentListVo> comments;
    /**
     * Passed to the comment screen; it is fixed for each holder, while meetInvite changes with
     * every bindData.
     */
    private long meetId;

    public HeaderViewHolder(SwipeBackActivity activity, MeetRemindDetailPresenter signManager, long meetId, View itemView) {
        super(itemView);
        // Binding must come before the listener calls below, which dereference the bound view
        // fields and would throw on null otherwise.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.signManager = signManager;
        this.meetId = meetId;

        // Long-presses on the content block and on the address each get a listener built around
        // this holder; every other registered view shares onClick.
        contentLayout.setOnLongClickListener(HeaderLongClickListener.create(this));
        locationTv.setOnLongClickListener(HeaderLongClickHandler.create(this));
        hostSignTv.setOnClickListener(this);
        unreadStatusLayout.setOnClickListener(this);
        memberStatusLayout.setOnClickListener(this);
        signCodeLayout.setOnClickListener(this);
        oldSignCodeLayout.setOnClickListener(this);
        refuseStatusLayout.setOnClickListener(this);
        attachTitleLayout.setOnClickListener(this);
    }

    /**
     * Copies the text contentTv currently shows, which is the ContentFormatter output set by
     * updateBasicInfo, then shows a success toast. It returns true, the value a long-click
     * callback uses to mark the press as consumed.
     */
    final boolean copyContent(View view) {
        ClipboardUtils.copy(contentTv.getText().toString());
        activity.showToast(activity.getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Does the same as copyContent, for the address text in locationTv.
     */
    final boolean copyLocation(View view) {
        ClipboardUtils.copy(locationTv.getText().toString());
        activity.showToast(activity.getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Dispatches on view id, so each view registered in the constructor needs a case here. Unread
     * and member taps open the status screen with no extra argument, and both sign-code layouts
     * open the sign status screen after logging the same two events.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse_status_layout:
                MeetMembersStatusActivity.startActivityFromMeet(activity, meetInvite, 1);
                break;
            case R.id.unread_status_layout:
            case R.id.member_status_layout:
                MeetMembersStatusActivity.startActivityFromMeet(activity, meetInvite);
                break;
            case R.id.sign_code_layout:
            case R.id.old_sign_code_layout:
                MobclickAgent.onEvent(activity, "workbench_meetinginvite_mysent_detail_viewmeetingcheckin_click");
                EventLogger.logEvent(2554);
                MeetSignStatusActivity.startActivityFromMeet(activity, meetInvite);
                break;
            case R.id.host_sign_tv:
                MobclickAgent.onEvent(activity, "workbench_meetinginvite_mysent_detail_startmeetingcheckin_click");
                EventLogger.logEvent(2553);
                // more than a day before the meeting: ask before opening sign-in
                if (meetInvite.getBeginTime() - AccountManager.getInstance().getServerTime() >= 24 * 60 * 60 * 1000) {
                    showOpenSignDialog();
                } else {
                    startSign();
                }
                break;
            case R.id.attach_title_layout:
                // Uses the invite's comment count rather than the bound comments list. At 200 or
                // more a toast replaces navigation; below that, the comment screen is started for
                // a result with request code 1000 and this holder's meetId.
                if (meetInvite.getComments() >= 200) {
                    activity.showToast(activity.getString(R.string.meet_max_attachment_hint));
                } else {
                    WorkbenchNavigator.getInstance().startCommentForResult(activity, meetId, 1000);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Stops only when the recorder is on screen and holds a non-blank record path, so it can be
     * called whether or not the invite had a voice note.
     */
    public void stopRecordPlayback() {
        if (recordView.isShown() && !TextHelper.isBlank(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    /**
     * Inflates a bare TextView layout to hold the sign-in tip as the dialog body; the confirm
     * action is a listener created around this holder.
     */
    private void showOpenSignDialog() {
        TextView tv = (TextView) View.inflate(activity, com.belrebex.base.R.layout.dialog_text_view, null);
        tv.setText(activity.getText(R.string.meet_open_sign_tip));
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, HeaderDialogConfirmListener.create(this));
        confirmDialog.setCustomView(tv);
        confirmDialog.show();
    }

    /**
     * Hands the current invite to the presenter; like the two copy methods, it is visible to the
     * rest of the package.
     */
    final void startSign() {
        signManager.openSignModel(meetInvite);
    }

    /**
     * Stores both arguments before drawing, because fillHeader and its helpers read the fields
     * rather than taking parameters.
     */
    public void bindData(MeetInviteVo meetInviteVo, List<MeetCommentListVo> comments) {
        this.meetInvite = meetInviteVo;
        this.comments = comments;
        fillHeader();
    }

    private void fillHeader() {
        // A null invite hides the row and leaves every child view as it was last drawn.
        if (meetInvite == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Made visible again here, because an earlier null bind may have set it to GONE.
        itemView.setVisibility(View.VISIBLE);
        long startTime = meetInvite.getBeginTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        // Calendar.MONTH is zero-based, and the addition runs before the string concatenation: for
        // a March start, 2 + 1 gives 3, and then the month suffix is appended.
        dateMonthTv.setText(calendar.get(Calendar.MONTH) + 1 + activity.getString(R.string.month));
        // Appending an empty string turns the day into text, so setText receives a CharSequence
        // rather than an int it would treat as a resource id.
        dateDayTv.setText(calendar.get(Calendar.DATE) + "");
        weekdayTv.setText(DateFormatter.formatWeekday(meetInvite.getBeginTime()));

        // A cancelled invite takes precedence over a signed one. The signed emblem appears only on
        // invites that do not belong to the current user, and with neither state the emblem is
        // hidden.
        statusIv.setVisibility(View.VISIBLE);
        if (meetInvite.isCancel()) {
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_cancel);
        } else if (meetInvite.isSign() && !meetInvite.belongMe()) {
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_sign);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        updateBasicInfo();

        int memberCount;
        // The all-read label replaces the count only on the user's own invite; otherwise a null or
        // empty member list shows 0, turned into text for the same reason as the day.
        if (meetInvite.isAllReaded() && meetInvite.belongMe()) {
            memberNumTv.setText(R.string.meet_all_readed_label);
        } else {
            memberCount = CollectionUtils.isEmpty(meetInvite.getMembers()) ? 0 : meetInvite.getMembers().size();
            memberNumTv.setText(memberCount + "");
        }

        updateMemberStatus();
        // A null or empty comment list shows the add-comment title without the divider line; one
        // or more comments show the plain title with the line.
        if (CollectionUtils.isEmpty(comments)) {
            attachTitleLine.setVisibility(View.GONE);
            attachTitleTv.setText(R.string.meet_comment_add);
        } else {
            attachTitleLine.setVisibility(View.VISIBLE);
            attachTitleTv.setText(R.string.meet_comment);
        }
    }

    /**
     * Does its work only on the user's own invite. For anyone else the whole status block is
     * hidden, and the sign views keep whatever they showed before.
     */
    private void updateMemberStatus() {
        int memberCount;
        if (!meetInvite.belongMe()) {
            memberStatusesLayout.setVisibility(View.GONE);
        } else {
            memberStatusesLayout.setVisibility(View.VISIBLE);
            List<MemberAble> refused = new ArrayList<>();
            List<MemberAble> unread = new ArrayList<>();
            // Members whose status is neither 0 nor 3 fall into no group; for example, statuses 0,
            // 3, 1, 0 give 2 unread and 1 refused.
            if (!CollectionUtils.isEmpty(meetInvite.getMembers())) {
                for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                    // status 0: unread, status 3: refused
                    if (member.getStatus() == 0) {
                        unread.add(member);
                    } else if (member.getStatus() == 3) {
                        refused.add(member);
                    }
                }
            }

            // Each group layout gets its title, its size as the subtitle text, and the members
            // themselves.
            refuseStatusLayout.setTitle(activity.getString(com.belrebex.base.R.string.refuse));
            refuseStatusLayout.setSubTitle(refused.size() + "");
            refuseStatusLayout.setMembers(refused);

            unreadStatusLayout.setTitle(activity.getString(R.string.unread));
            unreadStatusLayout.setSubTitle(unread.size() + "");
            unreadStatusLayout.setMembers(unread);

            // There are three sign-in states. Not opened shows only the host's start button.
            // Closed shows the code layout with a summary, and open shows the code layout for sign
            // type 1 or the old layout for any other type.
            if (meetInvite.isSignUnopen()) {
                signCodeLayout.setVisibility(View.GONE);
                oldSignCodeLayout.setVisibility(View.GONE);

                hostSignTv.setVisibility(View.VISIBLE);
            } else if (meetInvite.isSignClosed()) {
                signCodeLayout.setVisibility(View.VISIBLE);
                oldSignCodeLayout.setVisibility(View.GONE);

                hostSignTv.setVisibility(View.GONE);
                signCodeTv.setText(R.string.meet_sign_closed);
                // Counts members as fillHeader does, 0 for a null or empty list, and passes
                // getSigns() and that count as the two format arguments of the closed summary.
                memberCount = CollectionUtils.isEmpty(meetInvite.getMembers()) ? 0 : meetInvite.getMembers().size();
                signCodeHintTv.setText(activity.getString(R.string.meet_sign_count_detail, meetInvite.getSigns(), memberCount));

                // Colour and size are set in each branch that shows signCodeLayout, because the
                // same view carries the closed text in one state and the code in the other.
                signCodeTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
                signCodeTv.setTextSize(18f);
            } else {
                hostSignTv.setVisibility(View.GONE);
                if (meetInvite.getSignType() == 1) {
                    signCodeLayout.setVisibility(View.VISIBLE);
                    oldSignCodeLayout.setVisibility(View.GONE);

                    signCodeTv.setText(meetInvite.getSignCode());
                    signCodeHintTv.setText(R.string.meet_sign_code_title_hint);

                    signCodeTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.meet_sign_code_title));
                    signCodeTv.setTextSize(28f);
                } else {
                    signCodeLayout.setVisibility(View.GONE);
                    oldSignCodeLayout.setVisibility(View.VISIBLE);
                }
            }

            // Checked after the state branches, so a cancelled meeting never shows the start
            // button, even when sign-in has not been opened.
            if (meetInvite.isCancel()) {
                hostSignTv.setVisibility(View.GONE);
            }

            if (hostSignTv.getVisibility() == View.VISIBLE || refuseStatusLayout.getVisibility() == View.VISIBLE || unreadStatusLayout.getVisibility() == View.VISIBLE
                    || signCodeLayout.getVisibility() == View.VISIBLE || signCodeTv.getVisibility() == View.VISIBLE) {
                memberStatusesLayout.setVisibility(View.VISIBLE);
            } else {
                oldSignCodeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * On a single day the period reads start-end and the day count is hidden. Across days only the
     * start time shows, and the count from TimeUtils.getDaysBetween is formatted into days_count.
     */
    private void updateTimePeriod() {
        long startTime = meetInvite.getBeginTime();
        long endTime = meetInvite.getEndTime();
        if (TimeUtils.isSameDay(meetInvite.getBeginTime(), meetInvite.getEndTime())) {
            String startDateStr = TimeUtils.formatTime(startTime);
            String endDateStr = TimeUtils.formatTime(endTime);
            timePeriodTv.setText(startDateStr + "-" + endDateStr);
            timeCountTv.setVisibility(View.GONE);
        } else {
            timePeriodTv.setText(TimeUtils.formatTime(startTime));
            timeCountTv.setVisibility(View.VISIBLE);
            timeCountTv.setText(activity.getString(R.string.days_count, TimeUtils.getDaysBetween(startTime, endTime)));
        }
    }

    /**
     * Each optional part shows only when its source is non-empty and is hidden otherwise, so a
     * reused holder drops the values of the previous invite.
     */
    private void updateBasicInfo() {
        if (!TextUtils.isEmpty(meetInvite.getVoiceUrl())) {
            // The wave list is converted to an array for the recorder, and its delete control is
            // turned off in this header.
            recordView.setVoiceData(meetInvite.getVoiceUrl(), meetInvite.getVoiceLength(), CollectionUtils.toArray(meetInvite.getVoiceWave()));
            recordView.setVisibility(View.VISIBLE);
            recordView.setDeleteViewVisible(false);
        } else {
            recordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(meetInvite.getContent())) {
            contentTv.setText(ContentFormatter.format(activity, meetInvite.getContent()));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        updateTimePeriod();

        if (!TextUtils.isEmpty(meetInvite.getAddress())) {
            locationTv.setText(meetInvite.getAddress());
            locationLayout.setVisibility(View.VISIBLE);

        } else {
            locationLayout.setVisibility(View.GONE);
        }

        String myUid = AccountManager.getInstance().getUid();
        // getUid() is dereferenced here, so it must be non-null. A matching creator is shown with
        // the "me" string rather than a name.
        if (myUid.equals(meetInvite.getCreatorUid())) {
            ownerNameTv.setText(activity.getString(com.belrebex.base.R.string.me));
        } else {
            ownerNameTv.setText(meetInvite.getCreatorName());
        }
        // The creation time is formatted in detail and inserted into the publish_time template.
        publishTimeTv.setText(activity.getString(R.string.publish_time, DateFormatter.formatDetailedTime(meetInvite.getCreateTime())));


        // Both flags start true, and each is cleared when its reminder row is hidden, so
        // msgMailLayout is hidden only when neither the message nor the phone reminder shows.
        boolean phoneRemind = true;
        boolean msgRemind = true;

        // A member whose personal reminder is off sees the closed text. Otherwise remindMin picks
        // the text: 0 reads at-time with no suffix, 30, 60 and 1440 use fixed strings, and any
        // other value, say 15, is formatted into remind_before_xmin, each followed by the remind
        // suffix.
        if (!meetInvite.isPersonRemind() && meetInvite.includeMe()) {
            alertTimeTv.setText(activity.getString(R.string.team_remind_time_close));
        } else {
            String remindStr = activity.getString(R.string.remind);
            switch (meetInvite.getRemindMin()) {
                case 0:
                    alertTimeTv.setText(activity.getString(R.string.remind_at_time));
                    break;
                case 30:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_30min) + remindStr);
                    break;
                case 60:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_60min) + remindStr);
                    break;
                case 1440:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_1day) + remindStr);
                    break;
                default:
                    alertTimeTv.setText(String.format(activity.getString(R.string.remind_before_xmin), meetInvite.getRemindMin()) + remindStr);
                    break;
            }
        }

        // This check and the two below share one rule: a reminder channel shows when the invite
        // does not include the user, or when the user has a personal reminder set. Message
        // reminders also need remind type 1.
        if (meetInvite.getRemindType() == 1
                && (!meetInvite.includeMe() || meetInvite.isPersonRemind())) {
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
        } else {
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
            msgRemind = false;
        }

        if (meetInvite.getIsVoiceRemind() && (!meetInvite.includeMe() || meetInvite.isPersonRemind())) {
            phoneRemindFi.setVisibility(View.VISIBLE);
            phoneRemindTv.setVisibility(View.VISIBLE);
        } else {
            phoneRemindFi.setVisibility(View.GONE);
            phoneRemindTv.setVisibility(View.GONE);
            phoneRemind = false;
        }

        if (phoneRemind || msgRemind) {
            msgMailLayout.setVisibility(View.VISIBLE);
        } else {
            msgMailLayout.setVisibility(View.GONE);
        }

        // The mail row is decided on its own and has no effect on msgMailLayout.
        if (meetInvite.isPushMail() && (meetInvite.isPersonRemind() || !meetInvite.includeMe())) {
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }
}
