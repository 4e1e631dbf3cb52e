package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.collect.Lists;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.eventbus.MeetSignCloseEvent;
import com.belrebex.core.eventbus.MeetUpdateRemindAgainTimeEvent;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MeetAttachmentAdapter;
import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetRemindDetailActivity extends SwipeBackActivity implements MeetInviteContract.View {

    /**
     * Public so screens started from here can use it. A RESULT_OK under this code reloads the
     * comments.
     */
    public static final int REQUEST_CODE_ADD_COMMENT = 1000;

    private Unbinder unbinder;

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.rv_comments)
    AutoLoadRecyclerView recyclerView;

    //底部签到部分
    @BindView(R.id.sign_dialog_root_layout)
    LinearLayout signDialogRootLayout;
    @BindView(R.id.big_sign_tv)
    TextView bigSignTv;
    @BindView(R.id.later_sign_tv)
    TextView laterSignTv;

    @BindView(R.id.small_sign_tv)
    TextView smallSignTv;
    @BindView(R.id.refuse_layout)
    LinearLayout refuseLayout;
    @BindView(R.id.refuse_tv)
    TextView refuseTv;
    @BindView(R.id.refuse_fi)
    FontIcon refuseFi;

    private SignCodeDialog signCodeDialog;
    private StatusPopupWindow popupWindow;
    private View editLayout;
    private View remindLayout;
    private TextView remindTv;
    private View forwardLayout;
    private View copyLayout;
    private View cancelLayout;
    private View deleteLayout;

    private MeetAttachmentAdapter adapter;

    private MeetInviteVo meetInvite;

    private boolean resultChanged = false;
    private long meetingId;

    private MeetRemindDetailPresenter presenter;

    public static void startActivity(Context context, long meetingId) {
        Intent it = new Intent(context, MeetRemindDetailActivity.class);
        // The "meetingId" key must match the one read in onCreate.
        it.putExtra("meetingId", meetingId);
        context.startActivity(it);
    }

    public static void startActivity(Activity activity, long meetingId, int requestCode) {
        Intent it = new Intent(activity, MeetRemindDetailActivity.class);
        it.putExtra("meetingId", meetingId);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetremind_detail);
        // EventBus registration and view binding happen before the meetingId check, so the cleanup
        // in onDestroy stays balanced even when onCreate finishes early.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);

        presenter = new MeetRemindDetailPresenter(this);

        // -1 is the fallback when no "meetingId" extra was passed. Such a start is rejected with a
        // toast.
        meetingId = getIntent().getLongExtra("meetingId", -1);
        if (meetingId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            return;
        }

        // meetInvite is always null here in a fresh instance, so a placeholder holding only
        // meetingId is made. onStart calls updateView before the detail arrives, and its blank
        // content and voice URL make updateView hide the list, menu and sign views until the
        // presenter delivers the real invite.
        if (meetInvite == null) {
            meetInvite = new MeetInviteVo();
        }
        meetInvite.setMeetingId(meetingId);

        titleTv.setText(getString(R.string.meet_remind));
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MeetAttachmentAdapter(new ArrayList<MeetCommentListVo>(0), presenter, this, meetingId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this::loadMoreComments);

        // The first page holds 20 comments; loadMoreComments uses the same page size.
        presenter.loadComments(meetingId, 20);
    }

    final void loadMoreComments() {
        presenter.loadMoreComments(meetingId, -1, 20);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter header is refreshed each time the screen pauses.
        if (adapter != null) {
            adapter.refreshHeader();
        }
    }

    public void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_meetremind_detail, null, false);
        //点击外部需要消失
        view.setOnTouchListener(this::onPopupTouch);

        popupWindow = new StatusPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        editLayout = view.findViewById(R.id.edit_layout);
        remindLayout = view.findViewById(R.id.remind_layout);
        remindTv = (TextView) view.findViewById(R.id.remind_tv);
        forwardLayout = view.findViewById(R.id.forward_layout);
        copyLayout = view.findViewById(R.id.copy_layout);
        cancelLayout = view.findViewById(R.id.cancel_layout);
        deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);

        editLayout.setOnClickListener(this::onEditClick);
        remindLayout.setOnClickListener(this::onRemindClick);
        forwardLayout.setOnClickListener(this::onForwardClick);
        copyLayout.setOnClickListener(this::onCopyClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
        deleteLayout.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Any touch on the popup content dismisses it. Returning false leaves the event unconsumed so
     * normal handling continues.
     */
    final boolean onPopupTouch(View v, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    /**
     * 编辑
     *
     * @param view
     */
    final void onEditClick(View view) {
        popupWindow.dismiss();
        // Request code 20000 is matched in onActivityResult, where the edited invite replaces the
        // current one.
        CreateOrEditMeetActivity.startEditActivityForResult(this, meetInvite, 20000);
        MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_more_modify_click");
        EventLogger.logEvent(2526);
    }

    /**
     * 提醒
     *
     * @param view
     */
    final void onRemindClick(View view) {
        popupWindow.dismiss();
        // The label text doubles as the remind state. Showing the "no remind" text means remind is
        // on, so this tap turns it off. The label flips right away without waiting for the
        // presenter, and updateMenuItems resets it from isPersonRemind the next time the menu
        // opens.
        if (getString(R.string.no_remind_meetinvite).equals(remindTv.getText().toString())) {
            //关闭提醒
            presenter.closeRemind(meetInvite);
            remindTv.setText(getString(R.string.remind_meetinvite));
            if (meetInvite.belongMe()) {
                MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_more_noreceive_click");
                EventLogger.logEvent(2524);
            } else {
                MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_more_noreceive_click");
                EventLogger.logEvent(2521);
            }
        } else {
            //开启提醒
            presenter.openRemind(meetInvite);
            remindTv.setText(getString(R.string.no_remind_meetinvite));
        }
    }

    /**
     * 转发
     *
     * @param view
     */
    final void onForwardClick(View view) {
        popupWindow.dismiss();
        if (meetInvite != null) {
            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            ImScheduleVo imScheduleVo = new ImScheduleVo();
            imScheduleVo.setUid(meetInvite.getCreatorUid());
            imScheduleVo.setName(meetInvite.getCreatorName());
            imScheduleVo.setTime(meetInvite.getCreateTime());
            imScheduleVo.setAudioUrl(meetInvite.getVoiceUrl());
            imScheduleVo.setDuration(meetInvite.getVoiceLength());
            imScheduleVo.setVoice(CollectionUtils.toArray(meetInvite.getVoiceWave()));
            imScheduleVo.setBizName(getString(com.belrebex.base.R.string.invite_meeting));
            imScheduleVo.setAction(DensityUtil.buildScheduleAction(3, meetInvite.getMeetingId()));
            imScheduleVo.setColor("#4E9AFA");
            imScheduleVo.setTitle(meetInvite.getContent());
            List<String> contents = new ArrayList<>();
            contents.add(getString(com.belrebex.base.R.string.meet_time));
            contents.add(TimeUtils.formatTime(meetInvite.getBeginTime()) + " - "
                    + TimeUtils.formatTime(meetInvite.getEndTime()));
            imScheduleVo.setContent(contents);
            forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.invite_meeting) + "]");
            forwardMessageVo.setType(27);
            forwardMessageVo.setScheduleVo(imScheduleVo);
            SelectChatActivity.startActivity(this, forwardMessageVo);
            if (meetInvite.belongMe()) {
                MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_more_forward_click");
                EventLogger.logEvent(2523);
            } else {
                MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_more_forward_click");
                EventLogger.logEvent(2520);
            }
        }
    }

    /**
     * 复制
     *
     * @param view
     */
    final void onCopyClick(View view) {
        popupWindow.dismiss();
        // resultChanged is set as soon as copying starts, not when the create screen returns.
        // Backing out afterwards therefore always reports RESULT_OK.
        resultChanged = true;
        MeetInviteVo newM = new MeetInviteVo();
        newM.setContent(meetInvite.getContent());
        newM.setVoiceUrl(meetInvite.getVoiceUrl());
        newM.setVoiceLength(meetInvite.getVoiceLength());
        // The voice wave is copied only when it has entries; otherwise the new invite keeps its
        // default.
        if (!CollectionUtils.isEmpty(meetInvite.getVoiceWave())) {
            ArrayList<Integer> wave = new ArrayList<>(meetInvite.getVoiceWave());
            newM.setVoiceWave(wave);
        }
        newM.setAddress(meetInvite.getAddress());
        // The member list is copied into a new list so the create screen works on its own list.
        // getMembers must not be null here, because the ArrayList copy constructor throws on null.
        newM.setMembers(new ArrayList<>(meetInvite.getMembers()));
        CreateOrEditMeetActivity.startCreateActivityForResult(this, newM, 20001);
    }

    void onCancelClick(View view) {
        popupWindow.dismiss();
        //开始时间之前才能取消
        if (DateFormatter.isBeforeLogin(meetInvite.getBeginTime())) {
            showToast(getString(R.string.cancel_meet_overdue));
            updateView();
        } else {
            showCancelDialog();
        }
    }

    void onDeleteClick(View view) {
        popupWindow.dismiss();
        showDeleteDialog();
    }

    /**
     * 显示和隐藏popupView
     */
    private void togglePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                initPopupWindow();
            }
            // updateMenuItems returns true when this user gets no menu at all. Then the popup is
            // not shown and the screen is refreshed instead.
            if (!updateMenuItems()) {
                // The offsets of -110dp and -34dp shift the popup left of and up over the more
                // icon.
                popupWindow.showAsDropDown(moreFi,
                        DensityUtil.dp2px(getApplicationContext(), -110.0F),
                        DensityUtil.dp2px(getApplicationContext(), -34.0F));
            }
        }
    }

    /**
     * 设置右上角菜单项
     */
    private boolean updateMenuItems() {
        // Every item is hidden first and re-enabled per role below, so items left visible from an
        // earlier open of the reused popup cannot leak into this one.
        editLayout.setVisibility(View.GONE);
        remindLayout.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        copyLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);

        //发起人
        if (AccountManager.getInstance().getUid().equals(meetInvite.getCreatorUid())) {
            //隐藏后 不能 进行 编辑 取消 受理
            if (!meetInvite.isPersonDelete()) {
                //每个人，已结束，已取消只能删除
                if (DateFormatter.isBeforeLogin(meetInvite.getBeginTime()) || meetInvite.getStatus() == 2) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    //显示编辑，取消，不显示删除
                    editLayout.setVisibility(View.VISIBLE);
                    remindLayout.setVisibility(View.VISIBLE);
                    //发起人是自己可以转发
                    forwardLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            } else {
                //已过期不能转发
                if (!DateFormatter.isBeforeLogin(meetInvite.getBeginTime())) {
                    forwardLayout.setVisibility(View.VISIBLE);
                }
            }
            //发起人可以复制
            copyLayout.setVisibility(View.VISIBLE);
            //在成员中
        } else {
            //隐藏后 不能 进行 编辑 取消 受理
            if (meetInvite.isInMember() && !meetInvite.isPersonDelete()) {
                //每个人，已结束，已取消只能删除
                if (DateFormatter.isBeforeLogin(meetInvite.getBeginTime()) || meetInvite.getStatus() == 2) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    // Invited member: person status 1 or 2 offers remind, forward and delete,
                    // status 3 offers delete only, and any other status shows no menu.
                    if (meetInvite.getPersonStatus() == 2 || meetInvite.getPersonStatus() == 1) {
                        remindLayout.setVisibility(View.VISIBLE);
                        //在成员中可以转发
                        forwardLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else if (meetInvite.getPersonStatus() == 3) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        updateView();
                        return true;
                    }
                }
            } else {
                //已隐藏，已删除，过期
                if (DateFormatter.isBeforeLogin(meetInvite.getBeginTime())) {
                    updateView();
                    return true;
                }
                //显示转发
                forwardLayout.setVisibility(View.VISIBLE);
            }
        }

        // The remind label is rebuilt from the server flag on each menu open, which undoes any
        // optimistic text set in onRemindClick.
        if (meetInvite.isPersonRemind()) {
            remindTv.setText(getString(R.string.no_remind_meetinvite));
        } else {
            remindTv.setText(getString(R.string.remind_meetinvite));
        }
        return false;
    }

    public void onEvent(final MeetUpdateRemindAgainTimeEvent event) {
        // Stamps the remind-again time with the server clock, not the device clock.
        meetInvite.setRemindAgainTime(AccountManager.getInstance().getServerTime());
    }

    public void onEvent(final MeetSignCloseEvent event) {
        // Sets sign model 2 locally and redraws so the sign views follow it.
        meetInvite.setSignModel(2);
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.back_fi, R.id.more_fi, R.id.small_sign_tv, R.id.refuse_layout, R.id.big_sign_tv,
            R.id.later_sign_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_fi:
                // Mirrors onBackPressed, so leaving by the back icon reports the same result.
                if (resultChanged) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.more_fi:
                togglePopupWindow();
                break;
            case R.id.refuse_layout:
                showRefuseDialog();
                break;
            case R.id.small_sign_tv:
                //签到码签到
                if (meetInvite.getSignType() == 1) {
                    // The small button builds the dialog only when none is kept, and otherwise
                    // reuses the kept instance. The big button always builds its own, so its
                    // dialog reaches openSignModel.
                    if (signCodeDialog == null) {
                        signCodeDialog = new SignCodeDialog(this,
                                this::signWithCode,
                                this::showSmallSign);
                    }
                    signCodeDialog.show();
                    // The small button stays hidden while the code dialog is open. Whichever
                    // callback the dialog was built with decides whether it comes back.
                    smallSignTv.setVisibility(View.GONE);
                    signCodeDialog.showHint(getString(R.string.meet_sign_code_hint),
                            getResources().getColor(com.belrebex.base.R.color.c_99), false);
                    // Clears any code left from an earlier opening of the reused dialog.
                    signCodeDialog.clearCode();
                    //签到
                } else if (meetInvite.getSignType() == 0) {
                    TextView confirmText = (TextView) View.inflate(MeetRemindDetailActivity.this, com.belrebex.base.R.layout.dialog_text_view, null);
                    confirmText.setText(getText(R.string.meet_sign_confirm));
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, this::checkIn);
                    confirmDialog.setCustomView(confirmText);
                    confirmDialog.show();
                }
                break;
            case R.id.big_sign_tv:
                //签到码签到
                if (meetInvite.getSignType() == 1) {
                    // Built here every time so a cancel closes through openSignModel. A later
                    // small-sign tap reuses this instance, so it also submits through
                    // submitSignCode and closes through openSignModel.
                    signCodeDialog = new SignCodeDialog(this,
                            this::submitSignCode,
                            this::openSignModel);
                    smallSignTv.setVisibility(View.GONE);
                    // The big sign panel is hidden while the code dialog is open. openSignModel,
                    // if it is the dialog's callback, brings back the small button.
                    signDialogRootLayout.setVisibility(View.GONE);
                    signCodeDialog.show();
                    signCodeDialog.showHint(getString(R.string.meet_sign_code_hint),
                            getResources().getColor(com.belrebex.base.R.color.c_99), false);
                    signCodeDialog.clearCode();
                    //签到
                } else if (meetInvite.getSignType() == 0) {
                    MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_meetingcheckin_click");
                    EventLogger.logEvent(2555);
                    presenter.signMeetInvite(meetInvite);
                }
                break;
            case R.id.later_sign_tv:
                onLaterSign();
                break;
        }
    }

    void signWithCode(String code) {
        meetInvite.setSignCode(code);
        presenter.signMeetInvite(meetInvite);
    }

    final void showSmallSign() {
        smallSignTv.setVisibility(View.VISIBLE);

    }

    final void checkIn() {
        MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_meetingcheckin_click");
        EventLogger.logEvent(2555);
        presenter.signMeetInvite(meetInvite);
    }

    void submitSignCode(String code) {
        meetInvite.setSignCode(code);
        presenter.signMeetInvite(meetInvite);
    }

    final void openSignModel() {
        presenter.markBigSignUp(meetInvite);
        smallSignTv.setVisibility(View.VISIBLE);
    }

    private void onLaterSign() {
        laterSignTv.setVisibility(View.INVISIBLE);
        // Collapses the big panel toward the small button and reports the change through
        // markBigSignUp.
        MeetInviteUtils.shrinkIntoView(bigSignTv, smallSignTv, signDialogRootLayout);
        presenter.markBigSignUp(meetInvite);
    }

    @Override
    public void onBackPressed() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    private void showCancelDialog() {
        TextView confirmText = (TextView) View.inflate(MeetRemindDetailActivity.this, com.belrebex.base.R.layout.dialog_text_view, null);
        confirmText.setText(getText(com.belrebex.base.R.string.dialog_cancel_meet_invite));
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this::cancelMeetInvite);
        confirmDialog.setCustomView(confirmText);
        confirmDialog.show();
    }

    final void cancelMeetInvite() {
        presenter.prepareCancelMeeting(meetInvite);
        MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_more_cancle_click");
        EventLogger.logEvent(2527);
    }

    private void showDeleteDialog() {
        TextView confirmText = (TextView) View.inflate(MeetRemindDetailActivity.this, com.belrebex.base.R.layout.dialog_text_view, null);
        confirmText.setText(getText(com.belrebex.base.R.string.dialog_delete_team_invite));
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this::deleteMeetInvite);
        confirmDialog.setCustomView(confirmText);
        confirmDialog.show();
    }

    final void deleteMeetInvite() {
        presenter.deleteMeeting(meetInvite);
        if (meetInvite.belongMe()) {
            MobclickAgent.onEvent(this, "workbench_meetinginvite_mysent_detail_more_delete_click");
            EventLogger.logEvent(2525);
        } else {
            MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_more_delete_click");
            EventLogger.logEvent(2522);
        }
    }

    private void showRefuseDialog() {
        final List<String> actions = Lists.newArrayList("时间冲突", "和我无关", "地点不便", "其他");
        ListDialog listDialog = new ListDialog(MeetRemindDetailActivity.this, actions);
        listDialog.setOnItemClickListener((adapterView, view, position, id) ->
                onRefuseReasonSelected(listDialog, actions, adapterView, view, position, id));
        listDialog.show();
    }

    final void onRefuseReasonSelected(ListDialog listDialog, List actions, AdapterView<?> adapterView, View view, int position, long id) {
        listDialog.dismiss();
        // position indexes the same list shown in the dialog. The chosen reason text is sent to
        // the presenter as is.
        String reason = (String) actions.get(position);
        presenter.refuseMeeting(meetInvite, reason);
        MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_detail_refuse_click");
        EventLogger.logEvent(2519);
    }

    ////////////////////////////MeetInviteContract.View////////////////////////////////
    @Override
    public void onGetDetailSuccess(MeetInviteVo meetInvite) {
        // The whole invite is replaced by the presenter's copy, including the placeholder made in
        // onCreate.
        this.meetInvite = meetInvite;
        updateView();
    }

    @Override
    public void onOpenSignModelSuccess() {
        updateView();
    }

    @Override
    public void onSignMeetingInviteSuccess() {
        // Only code-based signing has a dialog left open that needs closing on success.
        if (meetInvite.getSignType() == 1 && signCodeDialog != null) {
            signCodeDialog.dismiss();
        }
        updateView();
        showToast(getString(R.string.meet_sign_success));
    }

    @Override
    public void onSignMeetingInviteFailed(String message, boolean dismiss) {
        // Code-based signing: a failure flagged dismiss closes the dialog and shows the error. Any
        // other failure keeps the dialog open with the red error hint and an emptied code field so
        // the user can retry.
        if (meetInvite.getSignType() == 1) {
            if (signCodeDialog != null) {
                if (dismiss) {
                    signCodeDialog.dismiss();
                    showError(message);
                } else {
                    signCodeDialog.showHint(getString(R.string.meet_sign_code_error_hint),
                            getResources().getColor(com.belrebex.base.R.color.c_caution), true);
                    signCodeDialog.clearCode();
                }
            } else {
                showError(message);
            }
        } else {
            showError(message);
        }
    }

    private void updateSignViews() {
        // The big sign panel takes priority. The small button is made INVISIBLE rather than GONE,
        // so it keeps its layout space.
        if (meetInvite.shouldShowBigSign()) {
            smallSignTv.setVisibility(View.INVISIBLE);
            signDialogRootLayout.setVisibility(View.VISIBLE);
        } else {
            if (meetInvite.shouldShowSmallSign()) {
                smallSignTv.setVisibility(View.VISIBLE);
            } else {
                smallSignTv.setVisibility(View.GONE);
            }
            signDialogRootLayout.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        if (TextHelper.isBlank(meetInvite.getContent()) && TextHelper.isBlank(meetInvite.getVoiceUrl())) {
            recyclerView.setVisibility(View.GONE);
            refuseLayout.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
            smallSignTv.setVisibility(View.GONE);
            signDialogRootLayout.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setMeetInvite(meetInvite);
        updateSignViews();

        // The refuse row shows only while the user has not signed in. An already refused invite
        // shows a greyed, non-clickable "refused" label. A member of an active invite who has
        // neither refused nor accepted gets the clickable "can't attend" row.
        if (!meetInvite.isSign()) {
            if (meetInvite.isRefusedMeet()) {  // 被拒绝
                refuseLayout.setVisibility(View.VISIBLE);
                refuseFi.setVisibility(View.GONE);
                refuseTv.setText(R.string.refused);
                refuseTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_invalid));
                refuseLayout.setClickable(false);
            } else if (meetInvite.isInMember() && !meetInvite.isCancel() && meetInvite.notRefuseAndAccept()) {
                refuseLayout.setVisibility(View.VISIBLE);
                refuseFi.setVisibility(View.VISIBLE);
                refuseTv.setText(R.string.meet_cant_attend);
                refuseTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
                refuseLayout.setClickable(true);
            } else {
                refuseLayout.setVisibility(View.GONE);
            }
        } else {
            refuseLayout.setVisibility(View.GONE);
        }

        //显示更多菜单
        if ((!meetInvite.includeMe() || meetInvite.isPersonDelete()) && DateFormatter.isBeforeLogin(meetInvite.getBeginTime())) {
            moreFi.setVisibility(View.GONE);
        } else {
            moreFi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20000:
                    // A RESULT_OK from the edit screen must carry "edit_meetInviteVo". The whole
                    // invite is replaced, not merged.
                    meetInvite = (MeetInviteVo) data.getSerializableExtra("edit_meetInviteVo");
                    updateView();
                    resultChanged = true;
                    break;
                case REQUEST_CODE_ADD_COMMENT:
                    //所有评论重新加载
                    presenter.loadMoreComments(meetingId, 0, 500);
                    showToast(getString(R.string.add_meet_attachment_success));
                    break;
            }
        }
    }

    @Override
    public void onCancelSuccess() {
        resultChanged = true;
        updateView();
    }

    @Override
    public void onDeleteSuccess() {
        // Deleting always reports RESULT_OK, whatever resultChanged holds.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onAcceptSuccess() {
        updateView();
    }

    @Override
    public void onrefuseSuccess() {
        resultChanged = true;
        updateView();
    }

    @Override
    public void onOpenRemindSuccess() {
        updateView();
    }

    @Override
    public void onCloseRemindSuccess() {
        updateView();
    }

    public void onCloseSignModel() {
        updateView();
    }

    @Override
    public void showCommentList(List<MeetCommentListVo> meetCommentListVos, boolean isEndRecord, boolean hasMore) {
        adapter.setComments(meetCommentListVos);
        // When the presenter marks the last record, the list scrolls to the final item. A null
        // list skips the scroll.
        if (isEndRecord && meetCommentListVos != null) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        recyclerView.setLoading(hasMore);
    }

    @Override
    public void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInvite, List<MeetCommentListVo> meetCommentListVos, boolean hasMore) {
        this.meetInvite = meetInvite;
        updateView();
        adapter.setComments(meetCommentListVos);
        recyclerView.setLoading(hasMore);
        if (!this.meetInvite.belongMe()) {
            MobclickAgent.onEvent(this, "workbench_meetinginvite_myreceived_opendetail_click");
            EventLogger.logEvent(2517);
        }
    }

    @Override
    public void deleteCommentSuccess(int position) {
        adapter.removeComment(position);
    }

    @Override
    public void showError(String errorStr) {
        updateView();
        showToast(errorStr);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
