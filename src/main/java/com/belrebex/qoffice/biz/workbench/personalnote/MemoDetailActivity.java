/*
 * Shows one personal memo fetched by id. onCreate reads the id from the launching intent, hides
 * the content and asks MemoDetailPresenter to load it; the presenter answers through the
 * MemoDetailView callbacks, where initUI fills in text, voice recording, remind time, remind
 * channels and an optional link to a mail. A drop-down menu offers edit, copy and delete: edit
 * comes back through onActivityResult to reload, and delete asks for confirmation before calling
 * the presenter. The edited flag makes back navigation report RESULT_OK to the caller.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.permission.checker.ActionPermissionChecker;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailContract.MemoDetailView {


    /**
     * Key for the memo id extra; a missing extra reads as -1, which onCreate treats as a memo that
     * does not exist.
     */
    public static final String INTENT_EXTRA_PARAM_MEMO_ID = "memoId";
    /**
     * Key for an optional epoch-millisecond time picked by the caller; when it is absent or 0,
     * initUI leaves the remind day unchanged.
     */
    public static final String INTENT_EXTRA_PARAM_SELECTED_DATE = "selectedDate";
    /**
     * Request code for the edit screen; onEditClick passes the same value as the literal 10001,
     * and the two must stay equal for onActivityResult to reload.
     */
    public static final int REQUEST_CODE_EDIT = 10001;

    private MemoDetailPresenter presenter;

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.more_fi)
    FontIcon mMoreFi;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.content_tv)
    TextView mContentTv;

    @BindView(R.id.alert_time_tv)
    TextView mAlertTimeTv;
    @BindView(R.id.mail_layout)
    RelativeLayout mMailLayout;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView mRecordView;
    @BindView(R.id.week_report_tv)
    TextView weekReportTv;

    @BindView(R.id.msg_layout)
    LinearLayout msgLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(com.belrebex.base.R.id.root_layout)
    LinearLayout rootLayout;


    private StatusPopupWindow popupMenu;
    private View editLayout;
    private View copyLayout;
    private View deleteLayout;

    /**
     * Assigned only in initUI, and only when the memo has content or a voice url; the menu actions
     * and the delete dialog read it.
     */
    private MemoVO memo;
    /**
     * Boxed id that can change after an edit returns a new one in onActivityResult, at which point
     * it is handed to the presenter again.
     */
    private Long memoId;
    private long selectedDate;
    /**
     * Set once this screen has edited or copied the memo; back navigation then sets RESULT_OK
     * before finishing.
     */
    private boolean edited = false;

    /**
     * A null memoId adds no extra, so onCreate reads -1, shows a toast and finishes.
     */
    public static Intent getCallingIntent(Context context, Long memoId) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null) {
            intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
        }
        return intent;
    }

    /**
     * Same as the two-argument form but also passes the day on which to show a repeating memo;
     * passing 0 turns that shift off.
     */
    public static Intent getCallingIntent(Context context, Long memoId, long selectedDate) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null) {
            intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
        }
        intent.putExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, selectedDate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_memo);
        // Binding must come before bindContentLongClick, since mContentTv is only assigned by
        // ButterKnife.bind.
        ButterKnife.bind(this);
        bindContentLongClick();

        // getLongExtra returns -1 when the extra is missing, which is the case checked next.
        memoId = getIntent().getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, -1);

        if (memoId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
        } else {
            selectedDate = getIntent().getLongExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, 0);

            presenter = new MemoDetailPresenter(this, memoId);

            // The content and the right-hand button stay hidden until the presenter calls initUI
            // with a memo that has something to show.
            mRightTv.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            presenter.loadMemo();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only when the record view is on screen and holds a recording path.
        if (mRecordView.isShown() && !TextHelper.isBlank(mRecordView.getmRecordPath())) {
            mRecordView.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No presenter is made when the screen closes at once for a missing memo id.
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void bindContentLongClick() {
        mContentTv.setOnLongClickListener(this::onContentLongClick);
    }

    /**
     * Copies the displayed, formatted text rather than memo's raw content, and returns true so the
     * long press is consumed.
     */
    final boolean onContentLongClick(View view) {
        ClipboardUtils.copy(mContentTv.getText().toString());
        showToast(getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Called by the presenter with a loaded memo. If both content and voice url are blank, nothing
     * is shown and memo stays unset; otherwise the root layout is revealed and each section is
     * filled in or hidden depending on whether the memo has data for it.
     */
    @Override
    public void initUI(MemoVO memo) {
        if (!TextHelper.isBlank(memo.getContent()) || !TextHelper.isBlank(memo.getVoiceUrl())) {
            rootLayout.setVisibility(View.VISIBLE);
            this.memo = memo;
            // A repeating memo opened for a chosen day shows that day with its own time of day
            if (selectedDate > 0 && this.memo.getFrequencyType() != 0) {
                // Keeps the year, month and day of selectedDate with the hour, minute, second and
                // millisecond of the remind time: a selected 15th and a remind time on the 3rd at
                // 09:30 give the 15th at 09:30. The result is written back into memo, so the later
                // edit and delete use the shifted time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectedDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.setTimeInMillis(this.memo.getRemindTime());
                calendar.set(year, month, day);
                this.memo.setRemindTime(calendar.getTimeInMillis());
            }

            mTitleTv.setText(com.belrebex.base.R.string.title_memo_detail);
            mMoreFi.setVisibility(View.VISIBLE);
            boolean voiceRemind = false;
            boolean msgRemind = false;

            if (!TextUtils.isEmpty(memo.getVoiceUrl())) {
                mRecordView.setVisibility(View.VISIBLE);
                mRecordView.setRecordData(memo.getVoiceUrl(), memo.getDuration(), CollectionUtils.toArray(memo.getVoiceBand()));
                mRecordView.setDeleteViewVisible(false);
            } else {
                mRecordView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(memo.getContent())) {
                mContentTv.setText(ContentFormatter.format(this, memo.getContent()));
                mContentTv.setVisibility(View.VISIBLE);
                ActionPermissionChecker checker = AppContext.getInstance().getPermissionChecker();
                // The week report link needs both the content to contain the remind_week_report
                // text and the permission checker to enable the same id that sendWeekReport later
                // opens.
                if (memo.getContent().contains(getString(R.string.remind_week_report)) && checker.isEnabled("19957641")) {
                    weekReportTv.setVisibility(View.VISIBLE);
                } else {
                    weekReportTv.setVisibility(View.GONE);
                }
            } else {
                mContentTv.setVisibility(View.GONE);
                weekReportTv.setVisibility(View.GONE);
            }

            String timeStr = TimeUtils.formatTime(memo.getRemindTime());
            String repeatText;
            // The frequency type picks a repeat phrase, each followed by the time of day and shown
            // after the start date; in case 3 a remind time on the 15th passes 15 to
            // memo_each_month. Any other value, 0 included, shows only the full date and time.
            switch (this.memo.getFrequencyType()) {
                case 1:
                    repeatText = getString(R.string.memo_repeat_everyday) + timeStr;
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
                    break;
                case 2: {
                    repeatText = getString(R.string.memo_each_week, DateFormatter.formatWeekday(this.memo.getRemindTime())) + timeStr;
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
                    break;
                }
                case 3: {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(this.memo.getRemindTime());
                    repeatText = getString(R.string.memo_each_month, calendar.get(Calendar.DAY_OF_MONTH)) + timeStr;
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
                    break;
                }
                case 4:
                    repeatText = getString(R.string.memo_each_weekday) + timeStr;
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
                    break;
                case 5: {
                    repeatText = getString(R.string.memo_each_year, TimeUtils.formatMonthDay(this.memo.getRemindTime())) + timeStr;
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
                    break;
                }
                default:
                    mAlertTimeTv.setText(getString(R.string.memo_remind_with_time, TimeUtils.formatDateTime(memo.getRemindTime())));
            }

            // Only remind type 1 shows the message channel; voice reminding is a separate flag, so
            // both channels can show at once.
            if (memo.getRemindType() == 1) {
                msgRemind = true;
                msgRemindFi.setVisibility(View.VISIBLE);
                msgRemindTv.setVisibility(View.VISIBLE);
            } else {
                msgRemindFi.setVisibility(View.GONE);
                msgRemindTv.setVisibility(View.GONE);
            }

            if (memo.getIsVoiceRemind()) {
                voiceRemind = true;
                phoneRemindFi.setVisibility(View.VISIBLE);
                phoneRemindTv.setVisibility(View.VISIBLE);
            } else {
                phoneRemindFi.setVisibility(View.GONE);
                phoneRemindTv.setVisibility(View.GONE);
            }

            //判断是否显示弹出提醒
            if (!voiceRemind && !msgRemind) {
                msgLayout.setVisibility(View.GONE);
            } else {
                msgLayout.setVisibility(View.VISIBLE);
            }
            bindMailLayout(memo);
        }
    }

    /**
     * Only memos with fromSource 1 and a non-empty extra can link to a mail: extra is parsed as
     * ScheduleAttach JSON, and the layout is shown only if MailManager still finds that message by
     * account, folder and uid. Any exception in parsing or lookup hides the layout; a lookup that
     * returns null leaves its visibility unchanged.
     */
    private void bindMailLayout(MemoVO memo) {
        if (memo.getFromSource() == 1 && !TextUtils.isEmpty(memo.getExtra())) {
            try {
                ScheduleAttach scheduleAttach = new Gson().fromJson(memo.getExtra(), ScheduleAttach.class);
                if (MailManager.getInstance().fetchMessage(
                        MailManager.getInstance().getAccountByEmail(scheduleAttach.mailAccount),
                        scheduleAttach.folder, scheduleAttach.uid) != null) {
                    mMailLayout.setVisibility(View.VISIBLE);
                    mMailLayout.setOnClickListener(v -> openMailDetail(scheduleAttach, v));
                }
            } catch (Exception e) {
                mMailLayout.setVisibility(View.GONE);
            }
        } else {
            mMailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the account up by email again instead of reusing the one found in bindMailLayout, so
     * the mail opens with whatever account matches at tap time.
     */
    final void openMailDetail(ScheduleAttach scheduleAttach, View view) {
        MailDetailActivity.startActivity(this,
                MailManager.getInstance().getAccountByEmail(scheduleAttach.mailAccount),
                scheduleAttach.uid, scheduleAttach.folder);
    }

    @OnClick(R.id.back_fi)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * Toggles the menu: a tap while it is showing dismisses it; otherwise it is built once on
     * first use and then reused. The offsets are given in dp and converted to pixels, so the
     * drop-down sits in the same relative spot at any screen density.
     */
    @OnClick(R.id.more_fi)
    public void clickMore() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return;
        }
        if (popupMenu == null) {
            initMorePopup();
        }
        popupMenu.showAsDropDown(mMoreFi, DensityUtil.dip2px(getApplicationContext(), -110.0F),
                DensityUtil.dip2px(getApplicationContext(), -34.0F));
    }

    /**
     * Builds the menu once; its three rows keep their listeners for the life of the popup, and a
     * touch on the content view itself dismisses it.
     */
    private void initMorePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_memo_detail, null, false);
        contentView.setOnTouchListener(this::onPopupTouch);
        popupMenu = new StatusPopupWindow(this, contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupMenu.setTouchable(true);
        popupMenu.setFocusable(true);
        editLayout = contentView.findViewById(R.id.edit_layout);
        copyLayout = contentView.findViewById(R.id.copy_layout);
        deleteLayout = contentView.findViewById(com.belrebex.base.R.id.delete_layout);
        editLayout.setOnClickListener(this::onEditClick);
        copyLayout.setOnClickListener(this::onCopyClick);
        deleteLayout.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Returns false so the touch is not consumed and the view's normal handling goes on after the
     * dismiss.
     */
    final boolean onPopupTouch(View view, MotionEvent motionEvent) {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        return false;
    }

    /**
     * Dismisses before opening the edit screen, whose result comes back to onActivityResult under
     * request code 10001.
     */
    final void onEditClick(View v) {
        MobclickAgent.onEvent(this, "workbench_personalreminder_mysent_detail_more_modify_click");
        EventLogger.logEvent(2546);
        popupMenu.dismiss();
        WorkbenchNavigator.getInstance().startMemoCreateForResult(this, memo, 10001);
    }

    /**
     * Builds a new memo with only the content and voice data copied in, and opens the create
     * screen with it; the voice band goes into a new list, so changes to the copy's list do not
     * reach memo. edited is set here, so leaving this screen later reports RESULT_OK.
     */
    final void onCopyClick(View v) {
        popupMenu.dismiss();
        edited = true;
        MemoVO copyMemo = new MemoVO();
        copyMemo.setContent(memo.getContent());
        copyMemo.setVoiceUrl(memo.getVoiceUrl());
        copyMemo.setDuration(memo.getDuration());
        if (!CollectionUtils.isEmpty(memo.getVoiceBand()))
            copyMemo.setVoiceBand(new ArrayList<>(memo.getVoiceBand()));

        startActivity(CreateOrEditMemoActivity.getCallingIntent(this, copyMemo));
    }

    final void onDeleteClick(View v) {
        MobclickAgent.onEvent(this, "workbench_personalreminder_mysent_detail_more_delete_click");
        EventLogger.logEvent(2547);

        popupMenu.dismiss();
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        // Confirming runs updateRemindTime, which calls presenter.deleteMemo.
        ConfirmDialog dialog = new ConfirmDialog(this, this::updateRemindTime);
        dialog.setTitle(getString(com.belrebex.base.R.string.dialog_delete_team_invite));
        dialog.setButtonWidth(getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.dialog_cancel_width));
        dialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        dialog.show();
    }

    /**
     * Passes the id together with memo's remind time, which for a repeating memo opened on a
     * selected day is the shifted time set in initUI.
     */
    final void updateRemindTime() {
        presenter.deleteMemo(memoId, memo.getRemindTime());
    }

    /**
     * Only a successful edit result reloads: the edit screen may return a new id, and if it
     * returns none the current memoId is kept. The presenter is given the id before loading so the
     * reload fetches that memo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {

            memoId = data.getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
            presenter.setMemoId(memoId);
            presenter.loadMemo();
            edited = true;
        }

    }

    /**
     * Handles only R.id.back, hiding the keyboard and applying the same RESULT_OK rule as
     * onBackPressed; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                hideKeyBoard();
                if (edited) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.week_report_tv)
    public void sendWeekReport() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_detail_towritenote_click");
        EventLogger.logEvent(2569);
        CoreHelper.openAppWithArgs(this, "19957641", "", "", 1);
    }

    /**
     * setResult must come before super.onBackPressed, which finishes the activity with whatever
     * result is set at that moment.
     */
    @Override
    public void onBackPressed() {
        if (edited) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    @Override
    public void showError(String errMsg) {
        toast(errMsg);
    }

    /**
     * Finishes with RESULT_OK whatever the edited flag holds.
     */
    @Override
    public void showSuccess() {
        setResult(RESULT_OK);
        finish();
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
