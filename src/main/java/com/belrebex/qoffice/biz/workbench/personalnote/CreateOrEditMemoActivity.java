/*
 * Screen for creating or editing a personal memo reminder, which can carry text, a voice
 * recording, a reminder time, reminder channels and a repeat frequency. A MemoVO arrives through
 * the intent, or a new one is made, and the screen edits that single object in place. Its memo id
 * is passed to CreateOrEditMemoPresenter, which handles loading and saving. The initCreateUI and
 * initEditUI view callbacks fill the widgets from the memo. clickRightBtn validates the input and
 * asks the presenter to save. showSuccess and the back path both end in exitPage, which reports a
 * result to the caller based on submitType.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class CreateOrEditMemoActivity extends SwipeBackActivity implements MemoEditContract.MemoEditView {

    /**
     * Extra key used by getCallingIntent to pass the memo and by onCreate to read it back.
     */
    public static final String INTENT_EXTRA_PARAM_MEMO = "memo";
    private CreateOrEditMemoPresenter presenter;
    private MemoVO                    memo;
    @BindView(R.id.right_tv)
    TextView                          mRightTv;
    @BindView(R.id.title_tv)
    TextView                          mTitleTv;
    @BindView(R.id.content_et)
    SmileEditText                     mContentEt;
    @BindView(R.id.record_view)
    RecordProgressView                mRecordView;
    @BindView(R.id.remind_time_tv)
    TextView                          mRemindTimeTv;
    @BindView(R.id.scroll_view)
    CustomScrollView                  mScrollView;
    @BindView(R.id.text_count)
    TextView                          mTextCount;
    @BindView(R.id.input_bar)
    InputBar                          mInputBar;
    @BindView(R.id.rl_count_hint)
    LinearLayout                      rlCountHint;

    @BindView(R.id.hide_more_layout)
    LinearLayout                      hideMoreLayout;
    @BindView(R.id.show_more_layout)
    LinearLayout                      showMoreLayout;
    @BindView(R.id.msg_remind_tv)
    TextView                          msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView                          phoneRemindTv;

    @BindView(R.id.remind_frequency_layout)
    RelativeLayout          remindFrequencyLayout;
    @BindView(R.id.msg_remind_layout)
    RelativeLayout          msgRemindLayout;
    @BindView(R.id.remind_frequency_title_tv)
    TextView remindFrequencyTitleTv;
    @BindView(R.id.remind_frequency_tv)
    TextView                remindFrequencyTv;

    @BindView(R.id.shortcut_layout_1)
    LinearLayout shortcutLayout1;
    @BindView(R.id.shortcut_layout_2)
    LinearLayout shortcutLayout2;
    private DateTimeWheelDialog remindTimePicker;

    /**
     * 1代表创建，2代表编辑 0代表未操作直接退出
     */
    private int submitType;


    /**
     * Passing a memo whose id is greater than 0 makes the screen treat the session as an edit.
     * Passing a memo with no id, or null, makes it a creation.
     */
    public static Intent getCallingIntent(Context context, MemoVO memo) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_MEMO, memo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memo);
        ButterKnife.bind(this);
        // The memo is read back as a Serializable extra. When no memo was passed, an empty one is
        // created so later code can dereference it without null checks.
        memo = (MemoVO) getIntent().getSerializableExtra(INTENT_EXTRA_PARAM_MEMO);
        if (memo == null) {
            memo = new MemoVO();
        }
        initListeners();
        // Listeners are attached before the presenter starts. That way, text set while the UI is
        // being filled still runs the TextWatcher, which updates the counter and the memo content.
        presenter = new CreateOrEditMemoPresenter(this, memo.getMemoId());
        presenter.initView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only when the record view is visible and has a recording path, so audio
        // does not keep playing after the screen leaves the foreground.
        if (mRecordView.isShown() && !TextHelper.isBlank(mRecordView.getmRecordPath())) {
            mRecordView.stopPlay();
        }
    }

    @OnClick(R.id.back_arrow_layout)
    public void clickBack() {
        // With no text and no voice URL there is nothing to lose, so the screen closes without a
        // confirmation dialog and without a completed flag.
        if (TextUtils.isEmpty(mContentEt.getText().toString()) && TextUtils.isEmpty(memo.getVoiceUrl())) {
            exitPage(false);
            return;
        }

        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        // A memo id greater than 0 means an existing memo is being edited, which selects the
        // "unfinished content" wording. Otherwise the dialog uses the "cancel creation" wording.
        if (memo.getMemoId() > 0) {
            tv.setText(getText(R.string.not_finish_content));
        } else {
            tv.setText(getText(R.string.dialog_cancel_create_memo));
        }
        ConfirmDialog dialog = new ConfirmDialog(this, CreateMemoConfirmListener.create(this));
        dialog.setCustomView(tv);
        dialog.show();
    }

    /**
     * Lets package-level collaborators leave the screen through the same exitPage(false) path that
     * the back button uses.
     */
    final void closeEditor() {
        exitPage(false);
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @OnClick(R.id.right_tv)
    public void clickRightBtn() {
        // Saving requires either non-blank text or a voice recording. Whitespace-only text with no
        // voice is rejected.
        if (TextHelper.isBlank(mContentEt.getText().toString()) && (TextHelper.isBlank(memo.getVoiceUrl()))) {
            toast(R.string.content_empty);
            return;
        }

        // The length limit is 200 characters, the same threshold the TextWatcher uses to colour
        // the counter.
        if (mContentEt.getText().length() > 200) {
            showToast(getString(R.string.memo_content_exceed));
            return;
        }

        // The reminder time is checked again on submit, because a time that passed the picker
        // check may be out of range by the time the user saves.
        if (DateFormatter.isBeforeLogin(memo.getRemindTime())) {
            showToast(getString(R.string.remind_time_error));
            return;
        }

        // submitType is set to 2 before the edit save starts and to 1 after the create save
        // starts. showSuccess and exitPage read it to choose the toast and the result extras.
        if (memo.getMemoId() > 0) {
            submitType = 2;
            MobclickAgent.onEvent(this, "workbench_personalreminder_submit_click");
            EventLogger.logEvent(2514);
            presenter.saveMemo(memo, 2);
        } else {
            presenter.saveMemo(memo, 1);
            submitType = 1;
        }
    }


    @OnClick(R.id.remind_time_tv)
    public void clickRemindTime() {
        // The picker is created lazily and seeded with the memo's reminder time only on first use.
        // Later opens reuse the dialog as the user last left it.
        if (remindTimePicker == null) {
            remindTimePicker = new DateTimeWheelDialog(this, MemoTimeSelectListener.create(this));
            remindTimePicker.show();

            remindTimePicker.setTime(memo.getRemindTime());
        } else {
            remindTimePicker.show();
        }
    }

    final void applyRemindTimeText(String text) {
        // The text is parsed into milliseconds before the emptiness check. An out-of-range time
        // shows an error and leaves both the label and the memo unchanged.
        long createTime = TimeUtils.parseTime(text);
        if (DateFormatter.isBeforeLogin(createTime)) {
            showToast(getString(R.string.remind_time_error));
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            mRemindTimeTv.setText(text);
            memo.setRemindTime(createTime);
        }
        // The frequency text includes the hour and minute, and for some frequencies the weekday or
        // date, all derived from the reminder time, so it is rebuilt after the time changes.
        refreshFrequencyText();
    }

    @OnClick(R.id.input_switch_layout)
    public void clickInputLayout() {
        if (mInputBar.isShown()) {
            mInputBar.setVisible(false);
        } else {
            mInputBar.setVisible(true);
        }
    }

    //初始化创建界面

    @Override
    public void initCreateUI() {
        mTitleTv.setText(R.string.title_create_memo);
        mRightTv.setText(R.string.finish);
        hideMoreLayout.setVisibility(View.GONE);
        showMoreLayout.setVisibility(View.VISIBLE);

        // A memo with fromSource 1 has its content wrapped in the label_from_mail format before it
        // is displayed.
        if (memo.getFromSource() == 1) {
            memo.setContent(getString(R.string.label_from_mail, memo.getContent()));
        }

        // A reminder time of 0 or less is replaced with TimeUtils.getDefaultRemindTime(). A
        // positive time passed in is kept.
        long remindTime = memo.getRemindTime();
        if (remindTime > 0) {
            memo.setRemindTime(remindTime);
        } else {
            memo.setRemindTime(TimeUtils.getDefaultRemindTime());
        }
        // New memos always start at frequency 0, which refreshFrequencyText shows as "never
        // repeat". initEditUI keeps the memo's stored frequency instead.
        memo.setFrequencyType(0);
        fillViews();
    }

    /**
     * Copies the memo into the widgets. It only shows the record view when a voice URL exists and
     * never hides it. Content is set only when it is non-empty, so empty content leaves the
     * existing editor text in place.
     */
    private void fillViews(){
        if (!TextUtils.isEmpty(memo.getVoiceUrl())) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setRecordData(memo.getVoiceUrl(), memo.getDuration(), CollectionUtils.toArray(memo.getVoiceBand()));
        }
        if (!TextUtils.isEmpty(memo.getContent())) {
            // Setting the text fires the TextWatcher, which writes the editor's text back into
            // memo content. The cursor is then moved to the end, using the length of the memo
            // content.
            mContentEt.setText(ContentFormatter.format(CreateOrEditMemoActivity.this, memo.getContent()));
            mContentEt.setSelection(memo.getContent().length());
        }

        mRemindTimeTv.setText(TimeUtils.formatRemindTime(memo.getRemindTime()));

        refreshFrequencyText();

        // Remind type 1 is drawn as selected, and any other value as unselected. onClick toggles
        // the value between 0 and 1.
        if (memo.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            msgRemindTv.setBackgroundResource(R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_brand));
            msgRemindTv.setBackgroundResource(R.drawable.btn_unselected);
        }
        if (memo.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            phoneRemindTv.setBackgroundResource(R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_brand));
            phoneRemindTv.setBackgroundResource(R.drawable.btn_unselected);
        }
    }

    //初始化编辑界面
    @Override
    public void initEditUI() {
        mTitleTv.setText(R.string.title_edit_memo);
        mRightTv.setText(R.string.save);
        hideMoreLayout.setVisibility(View.GONE);
        showMoreLayout.setVisibility(View.VISIBLE);
        fillViews();


    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showSuccess() {

        // Only submitType 2 counts as an edit; any other value shows the create toast. The screen
        // then exits with isComplete set to true.
        if (submitType == 2) {
            toast(R.string.edit_success);
        } else {
            toast(R.string.create_success);
        }
        exitPage(true);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    private void initListeners() {
        mRecordView.setDeleteClickListener(MemoRecordProgressListener.create(this));

        // Keeps the counter, the hint row and memo content in step with every edit, including text
        // inserted from the smile bar or set by fillViews.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Above 200 characters the counter turns to the caution colour, matching the limit
                // that clickRightBtn rejects.
                if (s.length() > 200) {
                    mTextCount.setTextColor(getResources().getColor(R.color.c_caution));
                } else {
                    mTextCount.setTextColor(getResources().getColor(R.color.c_33));
                }
                mTextCount.setText("" + s.length());
                memo.setContent(s.toString());
                // The hint row appears from 170 characters upward. For example, 169 hides it and
                // 170 shows it.
                if (s.length() < 170) {
                    rlCountHint.setVisibility(View.GONE);
                } else {
                    rlCountHint.setVisibility(View.VISIBLE);
                }
            }
        });

        mInputBar.setInputEditText(mContentEt);
        mInputBar.setSmileBar(new SmilePageAdapter.SmileClickListener() {

            @Override
            public void onSmileClick(String smile) {
                mContentEt.insertText(smile);
            }

            @Override
            public void onDeleteClick() {
                // Deleting is simulated by sending a DEL key-down event, so the editor removes the
                // character before the cursor the same way the hardware key would.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mContentEt.dispatchKeyEvent(event);
            }
        });

        mInputBar.setRecordCompleteListener(MemoAudioCallback.create(this));
    }

    /**
     * Clears only the voice fields on the memo and leaves the record view alone.
     */
    final void clearVoiceRecord() {
        memo.setVoiceUrl(null);
        memo.setDuration(0);
        memo.setVoiceBand(null);
    }

    final void setVoiceRecord(String url, int duration, int[] band) {
        memo.setVoiceUrl(url);
        memo.setDuration(duration);
        // The memo stores the band as a collection converted from the int array, while the record
        // view gets the original array.
        memo.setVoiceBand(CollectionUtils.fromIntArray(band));
        mRecordView.setVisibility(View.VISIBLE);
        mRecordView.setRecordData(url, duration, band);
    }


    private void exitPage(boolean isFinish) {
        hideKeyBoard();
        // When nothing was submitted, the intent's "type" extra decides whether a result is still
        // reported. Without that extra, the screen finishes without calling setResult.
        if (submitType == 0) {
            submitType = getIntent().getIntExtra("type", 0);
        }
        if (submitType != 0) {
            Intent intent = new Intent();
            intent.putExtra("createTime", memo.getRemindTime());
            // Only edits report the memo id. Every reported result carries the reminder time under
            // "createTime" and the isComplete flag.
            if (submitType == 2) {
                intent.putExtra("memoId", memo.getMemoId());
            }
            intent.putExtra("isComplete", isFinish);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    @OnClick({R.id.hide_more_layout, R.id.msg_remind_tv, R.id.phone_remind_tv,R.id.remind_frequency_layout})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hide_more_layout:
                hideMoreLayout.setVisibility(View.GONE);
                showMoreLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.msg_remind_tv:
                // Toggles between 0 and 1 and restyles the button to match. Any starting value
                // other than 1 becomes 1.
                if (memo.getRemindType() == 1) {
                    memo.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_brand));
                    msgRemindTv.setBackgroundResource(R.drawable.btn_unselected);
                } else {
                    memo.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    msgRemindTv.setBackgroundResource(R.drawable.btn_selected);
                }
                break;
            case R.id.phone_remind_tv:
                if (memo.getIsVoiceRemind()) {
                    memo.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_brand));
                    phoneRemindTv.setBackgroundResource(R.drawable.btn_unselected);
                } else {
                    memo.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(R.drawable.btn_selected);
                }
                break;
            case R.id.remind_frequency_layout:
                // Opens the frequency chooser with the current value. The chosen value comes back
                // through onActivityResult under request code 10001.
                RemindFrequencyActivity.startActivityForResult(this,memo.getFrequencyType(),10001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10001 is applied. A missing "frequencyType" extra is
        // treated as 0, which means "never repeat".
        if(requestCode == 10001&&resultCode==RESULT_OK){
            int frequency = data.getIntExtra("frequencyType",0); //每天 每周 每月 每工作日 每年
            memo.setFrequencyType(frequency);
            refreshFrequencyText();

        }

    }

    private void refreshFrequencyText(){
        // The title label is hidden for every repeating frequency and shown again only in the
        // default branch.
        remindFrequencyTitleTv.setVisibility(View.GONE);
        switch (memo.getFrequencyType()){
            case 1:
                String everyday = getString(R.string.memo_repeat_everyday);
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,TimeUtils.formatHourMinute(memo.getRemindTime()),everyday));
                break;
            case 2:
                String weekday = getString(R.string.memo_each_week , DateFormatter.formatWeekday(memo.getRemindTime()));
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,TimeUtils.formatHourMinute(memo.getRemindTime()),weekday));
                break;
            // The day of the month is taken from a Calendar in the device's default time zone. For
            // example, a reminder on the 15th gives memo_each_month formatted with 15.
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(memo.getRemindTime());
                String day = getString(R.string.memo_each_month,calendar.get(Calendar.DAY_OF_MONTH));
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,TimeUtils.formatHourMinute(memo.getRemindTime()),day));
                break;
            case 4:
                String week_day = getString(R.string.memo_each_weekday);
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,TimeUtils.formatHourMinute(memo.getRemindTime()),week_day));
                break;
            case 5:
                String year = getString(R.string.memo_each_year,TimeUtils.formatMonthDay(memo.getRemindTime()));
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,TimeUtils.formatHourMinute(memo.getRemindTime()),year));
                break;
            // Covers 0 and any unknown frequency code.
            default:
                remindFrequencyTv.setText(R.string.memo_never_repeat);
                remindFrequencyTitleTv.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Each shortcut below logs analytics, replaces the memo content with a preset text, sets a
     * frequency and refreshes the widgets. Any text the user typed is overwritten, but the
     * reminder time is kept.
     */
    @OnClick(R.id.water_pay)
    public void waterPay() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_expense_click");
        EventLogger.logEvent(2564);
        memo.setContent(getString(R.string.remind_water_pay));
        // Frequency 3 is the monthly case in refreshFrequencyText, so the repeat day is the
        // reminder time's day of the month.
        memo.setFrequencyType(3);
        fillViews();
    }

    @OnClick(R.id.card_pay)
    public void cardPay() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_creditcard_click");
        EventLogger.logEvent(2565);
        memo.setContent(getString(R.string.remind_card_pay));
        memo.setFrequencyType(3);
        fillViews();
    }

    @OnClick(R.id.birth_memo)
    public void birthMemo() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_birthday_click");
        EventLogger.logEvent(2566);
        memo.setContent(getString(R.string.remind_birth_memo));
        // Frequency 5 is the yearly case, shown with the reminder time's month and day.
        memo.setFrequencyType(5);
        fillViews();
    }

    @OnClick(R.id.month_pay)
    public void monthPay() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_loan_click");
        EventLogger.logEvent(2567);
        memo.setContent(getString(R.string.remind_month_pay));
        memo.setFrequencyType(3);
        fillViews();
    }

    @OnClick(R.id.week_pay)
    public void weekPay() {
        MobclickAgent.onEvent(this, "workbench_personalreminder_weeknote_click");
        EventLogger.logEvent(2568);
        memo.setContent(getString(R.string.remind_week_pay));
        memo.setFrequencyType(2);
        fillViews();
    }

}
