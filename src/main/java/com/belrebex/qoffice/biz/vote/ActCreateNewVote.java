/*
 * Runs the screen for creating a vote, or for editing one passed in, and returns it to the caller.
 * The screen builds a VoteVo from the title, options, choice limit, end time, switches and chosen
 * attenders, and rechecks it on each edit to enable or disable the finish button. On finish, any
 * option images are uploaded first, and a CountDownLatch gates the create request until every
 * upload has reported back. After the repository creates the vote, the result intent carries the
 * VoteVo, an ImVoteVo summary and the subject. Leaving with unfinished input asks the user to
 * confirm.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.PictureHelper;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.timepicker.OnPickerTimeListener;
import com.belrebex.core.widget.timepicker.TimePicker;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.listener.VoteOptionListener;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.ChooseTypeListener;
import com.belrebex.qoffice.biz.vote.view.VoteOptionView;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public class ActCreateNewVote extends MBaseActivity implements VoteOptionListener, ChooseTypeListener {

    /**
     * Request code used by the two overloads that take no request code of their own.
     */
    public final static int CREATE_VOTE = 1000;
    /**
     * Extra key used both for a VoteVo to edit and for the created VoteVo in the result intent.
     */
    public static final String MVOTEVO = "mvote";
    public static final String IMVOTEVO = "vote";
    //init view
    private TextView titleView;
    private TextView finishButton;
    private RelativeLayout memberSelectLayout;
    private TextView memberSizeText;
    private NoneEmojiEditText titleInput;
    private SwitchButton resultShownSwitch;
    private SwitchButton anonymousSwitch;
    private VoteOptionView voteOptionView;
    private RelativeLayout chooseTypeLayout;
    private TextView chooseTypeText;
    private ChooseType chooseType;
    private RelativeLayout alarmTimeLayout;
    private TextView alarmTimeText;
    private TimePicker timePicker;

    //others
    private VoteRepository votePresenter;
    /**
     * True only when started through the overload that passes attenders; it is copied into the
     * vote before creation.
     */
    private boolean isFromIm = false;
    /**
     * Number of options a voter may pick, where 1 means single choice; it is kept in step with the
     * option count by addOption, delOption and onChooseType.
     */
    private int optCanBeSelected = 1;

    private ArrayList<VoteUser> attenderList;
    /**
     * Option position that the next image picker or image viewer result applies to; it is set
     * before those screens open.
     */
    private int clickedOptionIndex = 0;

    /**
     * Vote end time in epoch milliseconds; the time picker, the alarm label and collectVoteData
     * all read it.
     */
    private long endTime;
    VoteVo voteData;
    private Calendar endTimeCalendar;

    private SwitchButton publicResultTimeSwitch;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        activity.startActivityForResult(intent, CREATE_VOTE);
    }

    public static void startActivity(Activity activity, VoteVo voteVo) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        intent.putExtra(MVOTEVO, voteVo);
        activity.startActivityForResult(intent, CREATE_VOTE);
    }

    /**
     * Starts with a preset attender list under the "list" extra and marks the vote as coming from
     * IM; the caller chooses the request code.
     */
    public static void startActivity(Activity activity, int requestCode, ArrayList<VoteUser> voteUsers) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        intent.putExtra("list", voteUsers);
        intent.putExtra("isFromIm", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_vote);
        votePresenter = AppContext.getInstance().getVoteRepository();
        // The default end time is 290 * 300 * 1000 = 87,000,000 ms after now, about 24.2 hours.
        endTime = System.currentTimeMillis() + 290 * 300 * 1000;
        attenderList = (ArrayList<VoteUser>) getIntent().getSerializableExtra("list");
        isFromIm = getIntent().getBooleanExtra("isFromIm", false);
        if (getIntent().hasExtra(MVOTEVO)) {
            voteData = (VoteVo) getIntent().getSerializableExtra(MVOTEVO);
            // An edited vote replaces any attenders taken from the "list" extra.
            attenderList = voteData.getAttenders();
            optCanBeSelected = voteData.getOptCanBeSelected();
            // A stored end time is kept only while it is still in the future; otherwise the
            // default above stays.
            if (voteData.getEndTime() > System.currentTimeMillis())
                endTime = voteData.getEndTime();
        } else {
            voteData = new VoteVo();
        }
        // initViews must run before textChanged, because validation reads titleInput,
        // voteOptionView and voteData.attenders, which initViews sets up.
        initViews();
        textChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    /**
     * Binds every view, loads any existing vote data into them and wires the listeners that write
     * user edits back into voteData.
     */
    private void initViews() {
        voteOptionView = (VoteOptionView) findViewById(R.id.voteOptionView);
        voteOptionView.setOptionListener(this);

        titleView = (TextView) findViewById(com.belrebex.mail.R.id.title);
        titleView.setText(getString(R.string.activity_create_vote_title));
        // The toolbar back button goes through the same exit check as the hardware back key.
        findViewById(com.belrebex.uban.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForIsExit();
            }
        });
        finishButton = (TextView) findViewById(R.id.btnRight);
        finishButton.setText(getString(R.string.finish));
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(finishClickListener);

        memberSelectLayout = (RelativeLayout) findViewById(R.id.vote_jump_to_chose_mamber);
        memberSelectLayout.setOnClickListener(memberSelectClickListener);

        titleInput = (NoneEmojiEditText) findViewById(R.id.editText_for_vote_title);

        if (!TextUtils.isEmpty(voteData.getSubject())) {
            titleInput.setText(voteData.getSubject());
            // Places the cursor after the prefilled subject.
            titleInput.setSelection(voteData.getSubject().length());
        }

        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each title edit reruns the full validation, so the finish button follows the
                // current input.
                textChanged();
            }
        });

        resultShownSwitch = (SwitchButton) findViewById(R.id.vote_see_result);
        anonymousSwitch = (SwitchButton) findViewById(R.id.vote_see_name);
        publicResultTimeSwitch = (SwitchButton) findViewById(R.id.public_result_time);
        // Listeners are attached before the switches are set from voteData, so the initial
        // setChecked calls go through the same handlers that write the flags back.
        anonymousSwitch.setOnCheckedChangeListener(anonymousListener);
        resultShownSwitch.setOnCheckedChangeListener(resultShownListener);
        publicResultTimeSwitch.setOnCheckedChangeListener(publicResultTimeListener);
        resultShownSwitch.setChecked(voteData.isResultShown());
        anonymousSwitch.setChecked(voteData.isAnonymous());
        publicResultTimeSwitch.setChecked(voteData.isRsltShownAtd());
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.rela_to_chose_pro);
        chooseTypeLayout.setOnClickListener(new ChooseTypeClickListener());
        chooseTypeText = (TextView) findViewById(R.id.pro_content);

        memberSizeText = (TextView) findViewById(R.id.vote_member_size);
        memberSizeText.setText(getString(R.string.vote_member_size, 0));
        // attenders is never left null after this block, since textChanged calls size() on it.
        if (attenderList != null) {
            voteData.attenders = attenderList;
            memberSizeText.setText(getString(R.string.vote_member_size, voteData.attenders.size()));
        } else {
            voteData.attenders = new ArrayList<>();
        }

        initAlarmTime();
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setPickerListener(timePickerListener);
        endTimeCalendar = Calendar.getInstance();
        // The picker fields come from endTime through a Calendar; Calendar.MONTH is zero based.
        endTimeCalendar.setTimeInMillis(endTime);
        timePicker.setYear(endTimeCalendar.get(Calendar.YEAR));
        timePicker.setMonthAndDay(endTimeCalendar.get(Calendar.MONTH), endTimeCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(endTimeCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(endTimeCalendar.get(Calendar.MINUTE));
        timePicker.setCheckValid(true);
        timePicker.setType(1);

        chooseType = (ChooseType) findViewById(R.id.choose_Type);
        chooseType.setPickerListener(this);
        if (!CollectionUtils.isEmpty(voteData.getVoteOptions())) {
            // Options are sorted by their natural order before they are shown.
            Collections.sort(voteData.getVoteOptions());
            voteOptionView.setOption(voteData.getVoteOptions());
        }

        // Labels the choice limit: 1 gives single choice, a value strictly between 1 and the
        // option count gives the numbered multiple-choice label, and anything else gives the other
        // multiple-choice label. With 4 options, 3 gives the numbered label with 3, and 4 gives
        // the other label.
        String chooseTypeStr = voteData.optCanBeSelected == 1 ? getString(R.string.vote_single_choice) :
                (1 < voteData.optCanBeSelected && voteData.optCanBeSelected < voteData.voteOptions.size() ?
                        getString(R.string.vote_multiple_choice, voteData.optCanBeSelected) :
                        getString(R.string.vote_multiple_choice2));
        chooseTypeText.setText(chooseTypeStr);
        chooseType.setSelected(0);
    }

    private OnPickerTimeListener timePickerListener = new OnPickerTimeListener() {
        @Override
        public void onTimeSelected(long selectedTime) {
            String string = TimeUtils.formatDateTime(selectedTime);
            alarmTimeText.setText(string);
            endTime = selectedTime;
            textChanged();
        }
    };

    private CompoundButton.OnCheckedChangeListener publicResultTimeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each switch writes straight into voteData, so no separate read is needed when
            // submitting.
            voteData.isRsltShownAtd = isChecked;
            if (isChecked) {
                MobclickAgent.onEvent(ActCreateNewVote.this, "showrst_only_otd_click");
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener resultShownListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            voteData.isResultShown = isChecked;
            // This analytics event fires when the switch is turned off, unlike the other two
            // switches.
            if (!isChecked) {
                MobclickAgent.onEvent(ActCreateNewVote.this, "participantsviewresults_click");
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener anonymousListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            voteData.isAnonymous = isChecked;
            if (isChecked) {
                MobclickAgent.onEvent(ActCreateNewVote.this, "anonymous_vote_click");
            }
        }
    };

    /**
     * Copies the current form state into voteData and rebuilds the option list from the option
     * view. Options with neither text nor an image are skipped. Each kept option gets optionId =
     * map key + 1, so key 0 becomes id 1 and the ids can have gaps where options were skipped. The
     * picker is then refreshed with the option view's count, which still includes the empty
     * options.
     */
    private void collectVoteData() {
        // The subject is stored untrimmed here; createVote trims it just before sending.
        voteData.subject = titleInput.getText().toString();
        voteData.setEndTime(endTime);
        voteData.optCanBeSelected = optCanBeSelected;
        ArrayList<VoteOption> voteOptionStrings = new ArrayList<>();
        Map<Integer, VoteOption> optionMap = voteOptionView.getoptionsMapValue();
        for (Integer key : optionMap.keySet()) {
            String content = optionMap.get(key).name;
            String imgUrl = optionMap.get(key).imgUrl;
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgUrl)) continue;
            VoteOption option = optionMap.get(key);
            option.optionId = key + 1;
            voteOptionStrings.add(option);
        }
        voteData.voteOptions = voteOptionStrings;
        chooseType.setData(voteOptionView.getCount());
    }

    /**
     * Collects the form first so canExit judges the current input; it finishes at once when that
     * allows, and otherwise asks for confirmation.
     */
    public void showDialogForIsExit() {
        collectVoteData();
        if (voteData.canExit()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        textView.setText(getText(R.string.vote_not_finish_content));
        ConfirmDialog exitDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        exitDialog.setCustomView(textView);
        exitDialog.show();
    }

    private View.OnClickListener memberSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With attenders already chosen, the receiver picker opens preloaded with them;
            // otherwise the person picker opens empty. Both use request code 111, which
            // onActivityResult handles.
            if (voteData.getVoteUsers() != null && voteData.getVoteUsers().size() > 0) {
                SelectReceiverActivity.startCommonActivityForResult(ActCreateNewVote.this, 1,
                        2000, 0, 115, voteData.getVoteUsers(), 0,
                        111);
            } else {
                SelectPersonActivity.startCommonActivityForResult(ActCreateNewVote.this, 1,
                        2000, 0, 115, 111);
            }

        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ActCreateNewVote.this, "vote_creatcompleted_click");
            EventLogger.logEvent(437);
            // A JSONException from submitting is only printed, and the screen stays open.
            try {
                submitVote();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void disableFinishButton() {
        finishButton.setEnabled(false);
    }

    final void enableFinishButton() {
        finishButton.setEnabled(true);
    }

    /**
     * The steps run in this order: show progress, disable finish so repeated taps cannot resubmit,
     * collect the form, then upload images, which leads to createVote.
     */
    private void submitVote() throws JSONException {
        showProgressDialog(getString(R.string.at_create), false);
        disableFinishButton();
        collectVoteData();
        uploadOptionImages();
    }

    private int uploadedImageCount = 0;

    /**
     * Counts the collected options that carry a non-empty image path; with no options it returns
     * 0.
     */
    private int countImageOptions() {
        int count = 0;
        if (voteData.voteOptions != null && voteData.voteOptions.size() > 0) {
            for (VoteOption item :
                    voteData.voteOptions) {
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * With no images the vote is created at once. Otherwise optType is set to 1, the success
     * counter is reset, and a latch sized to the image count is created before any upload starts,
     * so every callback has something to count down.
     */
    private void uploadOptionImages() {
        final int imageCount = countImageOptions();
        if (imageCount == 0) {
            createVote();
            return;
        }
        voteData.optType = 1;
        uploadedImageCount = 0;
        final CountDownLatch latch = new CountDownLatch(imageCount);
        // waits for all uploads, then creates the vote only if every image was uploaded
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the background thread until each upload has called back, whether it
                    // succeeded or failed.
                    latch.await();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a full success count creates the vote. For example, with 3
                            // images and 1 failure the latch still reaches zero after 3 callbacks,
                            // but the count is 2, so the error is shown and finish is enabled
                            // again.
                            if (uploadedImageCount != imageCount) {
                                hideProgressDialog();
                                enableFinishButton();
                                toast(com.belrebex.uban.R.string.vote_img_upload_error);
                            } else {
                                createVote();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        for (VoteOption item :
                voteData.voteOptions) {
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                AppContext.getInstance().getUploadManager().uploadVoteImage(item, new DataCallback<VoteOption>(ActCreateNewVote.this) {
                    @Override
                    public void onDataSuccess(VoteOption img) {
                        AppLogger.logObject("onuploadImg", img.getImgUrl());
                        // Success raises the count and releases the latch; the failure branch
                        // below only releases the latch.
                        uploadedImageCount++;
                        latch.countDown();
                    }

                    @Override
                    public void onException(int errCode, String errMsg) {
                        latch.countDown();
                    }
                });
            }
        }
    }

    /**
     * Rejects an end time that has already passed; otherwise it fills in the trimmed subject, the
     * IM flag and the current account's id and name, then sends the create request.
     */
    private void createVote() {
        // This compares against voteData.endTime as collected at submit time, so a form left open
        // past its end time is refused here.
        if (System.currentTimeMillis() > voteData.endTime) {
            toast(com.belrebex.uban.R.string.time_outdate);
            hideProgressDialog();
        } else {
            voteData.subject = titleInput.getText().toString().trim();
            voteData.setFromIm(isFromIm);
            voteData.setUserId(AccountManager.getInstance().getUid());
            voteData.setUserName(AccountManager.getInstance().getUserName());
            votePresenter.createVote(voteData).compose(RxTransformers.observeMainTransformer()).subscribe(new io.reactivex.observers.DisposableObserver<RespCreateVote>() {
                @Override
                public void onNext(RespCreateVote data) {
                    onVoteCreated(data);
                }

                // Stores the new id in voteData and builds an ImVoteVo with that id, the end time
                // as a timestamp and a formatted time, and the sender name. It then returns both
                // with the subject under "content" and closes the screen with RESULT_OK.
                public void onVoteCreated(RespCreateVote data) {
                    hideProgressDialog();
                    Intent intent = new Intent();
                    voteData.voteId = data.id;
                    ImVoteVo imVoteVo = new ImVoteVo();
                    imVoteVo.setVoteId(data.id + "");
                    imVoteVo.setTimestamp(voteData.endTime);
                    imVoteVo.setTime(TimeUtils.formatTime(voteData.endTime));
                    imVoteVo.setSendName(AccountManager.getInstance().getUserName());
                    intent.putExtra(MVOTEVO, voteData);
                    intent.putExtra(IMVOTEVO, imVoteVo);
                    intent.putExtra("content", voteData.getSubject());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // ErrorHandler turns the throwable into a code and message, which are passed
                    // to onCreateFailed.
                    ErrorHandler.handleError(e, (code, msg) -> onCreateFailed(code, msg));
                }

                // Restores the screen so the user can retry: it hides progress, enables finish and
                // shows the message.
                final void onCreateFailed(Integer code, String msg) {
                    hideProgressDialog();
                    enableFinishButton();
                    toast(msg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Binds the end-time row; tapping it only shows the time picker, and the label starts from the
     * current endTime.
     */
    private void initAlarmTime() {
        alarmTimeLayout = (RelativeLayout) findViewById(R.id.rela_for_chose_alarm_time);
        alarmTimeText = (TextView) findViewById(R.id.time_text_value);

        alarmTimeLayout.setOnClickListener(alarmTimeClickListener);
        alarmTimeText.setText(TimeUtils.formatDateTime(endTime));
    }

    private View.OnClickListener alarmTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            timePicker.setVisibility(View.VISIBLE);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for all request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // Result from the attender pickers: each UserVo becomes a VoteUser with its uid as
                // a string, the list replaces voteData.attenders, and the count label and finish
                // button are updated.
                ArrayList<UserVo> us = data.getParcelableArrayListExtra("userList");
                ArrayList<VoteUser> users = new ArrayList<>();
                for (int i = 0; i < us.size(); i++) {
                    VoteUser user = new VoteUser();
                    user.uid = us.get(i).uid + "";
                    user.name = us.get(i).name;
                    users.add(user);
                }
                voteData.attenders = users;
                if (users.size() == 0) {
                    memberSizeText.setText(getString(R.string.vote_member_size, 0));
                } else
                    memberSizeText.setText(getString(R.string.vote_member_size, users.size()));
                textChanged();
            } else if (requestCode == 123) {
                // Result from the image selector: only the first path is used, and an empty array
                // does nothing.
                String[] path = data.getStringArrayExtra("bitmapUrls");
                if (path.length != 0) {
                    PictureVo picture = PictureHelper.buildPicture(this, path[0]);
                    File outputPic = new File(picture.getPath());
                    if (outputPic.exists()) {
                        // The limit is 1024 * 1024 * 5 = 5,242,880 bytes; a file of exactly that
                        // size is still accepted.
                        if (outputPic.length() > 1024 * 1024 * 5) {
                            toast(com.belrebex.uban.R.string.vote_img_upload_too_big_error);
                        } else
                            voteOptionView.setOptionImage(clickedOptionIndex, picture.getPath());
                    } else {
                        toast(com.belrebex.uban.R.string.vote_img_select_error);
                    }
                }
            } else if (requestCode == 1001) {
                // A "type" of 1 clears the image of the clicked option, 2 replaces it with the
                // returned "url", and any other value, including the default -1, changes nothing.
                int type = data.getIntExtra("type", -1);
                if (type == 1) {
                    voteOptionView.setOptionImage(clickedOptionIndex, "");
                } else if (type == 2) {
                    String path = data.getStringExtra("url");
                    voteOptionView.setOptionImage(clickedOptionIndex, path);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through the same exit check as the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogForIsExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void textChanged() {
        collectVoteData();
        if (!TextUtils.isEmpty(titleInput.getText().toString()) && titleInput.getText().toString().trim().length() >= 2 && !TextUtils.isEmpty(titleInput.getText().toString()) &&
                voteData.voteOptions != null && voteData.voteOptions.size() >= 2 && voteOptionView.getNotEmptyOptionsSize() == voteOptionView.getCount() && voteData.attenders.size() != 0) {
            enableFinishButton();
        } else {
            disableFinishButton();
        }
    }

    @Override
    public void addOption() {
        // When the option count equals the choice limit, the limit is raised by one. For example,
        // a limit of 3 with a count of 3 becomes 4.
        if (voteOptionView.getCount() == optCanBeSelected) {
            optCanBeSelected++;
        }
        textChanged();
    }

    @Override
    public void addOptionIMG(int position) {
        clickedOptionIndex = position;
        // Records which option the selected picture belongs to; the result returns under request
        // code 123.
        MultiPictureSelectorActivity.startSingleActivity(this, 123);
    }

    @Override
    public void showOptionIMG(int position, String path) {
        clickedOptionIndex = position;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("file://")) {
                VoteShowImageActivity.startActivity(this, null, path, true);
            } else {
                VoteShowImageActivity.startActivity(this, path, null, true);
            }
        }
    }

    @Override
    public void delOption() {
        // Single choice is left alone. Any multiple-choice limit is reset to the current option
        // count, and its label is set to match.
        if (optCanBeSelected != 1) {
            chooseTypeText.setText(getString(R.string.vote_multiple_choice2));
            optCanBeSelected = voteOptionView.getCount();
        }
        textChanged();
    }

    @Override
    public void onChooseType(String item) {
        chooseTypeText.setText(item);
        for (int i = 0; i < voteOptionView.getCount(); i++) {
            if (i == 0) {
                if (item.equals(getString(R.string.vote_single_choice))) {
                    optCanBeSelected = i + 1;
                }
            } else if (i == voteOptionView.getCount() - 1) {
                if (item.equals(getString(R.string.vote_multiple_choice2)))
                    optCanBeSelected = i + 1;
            } else {
                if (item.equals(getString(R.string.vote_multiple_choice, i + 1))) {
                    optCanBeSelected = i + 1;
                }
            }
        }
    }

    class ChooseTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The picker is refreshed with the current option count and label before it is shown,
            // so its choices match the option list.
            chooseType.setData(voteOptionView.getCount());
            chooseType.setSelected(chooseTypeText.getText().toString());
            chooseType.setVisibility(View.VISIBLE);
        }
    }
}
