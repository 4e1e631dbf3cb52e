/*
 * Shows the detail screen for one team remind. It reads the remind id from the launching intent,
 * asks TeamRemindPresenter to load the record, and redraws every view from the held remindVo
 * whenever the presenter reports success or the edit screen returns a result. remindVo is the
 * shared state: refreshView turns it into visibilities and labels, and showMoreMenu uses it to
 * decide which popup actions appear. Those actions either call the presenter (open or close the
 * remind, cancel, delete) or start another screen (edit, copy, forward to a chat), and each logs
 * analytics names chosen by creator and type. The edited flag decides whether RESULT_OK goes back
 * to the caller on leaving.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's view callbacks. Each success callback either redraws from remindVo or
 * finishes the screen.
 */
public class TeamRemindDetailActivity extends SwipeBackActivity implements TeamRemindDetailContract.TeamRemindDetailView {
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(R.id.publish_time_tv)
    TextView publishTimeTv;
    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;
    @BindView(R.id.mail_fi)
    FontIcon mailFi;
    @BindView(R.id.mail_tv)
    TextView mailTv;
    @BindView(R.id.mail_layout)
    LinearLayout mailLayout;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.member_status_layout)
    RelativeLayout memberStatusLayout;
    @BindView(R.id.source_fi)
    FontIcon sourceFi;
    @BindView(R.id.source_tv)
    TextView sourceTv;
    @BindView(R.id.source_layout)
    RelativeLayout sourceLayout;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.unread_status_layout)
    MemberStatusLayout unreadStatusLayout;
    @BindView(R.id.canceled_fi)
    FontIcon canceledFi;
    @BindView(R.id.canceled_tv)
    TextView canceledTv;
    @BindView(R.id.canceled_layout)
    LinearLayout canceledLayout;

    /**
     * Starts as a placeholder holding only the id. It is later replaced whole by the presenter's
     * loaded object or by the edit screen's result, so methods read its fields fresh on each call
     * instead of caching them.
     */
    private TeamRemindVo remindVo;
    private TeamRemindPresenter presenter;

    //more popup
    private StatusPopupWindow popupWindow;
    /**
     * These popup views stay null until initPopupWindow runs, which showMoreMenu does lazily on
     * the first tap of the more icon.
     */
    private View editLayout;
    private View remindLayout;
    private TextView remindTv;
    private View forwardLayout;
    private View copyLayout;
    private View cancelLayout;
    private View deleteLayout;

    private Unbinder unbinder;

    /**
     * Set by onCopyClick and by every refreshView that finds content. When true, both back paths
     * report RESULT_OK, which matters to callers that used the request-code launcher.
     */
    private boolean edited = false;

    /**
     * Both launchers put the id under the key "remindId". onCreate treats a missing extra, read
     * back as -1, as a missing resource.
     */
    public static void startActivity(Context context, long remindId) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra("remindId", remindId);
        context.startActivity(intent);
    }

    /**
     * Same extra as the plain launcher, but started for a result so the caller receives the
     * RESULT_OK set on back or after a delete.
     */
    public static void startActivity(Activity activity, long remindId, int requestCode) {
        Intent intent = new Intent(activity, TeamRemindDetailActivity.class);
        intent.putExtra("remindId", remindId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teamremind_detail);

        unbinder = ButterKnife.bind(this);

        presenter = new TeamRemindPresenter(this);

        long remindId = getIntent().getLongExtra("remindId", -1);
        // -1 is the default passed to getLongExtra, so it means no id was supplied. The screen
        // toasts and closes without touching the presenter beyond constructing it.
        if (remindId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
        } else {
            // On a fresh create remindVo is still null, so this builds a placeholder whose only
            // filled field is the id sent to the presenter.
            if (remindVo == null) {
                remindVo = new TeamRemindVo();
            }
            remindVo.setRemindId(remindId);
            bindRemindInfo();
            bindContentLongClick();
            // With only the id set, content and voice url are blank, so refreshView takes its
            // first branch and hides the body, the canceled banner and the more icon until
            // onGetDetailSuccess redraws with real data.
            refreshView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only when the record view is on screen and has a non-blank path, so
        // pausing with no voice attached skips stopPlay.
        if (recordView.isShown() && !TextHelper.isBlank(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    private void bindContentLongClick(){
        contentTv.setOnLongClickListener(this::onContentLongClick);
    }

    /**
     * Copies the text as displayed, after ContentFormatter has run. Returning true consumes the
     * long press.
     */
    final boolean onContentLongClick(final View view) {
        ClipboardUtils.copyToClipboard(contentTv.getText().toString());
        showToast(getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Shows the more icon before loading, but the refreshView that onCreate calls next hides it
     * again while content is blank.
     */
    private void bindRemindInfo() {
        titleTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.VISIBLE);
        presenter.loadDetail(remindVo);
    }

    /**
     * Built once per activity; later menu taps reuse the same popup and views. Any touch on the
     * popup content dismisses it.
     */
    public void initPopupWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_teamremind_detail, null, false);
        popView.setOnTouchListener(this::onPopupTouch);
        popupWindow = new StatusPopupWindow(this, popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        editLayout = popView.findViewById(R.id.edit_layout);
        remindLayout = popView.findViewById(R.id.remind_layout);
        remindTv = (TextView) popView.findViewById(R.id.remind_tv);
        forwardLayout = popView.findViewById(R.id.forward_layout);
        copyLayout = popView.findViewById(R.id.copy_layout);
        cancelLayout = popView.findViewById(R.id.cancel_layout);
        canceledTv = (TextView) popView.findViewById(R.id.cancel_tv);
        deleteLayout = popView.findViewById(com.belrebex.base.R.id.delete_layout);

        // The cancel label depends on isEventremind, fixed when the popup is first built. A later
        // change of remindVo does not re-label it.
        if(remindVo.isEventremind()){
            canceledTv.setText(R.string.cancel_teamremind);
        }else {
            canceledTv.setText(R.string.cancel_teamremind_2);
        }

        editLayout.setOnClickListener(this::onEditClick);
        remindLayout.setOnClickListener(this::onRemindClick);
        forwardLayout.setOnClickListener(this::onForwardClick);
        copyLayout.setOnClickListener(this::onCopyClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
        deleteLayout.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Returning false lets the touch continue to the item click listeners after the dismiss.
     */
    final boolean onPopupTouch(View view, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    final void onEditClick(View view) {
        popupWindow.dismiss();
        // Request code 20000 is the one onActivityResult handles, reading the edited object back
        // from the "edit_teamRemindVo" extra.
        CreateOrEditTeamRemindActivity.startEditActivityForResult(this, remindVo, 20000);
        if (isTeamRemind()) {
            MobclickAgent.onEvent(this, "workbench_teamnotice_mysent_detail_more_modify_click");
            EventLogger.logEvent(2535);
        } else {
            MobclickAgent.onEvent(this, "workbench_issues_mysent_detail_more_modify_click");
            EventLogger.logEvent(2544);
        }
    }

    /**
     * The action is chosen by the current label text, which showMoreMenu sets from isPersonRemind.
     * Example: isPersonRemind true gives no_remind_meetinvite, so a tap calls closeRemind and
     * flips the label to remind_meetinvite. The label flips at once, before the presenter answers.
     */
    final void onRemindClick(View view) {
        popupWindow.dismiss();

        // Only the close path logs analytics; opening the remind logs nothing.
        String text = remindTv.getText().toString();
        if (getString(R.string.no_remind_meetinvite).equals(text)) {
            presenter.closeRemind(remindVo);
            remindTv.setText(getString(R.string.remind_meetinvite));
            if (isCreatedByMe()) { // 我创建的
                if (isTeamRemind()) {
                    MobclickAgent.onEvent(this, "workbench_teamnotice_mysent_detail_more_noreceive_click");
                    EventLogger.logEvent(2533);
                } else {
                    MobclickAgent.onEvent(this, "workbench_issues_mysent_detail_more_noreceive_click");
                    EventLogger.logEvent(2542);
                }
            } else { // 我收到的
                if (isTeamRemind()) {
                    MobclickAgent.onEvent(this, "workbench_teamnotice_myreceived_detail_more_noreceive_click");
                    EventLogger.logEvent(2530);
                } else {
                    MobclickAgent.onEvent(this, "workbench_issues_myreceived_detail_more_noreceive_click");
                    EventLogger.logEvent(2539);
                }
            }
        } else {
            presenter.openRemind(remindVo);
            remindTv.setText(getString(R.string.no_remind_meetinvite));
        }
    }

    /**
     * Packs the remind into an ImScheduleVo wrapped in a forward message of type 27 and opens the
     * chat picker.
     */
    final void onForwardClick(View view) {
        popupWindow.dismiss();
        if (remindVo == null) return;

        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();

        ImScheduleVo scheduleVo = new ImScheduleVo();
        scheduleVo.setUid(remindVo.getCreatorUid());
        scheduleVo.setName(remindVo.getCreatorName());
        scheduleVo.setTime(remindVo.getCreateTime());
        scheduleVo.setAudioUrl(remindVo.getVoiceUrl());
        scheduleVo.setDuration(remindVo.getVoiceLength());
        scheduleVo.setVoice(CollectionUtils.toArray(remindVo.getVoiceWave()));
        scheduleVo.setTitle(remindVo.getContent());

        // Only types 2 and 5 set the biz name, action, color and bracketed preview text. Any other
        // type forwards with those fields left unset.
        if (remindVo.getType() == 2) {
            scheduleVo.setBizName(getString(com.belrebex.base.R.string.team_remind_2));
            scheduleVo.setAction(DensityUtil.buildRemindAction(2, remindVo.getRemindId()));
            scheduleVo.setColor("#FF954F");
            forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.team_remind_2) + "]");
        } else if (remindVo.getType() == 5) {
            scheduleVo.setBizName(getString(com.belrebex.base.R.string.tell_matter));
            scheduleVo.setAction(DensityUtil.buildRemindAction(5, remindVo.getRemindId()));
            scheduleVo.setColor("#FC747A");
            forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.tell_matter) + "]");
        }

        forwardMessageVo.setType(27);
        forwardMessageVo.setScheduleVo(scheduleVo);

        SelectChatActivity.startActivity(this, forwardMessageVo);

        if (isCreatedByMe()) { // 我创建的
            if (isTeamRemind()) {
                MobclickAgent.onEvent(this, "workbench_teamnotice_mysent_detail_more_forward_click");
                EventLogger.logEvent(2532);
            } else {
                MobclickAgent.onEvent(this, "workbench_issues_mysent_detail_more_forward_click");
                EventLogger.logEvent(2541);
            }
        } else { // 我收到的
            if (isTeamRemind()) {
                MobclickAgent.onEvent(this, "workbench_teamnotice_myreceived_detail_more_forward_click");
                EventLogger.logEvent(2529);
            } else {
                MobclickAgent.onEvent(this, "workbench_issues_myreceived_detail_more_forward_click");
                EventLogger.logEvent(2538);
            }
        }
    }

    /**
     * Copy starts the create flow, not the edit flow. Only type, content, voice data and members
     * are carried over, so id, times and creator stay unset.
     */
    final void onCopyClick(View view) {
        popupWindow.dismiss();
        edited = true;
        TeamRemindVo copyRemindVo = new TeamRemindVo();
        copyRemindVo.setType(remindVo.getType());
        copyRemindVo.setContent(remindVo.getContent());
        copyRemindVo.setVoiceLength(remindVo.getVoiceLength());
        copyRemindVo.setVoiceUrl(remindVo.getVoiceUrl());
        // The voice wave and member lists are copied into new ArrayLists, so the create screen can
        // change them without altering the lists held by remindVo.
        if (!CollectionUtils.isEmpty(remindVo.getVoiceWave())) {
            copyRemindVo.setVoiceWave(new ArrayList<>(remindVo.getVoiceWave()));
        }
        if (remindVo.getMembers() != null) {
            copyRemindVo.setMembers(new ArrayList<>(remindVo.getMembers()));
        }

        CreateOrEditTeamRemindActivity.startCreateActivityForResult(this, copyRemindVo, 20001);
    }

    /**
     * When isBeforeLogin is true for the remind time, the menu action is refused with a toast and
     * the view is redrawn; otherwise cancellation still needs the confirm dialog.
     */
    final void onCancelClick(View view) {
        popupWindow.dismiss();
        boolean isOverRemindTime = DateFormatter.isBeforeLogin(remindVo.getRemindTime());
        if (isOverRemindTime) {
            refreshView();
            showToast(getString(R.string.cancel_team_overdue));
        } else {
            showCancelDialog();
        }
    }

    final void onDeleteClick(View view) {
        popupWindow.dismiss();
        showDeleteDialog();
    }

    /**
     * Toggles the popup: a tap while it is showing only closes it. Otherwise every item is hidden
     * first, and then only the items allowed for the current case are shown again.
     */
    private void showMoreMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                initPopupWindow();
            }
            editLayout.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);

            // Receiver branch. For a member who has not deleted it, with isBeforeLogin false and
            // status not 2, remind, forward and delete are shown; otherwise delete alone. A
            // non-member or one who deleted it sees forward only while isBeforeLogin is false, or
            // no items at all after a redraw.
            if (!AccountManager.getInstance().getUid().equals(remindVo.getCreatorUid())) { // 我收到的
                if (remindVo.isInMember() && !remindVo.isPersonDelete()) {
                    if (!DateFormatter.isBeforeLogin(remindVo.getRemindTime()) && remindVo.getStatus() != 2) {
                        remindLayout.setVisibility(View.VISIBLE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                } else if (!DateFormatter.isBeforeLogin(remindVo.getRemindTime())) {
                    forwardLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshView();
                }
            } else { // 我创建的
                if (!remindVo.isPersonDelete()) {
                    if (!DateFormatter.isBeforeLogin(remindVo.getRemindTime()) && remindVo.getStatus() != 2) {
                        editLayout.setVisibility(View.VISIBLE);
                        remindLayout.setVisibility(View.VISIBLE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                } else if (!DateFormatter.isBeforeLogin(remindVo.getRemindTime())) {
                    forwardLayout.setVisibility(View.VISIBLE);
                }
                copyLayout.setVisibility(View.VISIBLE);
            }

            // Sets the toggle label that onRemindClick later compares against, so the two must
            // stay in step.
            if (remindVo.isPersonRemind()) {
                remindTv.setText(getString(R.string.no_remind_meetinvite));
            } else {
                remindTv.setText(getString(R.string.remind_meetinvite));
            }

            // Offsets the popup left and up from the more icon by dp values converted to pixels
            // for the device density.
            popupWindow.showAsDropDown(moreFi, DensityUtil.dp2px(getApplicationContext(), -110.0F),
                    DensityUtil.dp2px(getApplicationContext(), -34.0F));
        }
    }

    /**
     * Returns false when either uid is null, so the analytics branches fall back to the
     * received-side names instead of throwing.
     */
    private boolean isCreatedByMe() {
        return remindVo != null && remindVo.getCreatorUid() != null && AccountManager.getInstance().getUid() != null
                && AccountManager.getInstance().getUid().equals(remindVo.getCreatorUid());
    }

    /**
     * Only type 2 counts here. Every other type, 5 included, takes the "issues" analytics names.
     */
    private boolean isTeamRemind() {
        return remindVo != null && remindVo.getType() == 2;
    }

    @Override
    @OnClick({R.id.back_fi, R.id.more_fi, R.id.source_layout, R.id.member_status_layout, R.id.unread_status_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_fi:
                if (edited) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            case R.id.member_status_layout:
            case R.id.unread_status_layout:
                // The cast requires the members list to be an ArrayList at runtime. Both the
                // all-members row and the unread row open the same full list.
                TeamMembersStatusActivity.startActivityFromTeam(this, (ArrayList<TeamRemindMemberVo>) remindVo.getMembers());
                break;
            case R.id.more_fi:
                showMoreMenu();
                break;
            case R.id.source_layout:
                // The branch is picked by the label that bindApproveSource or bindMailSource set.
                // The view tag is then read as a url String or as a ScheduleAttach to match.
                String text = sourceTv.getText().toString();
                if (getString(com.belrebex.base.R.string.enter_approve_detail).equals(text)) {
                    MobclickAgent.onEvent(this, "workbench_issues_myreceived_detail_viewapproval_click");
                    EventLogger.logEvent(2552);
                    String url = (String) view.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        CommonWebViewActivity.startAppActivity(this, url, "5");
                    }
                } else if (getString(com.belrebex.base.R.string.memo_mail_detail).equals(text)) {
                    MobclickAgent.onEvent(this, "workbench_issues_myreceived_detail_viewemail_click");
                    EventLogger.logEvent(2551);

                    ScheduleAttach scheduleAttach = (ScheduleAttach) view.getTag();
                    if (scheduleAttach != null) {
                        MailDetailActivity.startActivity(this, MailManager.getInstance().getAccountByEmail(scheduleAttach.mailAccount),
                                scheduleAttach.uid, scheduleAttach.folder);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the back icon, so the system back key reports RESULT_OK under the same edited rule.
     */
    @Override
    public void onBackPressed() {
        if (edited) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * The presenter is called only from the dialog's confirm callback, so dismissing the dialog
     * changes nothing.
     */
    private void showCancelDialog() {
        TextView view = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        view.setText(getText(com.belrebex.base.R.string.dialog_cancel_team_invite));
        ConfirmDialog dialog = new ConfirmDialog(this, this::onCancelConfirmed);
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Always logs the mysent names, because showMoreMenu offers cancel only in the creator branch.
     */
    final void onCancelConfirmed() {
        presenter.cancelRemind(remindVo);
        if (isTeamRemind()) {
            MobclickAgent.onEvent(this, "workbench_teamnotice_mysent_detail_more_cancle_click");
            EventLogger.logEvent(2536);
        } else {
            MobclickAgent.onEvent(this, "workbench_issues_mysent_detail_more_cancle_click");
            EventLogger.logEvent(2545);
        }
    }

    private void showDeleteDialog() {
        TextView view = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        view.setText(getText(com.belrebex.base.R.string.dialog_delete_team_invite));
        ConfirmDialog dialog = new ConfirmDialog(this, this::onDeleteConfirmed);
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Delete is offered to both creators and receivers, so the analytics names are split by
     * isCreatedByMe and then by type.
     */
    final void onDeleteConfirmed() {
        presenter.deleteRemind(remindVo);
        if (isCreatedByMe()) { // 我创建的
            if (isTeamRemind()) {
                MobclickAgent.onEvent(this, "workbench_teamnotice_mysent_detail_more_delete_click");
                EventLogger.logEvent(2534);
            } else {
                MobclickAgent.onEvent(this, "workbench_issues_mysent_detail_more_delete_click");
                EventLogger.logEvent(2543);
            }
        } else { // 我收到的
            if (isTeamRemind()) {
                MobclickAgent.onEvent(this, "workbench_teamnotice_myreceived_detail_more_delete_click");
                EventLogger.logEvent(2531);
            } else {
                MobclickAgent.onEvent(this, "workbench_issues_myreceived_detail_more_delete_click");
                EventLogger.logEvent(2540);
            }
        }
    }

    /**
     * Replaces the placeholder with the loaded object before redrawing. The open-detail event
     * always uses the myreceived names, whoever created the remind.
     */
    @Override
    public void onGetDetailSuccess(TeamRemindVo remindVo) {
        this.remindVo = remindVo;
        refreshView();

        if (isTeamRemind()) {
            MobclickAgent.onEvent(this, "workbench_teamnotice_myreceived_opendetail_click");
            EventLogger.logEvent(2528);
        } else {
            MobclickAgent.onEvent(this, "workbench_issues_myreceived_opendetail_click");
            EventLogger.logEvent(2537);
        }
    }

    /**
     * If content and voice url are both blank, the body, canceled banner and more icon are hidden
     * and edited is left unchanged. Otherwise every section below is redrawn from remindVo and
     * edited is set.
     */
    private void refreshView() {
        if (TextHelper.isBlank(remindVo.getContent()) && TextHelper.isBlank(remindVo.getVoiceUrl())) {
            bodyScrollView.setVisibility(View.GONE);
            canceledLayout.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);

            if(remindVo.getType() == 5){
                titleTv.setText(getString(R.string.event_remind_detail));
            }else {
                titleTv.setText(getString(R.string.team_remind_detail));
            }

            // The record view is shown only when a voice url exists. The delete control is hidden
            // because this screen is read-only.
            if (!TextUtils.isEmpty(remindVo.getVoiceUrl())) {
                recordView.setRecordData(remindVo.getVoiceUrl(), remindVo.getVoiceLength(), CollectionUtils.toArray(remindVo.getVoiceWave()));
                recordView.setVisibility(View.VISIBLE);
                recordView.setDeleteViewVisible(false);
            } else {
                recordView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(remindVo.getContent())) {
                contentTv.setText(ContentFormatter.formatContent(this, remindVo.getContent()));
                contentTv.setVisibility(View.VISIBLE);
            } else {
                contentTv.setVisibility(View.GONE);
            }

            if (AccountManager.getInstance().getUid().equals(remindVo.getCreatorUid())) {
                ownerNameTv.setText(getString(com.belrebex.base.R.string.me));
            } else {
                ownerNameTv.setText(remindVo.getCreatorName());
            }

            publishTimeTv.setText(String.format(getString(R.string.publish_time), DateFormatter.formatDetailedTime(remindVo.getCreateTime())));

            // When the remind includes the current user and isPersonRemind is false, the fixed
            // close text is shown instead of the formatted remind time.
            if (!remindVo.isPersonRemind() && remindVo.includeMe()) {
                alertTimeTv.setText(getString(R.string.team_remind_time_close));
            } else {
                alertTimeTv.setText(getString(R.string.team_remind_time, TimeUtils.formatRemindTime(remindVo.getRemindTime())));
            }

            boolean isMsgRemind = false;
            // The message row needs remindType 1, plus either the user not included or a personal
            // remind. The phone row and the mail row below use the same audience test.
            if (remindVo.getRemindType() == 1) {
                if (!remindVo.includeMe() || remindVo.isPersonRemind()) {
                    isMsgRemind = true;
                    msgRemindFi.setVisibility(View.VISIBLE);
                    msgRemindTv.setVisibility(View.VISIBLE);
                } else {
                    msgRemindFi.setVisibility(View.GONE);
                    msgRemindTv.setVisibility(View.GONE);
                }
            } else {
                msgRemindFi.setVisibility(View.GONE);
                msgRemindTv.setVisibility(View.GONE);
            }


            boolean isPhoneRemind = false;
            if (remindVo.getIsVoiceRemind()) {
                if (!remindVo.includeMe() || remindVo.isPersonRemind()) {
                    isPhoneRemind = true;
                    phoneRemindFi.setVisibility(View.VISIBLE);
                    phoneRemindTv.setVisibility(View.VISIBLE);
                } else {
                    phoneRemindFi.setVisibility(View.GONE);
                    phoneRemindTv.setVisibility(View.GONE);
                }
            } else {
                phoneRemindFi.setVisibility(View.GONE);
                phoneRemindTv.setVisibility(View.GONE);
            }

            // The shared row stays visible while either the message or the phone indicator is
            // shown, and hides only when both are off.
            if (isPhoneRemind || isMsgRemind) {
                msgMailLayout.setVisibility(View.VISIBLE);
            } else {
                msgMailLayout.setVisibility(View.GONE);
            }

            if (remindVo.isPushMail()) {
                if (remindVo.isPersonRemind() || !remindVo.includeMe()) {
                    mailLayout.setVisibility(View.VISIBLE);
                } else {
                    mailLayout.setVisibility(View.GONE);
                }
            } else {
                mailLayout.setVisibility(View.GONE);
            }

            // The all-read label needs both isAllReaded and belongMe. Otherwise the member count
            // is shown, and a null or empty list gives "0".
            if (remindVo.isAllReaded() && remindVo.belongMe()) {
                memberStatueTv.setText(R.string.meet_all_readed_label);
            } else {
                int count = CollectionUtils.isEmpty(remindVo.getMembers()) ? 0 : remindVo.getMembers().size();
                memberStatueTv.setText("" + count);
            }
            // Collects members with status 0 for the unread row. Example: statuses 0, 1, 0 give a
            // subtitle of "2" and two entries passed to setMembers.
            List<TeamRemindMemberVo> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(remindVo.getMembers())) {
                for (TeamRemindMemberVo memberVo : remindVo.getMembers()) {
                    if (memberVo.getStatus() == 0) {
                        list.add(memberVo);
                    }
                }
            }
            unreadStatusLayout.setTitle(getString(R.string.unread));
            unreadStatusLayout.setSubTitle("" + list.size());
            unreadStatusLayout.setMembers(list);

            // Only event reminds can show a source link, and approval takes priority over mail
            // when both flags are set.
            if (remindVo.isEventremind()) {
                if (remindVo.isFromApprove()) {
                    bindApproveSource();
                } else if (remindVo.isFromMail()) {
                    bindMailSource();
                } else {
                    sourceLayout.setVisibility(View.GONE);
                }
            } else {
                sourceLayout.setVisibility(View.GONE);
            }

            // Status 2 shows the canceled banner. The same value hides the time-limited actions in
            // showMoreMenu.
            if (remindVo.getStatus() == 2) {
                canceledLayout.setVisibility(View.VISIBLE);
            } else {
                canceledLayout.setVisibility(View.GONE);
            }

            // && binds tighter than ||, so this reads (includeMe and not personally deleted) or
            // isBeforeLogin false. Example: a deleted remind still shows the more icon while
            // isBeforeLogin is false.
            if (remindVo.includeMe() && !remindVo.isPersonDelete() || !DateFormatter.isBeforeLogin(remindVo.getRemindTime())) {
                moreFi.setVisibility(View.VISIBLE);
            } else {
                moreFi.setVisibility(View.GONE);
            }

            edited = true;
        }
    }

    /**
     * Reads the "url" key from the extra JSON as a string map. An empty url changes nothing, so
     * the layout keeps its earlier visibility, label and tag. A parse exception hides it.
     */
    private void bindApproveSource() {
        if (remindVo.isFromApprove() && !TextUtils.isEmpty(remindVo.getExtra())) {
            try {
                String url = DensityUtil.fromJson(remindVo.getExtra(), new TypeToken<Map<String, String>>() {
                }).get("url");
                if (!TextUtils.isEmpty(url)) {
                    sourceFi.setText(com.belrebex.base.R.string.icon_font_chuangjianshenpi);
                    sourceTv.setText(com.belrebex.base.R.string.enter_approve_detail);
                    sourceLayout.setTag(url);
                }
            } catch (Exception e) {
                sourceLayout.setVisibility(View.GONE);
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the mail link only when the parsed attachment resolves to a message through
     * MailManager. An exception from parsing or from the lookup hides the layout.
     */
    private void bindMailSource() {
        if (remindVo.isFromMail() && !TextUtils.isEmpty(remindVo.getExtra())) {
            try {
                ScheduleAttach scheduleAttach = DensityUtil.fromJson(remindVo.getExtra(), new TypeToken<ScheduleAttach>() {
                });
                if (MailManager.getInstance().fetchMessage(
                        MailManager.getInstance().getAccountByEmail(scheduleAttach.mailAccount),
                        scheduleAttach.folder, scheduleAttach.uid) != null) {
                    sourceFi.setText(com.belrebex.base.R.string.icon_font_fayoujian);
                    sourceTv.setText(com.belrebex.base.R.string.memo_mail_detail);
                    sourceLayout.setTag(scheduleAttach);
                }
            } catch (Exception e) {
                sourceLayout.setVisibility(View.GONE);
            }
        } else {
            sourceLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20000 replaces remindVo here, and it reads the extra from data, which
        // must be present whenever that result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20000:
                    remindVo = (TeamRemindVo) data.getSerializableExtra("edit_teamRemindVo");
                    refreshView();
                    break;
            }
        }
    }

    /**
     * Receives no new object and redraws from the remindVo already held.
     */
    @Override
    public void onCancelSuccess() {
        refreshView();
    }

    /**
     * Reports RESULT_OK whatever the edited flag is, so the caller can drop the deleted remind.
     */
    @Override
    public void onDeleteSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOpenRemindSuccess() {
        refreshView();
    }

    @Override
    public void onCloseRemindSuccess() {
        refreshView();
    }

    /**
     * Toasts the message and then redraws, so views return to what remindVo currently holds.
     */
    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
        refreshView();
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
    protected void onDestroy() {
        // Unbinds ButterKnife views, then releases the presenter.
        super.onDestroy();
        unbinder.unbind();
        presenter.destroy();
    }

}
