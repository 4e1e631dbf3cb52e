/*
 * Runs the screen where a meeting invitation is created or edited, with a single MeetInviteVo
 * (meetInvite) as the working model. The "type" extra picks one of three setups: plain create,
 * edit of an existing invite, or create from an existing room booking. After that, the text
 * watchers, pickers, toggles and onActivityResult write straight into meetInvite, and refreshUi
 * copies it back to the views. A separate roomChoice tracks the chosen meeting room and is dropped
 * whenever the times or the address stop matching it. submit validates the model and hands it to
 * CreateOrEditMeetPresenter, which reports back through the MeetRemindContract.View methods at the
 * end of the class.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.util.MailActionHelper;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.ChooseRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreateOrEditMeetActivity extends SwipeBackActivity implements MeetRemindContract.View {

    /**
     * Sends no orgId extra, so onCreate reads -1 and passes that to the presenter. It also sends
     * no invite, so setupCreateMode builds a fresh MeetInviteVo with default times.
     */
    public static void startCreateActivity(Context context) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startCreateActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 3 needs the myBookRoomVo extra, because onCreate dereferences it to take the room name
     * and the booking's begin and end times. No invite is passed, so a new one is built first and
     * then overwritten with those values.
     */
    public static void startCreateActivityForResult(Activity activity, long orgId, MyBookRoomVo myBookRoomVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("myBookRoomVo", myBookRoomVo);
        intent.putExtra("type", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the given time in a new invite as its begin time. Because the begin time is positive,
     * setupCreateMode keeps it and derives an end two hours later, along with a reminder lead that
     * fits before the start.
     */
    public static void startCreateActivityForResult(Activity activity, long createTime, int requestCode) {
        MeetInviteVo meetInviteVo = new MeetInviteVo();
        meetInviteVo.setBeginTime(createTime);
        startCreateActivityForResult(activity, meetInviteVo, requestCode);
    }

    public static void startCreateActivityForResult(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode depends on the passed invite. setupEditMode clones it as the baseline, and that
     * baseline is later compared against and sent with the edit.
     */
    public static void startEditActivityForResult(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes used to route onActivityResult. REQUEST_CAMERA_VOICE is the one used for the
     * multi-picture selector.
     */
    private final static int ACTIVITY_RESULT_FOR_MEMBERS = 30000;
    private final static int ACTIVITY_RESULT_FOR_PUSH_MAIL = 30001;
    private final static int ACTIVITY_RESULT_FOR_CLOUD_FILE = 30002;
    private final static int ACTIVITY_RESULT_FOR_CHOOSE_ROOM = 30003;
    private final static int REQUEST_CAMERA_VOICE = 10001;

    /**
     * Values of the "type" extra. Any other value, including the default 0, makes onCreate call
     * finish.
     */
    private final static int TYPE_CREATE = 1;
    private final static int TYPE_EDIT = 2;
    private final static int TYPE_CREATE_BY_MEETING_ROOM = 3;

    /**
     * ALL caps the total attachment count in the general case and also caps local pictures.
     * NATIONAL raises the total cap when feature "1" is enabled and no enterprises are cached.
     * CLOUD caps cloud-disk files, which are the source-2 entries.
     */
    private final static int MAX_ATTACHMENT_SIZE_ALL = 9;
    private final static int MAX_ATTACHMENT_SIZE_NATIONAL = 14;
    private final static int MAX_ATTACHMENT_SIZE_CLOUD = 5;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.text_limit_tv)
    TextView textLimitTv;

    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;

    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;

    @BindView(R.id.start_time_layout)
    LinearLayout startTimeLayout;
    @BindView(R.id.start_time_title_tv)
    TextView startTimeTitleTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.end_time_title_tv)
    TextView endTimeTitleTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;

    @BindView(R.id.address_et)
    SmileEditText addressEt;
    @BindView(R.id.choose_room_line)
    View chooseRoomLine;
    @BindView(R.id.choose_room_tv)
    TextView chooseRoomTv;
    @BindView(R.id.choose_room_fi)
    FontIcon chooseRoomFi;

    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;

    @BindView(R.id.hide_more_layout)
    LinearLayout hideMoreLayout;
    @BindView(R.id.show_more_layout)
    LinearLayout showMoreLayout;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.msg_remind_layout)
    RelativeLayout msgRemindLayout;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_arrow_iv)
    View remindTimeArrowIv;
    @BindView(R.id.mail_layout)
    RelativeLayout mailLayout;
    @BindView(R.id.mail_sbtn)
    SwitchButton mailSbtn;

    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.input_bar)
    InputBar inputBar;
    @BindView(R.id.back_fi)
    FontIcon backFi;

    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;
    @BindView(R.id.comment_divider)
    View commentDivider;
    @BindView(R.id.comment_text_et)
    EditText commentTextEt;
    @BindView(R.id.comment_bottom_line)
    View commentBottomLine;
    @BindView(R.id.comment_file_layout)
    LinearLayout commentFileLayout;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;

    @BindView(com.belrebex.base.R.id.choose_Type)
    ChooseType chooseType;

    private long orgId;

    private int type;

    /**
     * The live model. Listeners mutate it in place, and it is what gets submitted and returned to
     * the caller after an edit.
     */
    private MeetInviteVo meetInvite;

    /**
     * Only set in edit mode, as a clone taken before any change. It is used to copy back member
     * details, to detect that the meeting already started, and as the edit baseline for the
     * presenter.
     */
    private MeetInviteVo originalInvite;

    /**
     * Type 4 wraps an existing booking (MyBookRoomVo) and type 5 wraps a plain room (RoomVo). It
     * is only kept while the address text still equals the room name; see hasMatchingRoom.
     */
    private RoomChoiceVo roomChoice;

    private CreateOrEditMeetPresenter presenter;

    private Unbinder unbinder;

    /**
     * Holds the first n entries of remindLabels. n grows with the time left before the meeting
     * starts; see updatePickerOptions.
     */
    private List pickerData;//可选的提醒时间

    private String[] remindLabels;

    /**
     * Comment attachments in pick order. Source 1 marks local pictures and source 2 marks
     * cloud-disk files, and the per-source limits are counted on that field.
     */
    private ArrayList<AttachmentVO> attachments = new ArrayList<>();

    private ListDialog attachmentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_meetremind);
        unbinder = ButterKnife.bind(this);

        // Falls back to -1 when the launcher sent no orgId, as the plain startCreateActivity does.
        orgId = getIntent().getLongExtra("orgId", -1);
        presenter = new CreateOrEditMeetPresenter(this, orgId);

        Resources res = getResources();
        remindLabels = res.getStringArray(com.belrebex.base.R.array.remind_array);

        // Each time tile gets half the screen plus 8dp. For example, a 1080px screen at density 3
        // gives 540 + 24 = 564px per tile, so the two tiles overlap slightly.
        int screenWidth = DensityUtil.getScreenWidth(this);
        int width = screenWidth / 2 + DensityUtil.dp2px(this, 8);
        startTimeLayout.getLayoutParams().width = width;
        endTimeLayout.getLayoutParams().width = width;
        // May be null for launches that send no invite. Both create setups replace null with a new
        // object; edit mode expects it to be present.
        meetInvite = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case TYPE_CREATE: {
                setupCreateMode();
                break;
            }
            case TYPE_EDIT: {
                setupEditMode();
                break;
            }
            case TYPE_CREATE_BY_MEETING_ROOM: {
                // The room choice is built before setupCreateMode. That way the address written
                // just below equals the booking's room name, so hasMatchingRoom holds from the
                // start.
                MyBookRoomVo myBookRoomVo = (MyBookRoomVo) getIntent().getSerializableExtra("myBookRoomVo");

                roomChoice = new RoomChoiceVo(4, myBookRoomVo);

                setupCreateMode();

                //补充一些时间和会议室信息
                meetInvite.setAddress(myBookRoomVo.getRoom().getName());
                // Replaces the default times picked by setupCreateMode with the booking's own
                // window. The reminder lead chosen from the default begin time is left unchanged.
                meetInvite.setBeginTime(myBookRoomVo.getBeginTime());
                meetInvite.setEndTime(myBookRoomVo.getEndTime());

                break;
            }
            default:
                finish();
        }

        // Must run after the mode setup, because updatePickerOptions inside it reads meetInvite's
        // begin time. The watchers must also be attached before refreshUi so that its setText
        // calls write the same values back into the model.
        bindListeners();
        refreshUi();

        member1AvatarView.setTextSize(10);
        member2AvatarView.setTextSize(10);
        member3AvatarView.setTextSize(10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only when a recording is actually shown and has a path, so leaving
        // the screen does not keep audio playing.
        if (recordView.isShown() && !TextHelper.isBlank(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    private void bindListeners() {
        scrollView.setOnScrollListener(this::hideInputPanels);

        recordView.setDeleteClickListener(this::clearVoice);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Builds the counter text and colours it with the caution colour once the body
                // passes 1000 characters. The highlighted span length is the digit count of the
                // length, for example 4 for 1005.
                String string = getString(R.string.meet_invite_content_length, s.length());
                final String len = "" + s.length();
                if (s.length() > 1000) {
                    CharSequence contentStr = TextHelper.highlightText(string,
                            len.length(), getResources().getColor(com.belrebex.base.R
                                    .color.c_caution), getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(contentStr);
                } else {
                    CharSequence contentStr = TextHelper.highlightText(string,
                            len.length(), getResources().getColor(R
                                    .color.c_33), getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(contentStr);
                }
                // The counter stays hidden until the body reaches 970 characters. For example, 985
                // characters shows it in the normal colour, and 1005 shows it in the caution
                // colour.
                if (s.length() < 970) {
                    textLimitTv.setVisibility(View.GONE);
                } else {
                    textLimitTv.setVisibility(View.VISIBLE);
                }

                // Runs on every edit, including the programmatic setText in refreshUi, so the
                // model always mirrors the field. Over-length text is still stored, and submit
                // rejects it.
                meetInvite.setContent(s.toString());
            }
        });
        contentEt.setOnFocusChangeListener(this::onInputFocusChanged);

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasted text longer than 100 characters is cut to its first 100. The setText call
                // re-enters this watcher with exactly 100 characters, which takes the else branch,
                // and the cursor is moved to the end.
                if (s.length() > 100) {
                    String subS = s.subSequence(0, 100).toString();
                    addressEt.setText(subS);
                    addressEt.setSelection(subS.length());

                    meetInvite.setAddress(subS);
                } else {
                    meetInvite.setAddress(s.toString());
                }
            }
        });
        addressEt.setOnFocusChangeListener(this::onAddressFocusChanged);
        // Returns true for Enter key events, which consumes them so Enter does not act inside the
        // one-line address field.
        addressEt.setOnEditorActionListener(CreateOrEditMeetActivity::isEnterKey);

        mailSbtn.setOnCheckedChangeListener(this::onPushMailChanged);

        chooseType.setTitle(getString(com.belrebex.base.R.string.schedule_new_alert_time));

        // Fills the reminder picker from the begin time set during mode setup. onStartTimeSelected
        // refreshes it whenever the start changes.
        updatePickerOptions();

        chooseType.setPickerListener(this::onRemindTimeSelected);

        inputBar.setInputEditText(contentEt);
        inputBar.setSmileBar(new SmilePageAdapter.SmileClickListener() {
            @Override
            public void onSmileClick(String content) {
                contentEt.insertText(content);
            }

            @Override
            public void onDeleteClick() {
                // The emoji bar's delete button is turned into a synthetic backspace key-down. The
                // field then removes whatever precedes the cursor, including a multi-character
                // emoji span if the field handles it that way.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEt.dispatchKeyEvent(event);
            }
        });
        inputBar.setRecordCompleteListener(this::setVoice);

        // throttleFirst keeps only the first tap in any 500 ms window, so a double tap opens one
        // picker dialog rather than two.
        com.jakewharton.rxbinding2.view.RxView.clicks(startTimeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::showStartTimePicker);

        com.jakewharton.rxbinding2.view.RxView.clicks(endTimeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::showEndTimePicker);

        commentTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the attachment comment at 500 characters. The setText call re-enters this
                // watcher with 500 characters and stops there.
                if (s.length() > 500) {
                    commentTextEt.setText(s.toString().substring(0, 500));
                }
            }
        });
    }

    /**
     * Shared by scrolling: hides the emoji and record bar if it is up and closes the soft
     * keyboard.
     */
    final void hideInputPanels() {
        if (inputBar.isShown())
            inputBar.setVisible(false);
        hideKeyBoard();
    }

    /**
     * Clears only the model's voice fields. The record view's own delete control calls this, and
     * refreshUi hides the view when the URL is empty.
     */
    final void clearVoice() {
        meetInvite.setVoiceUrl(null);
        meetInvite.setVoiceLength(0);
        meetInvite.setVoiceWave(null);
    }

    /**
     * Focusing the body hides the reminder picker and raises the input bar, so the two bottom
     * panels never show at once. Losing focus hides the bar.
     */
    final void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (chooseType.isShown()) {
                chooseType.setVisibility(View.GONE);
            }
            inputBar.setVisible(true);
        } else {
            inputBar.setVisible(false);
        }
    }

    void onAddressFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            DensityUtil.showSoftInput(this, addressEt);
        }
    }

    static boolean isEnterKey(TextView v, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Turning the switch on with no mail account bound starts the binding flow and leaves pushMail
     * unchanged. The ACTIVITY_RESULT_FOR_PUSH_MAIL branch of onActivityResult then sets both the
     * switch and the model from the outcome.
     */
    void onPushMailChanged(CompoundButton buttonView, boolean isChecked) {
        MobclickAgent.onEvent(this, "workbench_meetinginvite_sendemail_click");
        com.belrebex.qoffice.file.EventLogger.logEvent(2558);
        if (isChecked) {
            //引导绑定邮箱
            if (CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
                MailActionHelper.startBindMail(this, ACTIVITY_RESULT_FOR_PUSH_MAIL);
            } else {
                meetInvite.setPushMail(true);
            }
        } else {
            meetInvite.setPushMail(false);
        }
    }

    /**
     * Maps the chosen label back to minutes by comparing it with the individual string resources.
     * The entries of remind_array must equal these strings; a label that matches none of them
     * changes the text but keeps the old remindMin.
     */
    final void onRemindTimeSelected(String item) {
        remindTimeTv.setText(item);
        if (item.equals(getString(R.string.remind_at_time))) {
            meetInvite.setRemindMin(0);
        } else if (item.equals(getString(R.string.remind_before_5min))) {
            meetInvite.setRemindMin(5);
        } else if (item.equals(getString(R.string.remind_before_10min))) {
            meetInvite.setRemindMin(10);
        } else if (item.equals(getString(R.string.remind_before_15min))) {
            meetInvite.setRemindMin(15);
        } else if (item.equals(getString(R.string.remind_before_30min))) {
            meetInvite.setRemindMin(30);
        } else if (item.equals(getString(R.string.remind_before_60min))) {
            meetInvite.setRemindMin(60);
        } else if (item.equals(getString(R.string.remind_before_1day))) {
            meetInvite.setRemindMin(1440);
        }
    }

    void setVoice(String path, int length, int[] wave) {
        meetInvite.setVoiceUrl(path);
        meetInvite.setVoiceLength(length);
        // The wave is stored as a list in the model. refreshUi converts it back with
        // CollectionUtils.toArray when it redraws the record view.
        meetInvite.setVoiceWave(CollectionUtils.fromIntArray(wave));
        recordView.setVisibility(View.VISIBLE);
        recordView.setRecord(path, length, wave);
    }

    void showStartTimePicker(Object o) throws Exception {
        if (inputBar.isShown()) {
            inputBar.setVisible(false);
        }
        // The dialog reports the chosen time as a string, which onStartTimeSelected parses.
        // setTime is called after show so the wheels open at the current begin time.
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(this, this::onStartTimeSelected);
        dialog.setOnDismissListener(this::onStartTimePickerDismissed);
        // The tile is tinted in the brand colour while the dialog is open.
        // onStartTimePickerDismissed restores the grey title and dark time colours.
        startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        startTimeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        dialog.show();
        dialog.setTime(meetInvite.getBeginTime());
    }

    /**
     * Rejects a time for which DateFormatter.isBeforeLogin is true. Otherwise it records the old
     * window before changing anything, because the room-clash test below compares against it.
     */
    void onStartTimeSelected(String s) {
        long time = TimeUtils.parseTime(s);
        if (DateFormatter.isBeforeLogin(time)) {
            showToast(getString(R.string.begin_time_overdue));
        } else {
            long oBeginTime = this.meetInvite.getBeginTime();
            long oEndTime = this.meetInvite.getEndTime();

            this.meetInvite.setBeginTime(TimeUtils.parseTime(s));
            startTimeTv.setText(s);
            // A start after the current end pushes the end to the new start plus 7,200,000 ms (two
            // hours). For example, with 9:00 to 10:00 and a new start of 11:00, the end becomes
            // 13:00. A start equal to the end is kept as is.
            if (this.meetInvite.getBeginTime() > this.meetInvite.getEndTime()) {
                this.meetInvite.setEndTime(time + 2 * 60 * 60 * 1000);
                endTimeTv.setText(TimeUtils.formatDateTime(this.meetInvite.getEndTime()));
            }
            // For a linked room that is not a booking, the room is dropped when the new window
            // reaches outside the old one. For a type-4 booking, it is dropped when the window
            // reaches outside the booking. Example: booking 14:00 to 16:00 and new start 13:30
            // gives a clash, so the room, address and room id are cleared.
            if (hasMatchingRoom() && ((roomChoice.getType() != 4 &&
                    (oBeginTime > this.meetInvite.getBeginTime() || oEndTime < this.meetInvite.getEndTime()))
                    || (roomChoice.getType() == 4 &&
                    (roomChoice.getMyBookRoomVo().getBeginTime() > this.meetInvite.getBeginTime() || roomChoice.getMyBookRoomVo().getEndTime() < this.meetInvite.getEndTime())))) {
                showToast(getString(R.string.meeting_room_time_clash_with_invite));
                roomChoice = null;
                this.meetInvite.setAddress("");
                this.meetInvite.setMeetingRoomId(0L);
                addressEt.setText("");
            }

            // Order matters here. The picker options are rebuilt for the new start first, then a
            // reminder lead that no longer fits is shrunk, then refreshUi redraws every view,
            // including the reminder label.
            updatePickerOptions();
            adjustRemindTime();
            refreshUi();
        }
    }

    void onStartTimePickerDismissed(DialogInterface dialog) {
        startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        startTimeTv.setTextColor(getResources().getColor(R.color.c_33));
    }

    void showEndTimePicker(Object o) throws Exception {
        if (inputBar.isShown()) {
            inputBar.setVisible(false);
        }
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(this,
                this::onEndTimeSelected);
        dialog.setOnDismissListener(this::onEndTimePickerDismissed);
        endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        endTimeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        dialog.show();
        dialog.setTime(meetInvite.getEndTime());
    }

    /**
     * Rejects an end before the start, while an end equal to the start is accepted. The reminder
     * options are not refreshed because the start does not change here.
     */
    void onEndTimeSelected(String s) {
        long time = TimeUtils.parseTime(s);
        if (DateFormatter.isBeforeLogin(time)) {
            showToast(getString(R.string.end_time_overdue));
        } else {
            if (time < this.meetInvite.getBeginTime()) {
                showToast(getString(R.string.end_time_smaller));
            } else {
                long oBeginTime = this.meetInvite.getBeginTime();
                long oEndTime = this.meetInvite.getEndTime();

                this.meetInvite.setEndTime(TimeUtils.parseTime(s));
                endTimeTv.setText(s);

                // The same clash rule as for the start. Moving the end later than the old end, or
                // past a booking's end, unlinks the room and clears the address.
                if (hasMatchingRoom() && ((roomChoice.getType() != 4 &&
                        (oBeginTime > this.meetInvite.getBeginTime() || oEndTime < this.meetInvite.getEndTime()))
                        || (roomChoice.getType() == 4 &&
                        (roomChoice.getMyBookRoomVo().getBeginTime() > this.meetInvite.getBeginTime() || roomChoice.getMyBookRoomVo().getEndTime() < this.meetInvite.getEndTime())))) {
                    showToast(getString(R.string.meeting_room_time_clash_with_invite));
                    roomChoice = null;
                    this.meetInvite.setAddress("");
                    this.meetInvite.setMeetingRoomId(0L);
                    addressEt.setText("");
                }
                refreshUi();
            }
        }
    }

    void onEndTimePickerDismissed(DialogInterface dialog) {
        endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        endTimeTv.setTextColor(getResources().getColor(R.color.c_33));
    }

    //是否已经选了跟地址一样的会议室
    private boolean hasMatchingRoom() {
        if (roomChoice == null || TextUtils.isEmpty(meetInvite.getAddress())) {
            return false;
        }

        return meetInvite.getAddress().equals(roomChoice.getRoomName());
    }

    /**
     * Rewrites every view from meetInvite. Setting the body and address texts fires their
     * watchers, which store the same values back, and the selection is moved to the end of each
     * text.
     */
    private void refreshUi() {
        //语音备注
        if (!TextUtils.isEmpty(meetInvite.getVoiceUrl())) {
            recordView.setRecord(meetInvite.getVoiceUrl(), meetInvite.getVoiceLength(), CollectionUtils.toArray(meetInvite.getVoiceWave()));
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.GONE);
        }

        //正文
        if (!TextUtils.isEmpty(meetInvite.getContent())) {
            CharSequence cs = ContentFormatter.format(this, meetInvite.getContent());
            contentEt.setText(cs);
            contentEt.setSelection(meetInvite.getContent().length());
        } else {
            contentEt.setText("");
        }

        //地址
        if (!TextUtils.isEmpty(meetInvite.getAddress())) {
            CharSequence cs = ContentFormatter.format(this, meetInvite.getAddress());
            addressEt.setText(cs);
            addressEt.setSelection(meetInvite.getAddress().length());
        } else {
            addressEt.setText("");
        }

        //参会人
        refreshMemberAvatars();

        //时间
        refreshTimeViews();

        //是否可以约会议室
        if (TimeUtils.daysBetween(meetInvite.getBeginTime(), meetInvite.getEndTime()) <= 3 && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
            chooseRoomLine.setVisibility(View.VISIBLE);
            chooseRoomTv.setVisibility(View.VISIBLE);
            chooseRoomFi.setVisibility(View.VISIBLE);
        } else {
            chooseRoomLine.setVisibility(View.GONE);
            chooseRoomTv.setVisibility(View.GONE);
            chooseRoomFi.setVisibility(View.GONE);
        }

        // The comment and attachment section is shown only for plain create. Edit and
        // booking-based create hide it, so addComment cannot be reached in those modes.
        if (type == TYPE_CREATE) {
            commentLayout.setVisibility(View.VISIBLE);
            commentDivider.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            commentDivider.setVisibility(View.GONE);
        }

        //提醒时间
        switch (meetInvite.getRemindMin()) {
            case 0: {
                remindTimeTv.setText(getString(R.string.remind_at_time));
                break;
            }

            case 30: {
                remindTimeTv.setText(getString(R.string.remind_before_30min));
                break;
            }

            case 60: {
                remindTimeTv.setText(getString(R.string.remind_before_60min));
                break;
            }

            case 24 * 60: {
                remindTimeTv.setText(getString(R.string.remind_before_1day));
                break;
            }

            default: {
                remindTimeTv.setText(getString(R.string.remind_before_xmin, meetInvite.getRemindMin()));
            }
        }

        //短信提醒
        if (meetInvite.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        //电话提醒
        if (meetInvite.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        //推送邮件
        if (meetInvite.isPushMail()) {
            mailSbtn.setChecked(true);
        } else {
            mailSbtn.setChecked(false);
        }

        // The push-mail row is hidden whenever enterprises are cached; refreshUi still sets the
        // switch from the model.
        if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
            mailLayout.setVisibility(View.GONE);
        } else {
            mailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Within one year only month and day are shown. If the window crosses a year boundary, both
     * ends show the year as well, and the weekday is appended to the day text in the title.
     */
    private void refreshTimeViews() {
        String dayTextStart = "";
        String dayTextEnd = "";

        if (TimeUtils.isSameYear(meetInvite.getBeginTime(), meetInvite.getEndTime())) {
            dayTextStart = TimeUtils.formatMonthDay(meetInvite.getBeginTime());
            dayTextEnd = TimeUtils.formatMonthDay(meetInvite.getEndTime());
        } else {
            dayTextStart = TimeUtils.formatYearMonthDay(meetInvite.getBeginTime());
            dayTextEnd = TimeUtils.formatYearMonthDay(meetInvite.getEndTime());
        }

        String weekDayTextStart = DateFormatter.formatWeekday(meetInvite.getBeginTime());
        String weekDayTextEnd = DateFormatter.formatWeekday(meetInvite.getEndTime());

        startTimeTitleTv.setText(getString(R.string.start_time_label, dayTextStart + " " + weekDayTextStart));
        endTimeTitleTv.setText(getString(R.string.end_time_label, dayTextEnd + " " + weekDayTextEnd));

        String timeTextStart = TimeUtils.formatHourMinute(meetInvite.getBeginTime());
        String timeTextEnd = TimeUtils.formatHourMinute(meetInvite.getEndTime());

        startTimeTv.setText(timeTextStart);
        endTimeTv.setText(timeTextEnd);
    }

    /**
     * The clone is taken before the push-mail reset and the room rebuild, so originalInvite keeps
     * the values the invite arrived with.
     */
    private void setupEditMode() {
        titleTv.setText(getString(R.string.edit_meet_invite));

        if (meetInvite == null) finish();

        originalInvite = meetInvite.clone();

        hideMoreLayout.setVisibility(View.GONE);
        showMoreLayout.setVisibility(View.VISIBLE);

        // Push mail is forced off when no mail account is bound, so the switch cannot show on
        // without a way to send.
        if (CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
            meetInvite.setPushMail(false);
        }

        // Rebuilds a type-4 room choice from the stored room id and address, with the address as
        // the room name. hasMatchingRoom therefore holds until the user edits the address or moves
        // the time outside the saved booking.
        if (meetInvite.getMeetingRoomId() > 0 && !TextUtils.isEmpty(meetInvite.getAddress())) {
            MyBookRoomVo myBookRoomVo = new MyBookRoomVo(meetInvite.getMeetingRoomId());
            RoomVo room = new RoomVo();
            room.setName(meetInvite.getAddress());
            myBookRoomVo.setRoom(room);
            roomChoice = new RoomChoiceVo(4, myBookRoomVo);
        }
    }

    /**
     * Sets the create title and keeps any passed invite, which is how a preset begin time from the
     * calendar launcher survives.
     */
    private void setupCreateMode() {
        titleTv.setText(getString(R.string.create_meet_invite));
        hideMoreLayout.setVisibility(View.GONE);
        showMoreLayout.setVisibility(View.VISIBLE);

        if (meetInvite == null) {
            meetInvite = new MeetInviteVo();
        }

        // Without a preset start, the default begin time is used, the end is set two hours later
        // and the reminder lead is 15 minutes.
        if (meetInvite.getBeginTime() <= 0) {
            //没有预设开始时间就用系统的开始时间
            meetInvite.setBeginTime(TimeUtils.getDefaultBeginTime());
            meetInvite.setEndTime(meetInvite.getBeginTime() + 2 * 60 * 60 * 1000);
            meetInvite.setRemindMin(15);
        } else {
            // With a preset start, the end is two hours later and the lead is the largest of 15,
            // 10, 5 or 0 minutes that fits before the start. For example, a start 12 minutes away
            // gives a delta of 720,000 ms, which is above 600,000, so the lead is 10.
            meetInvite.setEndTime(meetInvite.getBeginTime() + 2 * 60 * 60 * 1000);
            long delta = meetInvite.getBeginTime() - System.currentTimeMillis();
            if (delta > 15 * 60 * 1000) {
                meetInvite.setRemindMin(15);
            } else if (delta > 10 * 60 * 1000) {
                meetInvite.setRemindMin(10);
            } else if (delta > 5 * 60 * 1000) {
                meetInvite.setRemindMin(5);
            } else {
                meetInvite.setRemindMin(0);
            }
        }

        // New invites start with the SMS reminder off; the phone reminder flag is not touched
        // here.
        meetInvite.setRemindType(0);
    }

    /**
     * The further away the start, the more leading entries of remind_array are offered. For
     * example, a start 45 minutes away passes the 30-minute threshold, so 5 labels are offered. A
     * start at or under 5 minutes away offers only the first label.
     */
    private void updatePickerOptions() {
        long delta = meetInvite.getBeginTime() - System.currentTimeMillis();
        if (delta > 24 * 60 * 60 * 1000) {
            pickerData = buildRemindOptions(7);
        } else if (delta > 60 * 60 * 1000) {
            pickerData = buildRemindOptions(6);
        } else if (delta > 30 * 60 * 1000) {
            pickerData = buildRemindOptions(5);
        } else if (delta > 15 * 60 * 1000) {
            pickerData = buildRemindOptions(4);
        } else if (delta > 10 * 60 * 1000) {
            pickerData = buildRemindOptions(3);
        } else if (delta > 5 * 60 * 1000) {
            pickerData = buildRemindOptions(2);
        } else {
            pickerData = buildRemindOptions(1);
        }
        chooseType.setData(pickerData);
    }

    /**
     * Acts only when the stored lead exceeds the time left before the start. It then picks the
     * largest lead strictly shorter than that time. For example, a 60-minute lead with the start
     * 40 minutes away becomes 30.
     */
    private void adjustRemindTime() {
        long remindTime = meetInvite.getRemindMin() * 60 * 1000;
        long deltaTime = meetInvite.getBeginTime() - System.currentTimeMillis();

        if (remindTime > deltaTime) {
            if (1 * 24 * 60 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(24 * 60);
                remindTimeTv.setText(getString(R.string.remind_before_1day));
            } else if (1 * 60 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(60);
                remindTimeTv.setText(getString(R.string.remind_before_60min));
            } else if (30 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(30);
                remindTimeTv.setText(getString(R.string.remind_before_30min));
            } else if (15 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(15);
                remindTimeTv.setText(getString(R.string.remind_before_15min));
            } else if (10 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(10);
                remindTimeTv.setText(getString(R.string.remind_before_10min));
            } else if (5 * 60 * 1000 < deltaTime) {
                meetInvite.setRemindMin(5);
                remindTimeTv.setText(getString(R.string.remind_before_5min));
            } else {
                meetInvite.setRemindMin(0);
                remindTimeTv.setText(getString(R.string.remind_at_time));
            }
        }
    }

    /**
     * count is clamped into 1..7. remind_array must therefore hold at least 7 labels, or index 6 is
     * out of range.
     */
    private List<String> buildRemindOptions(int count) {
        if (count < 1) {
            count = 1;
        }
        if (count > 7) {
            count = 7;
        }

        List<String> options = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            options.add(remindLabels[i]);
        }

        return options;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bindings and the presenter are released after the base teardown, so no presenter
        // callback reaches views that were unbound.
        unbinder.unbind();
        presenter.detach();
    }

    /**
     * Edit mode always asks before leaving. Create mode leaves silently only when body text, voice
     * note and members are all empty; the address, times and attachments are not checked.
     */
    @Override
    public void onBackPressed() {
        if (type == TYPE_EDIT) {
            showExitConfirm();
        } else if (TextHelper.isBlank(meetInvite.getContent()) &&
                TextHelper.isBlank(meetInvite.getVoiceUrl()) &&
                CollectionUtils.isEmpty(meetInvite.getMembers())) {
            finish();
        } else {
            showExitConfirm();
        }
    }

    private void showExitConfirm() {
        TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        if (type == TYPE_EDIT) {
            tv.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            tv.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_meet_invite));
        }
        // Confirming closes the screen without saving; dismissing the dialog keeps the user on the
        // form.
        ConfirmDialog dialog = new ConfirmDialog(this, this::closeActivity);
        dialog.setCustomView(tv);
        dialog.show();
    }

    final void closeActivity() {
        finish();
    }

    /**
     * Refuses new attachments once the total reaches the cap for the current feature state. For
     * example, with feature "1" on and no enterprises the cap is 14, otherwise it is 9.
     */
    @OnClick(R.id.comment_layout)
    public void addComment() {
        int maxFileSize;
        if (AppContext.getInstance().getFeatureManager().isEnabled("1") && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
            maxFileSize = MAX_ATTACHMENT_SIZE_NATIONAL;
        } else {
            maxFileSize = MAX_ATTACHMENT_SIZE_ALL;
        }
        if (!CollectionUtils.isEmpty(attachments) && attachments.size() >= maxFileSize) {
            ToastUtils.show(this, R.string.attachment_file_invalid_count);
            return;
        }
        // The chooser is built once and cached. Its items are fixed by the feature state at first
        // open: the photo item is always there, and the cloud-disk item only when feature "1" is
        // on and no enterprises are cached.
        if (attachmentDialog == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(com.belrebex.base.R.string.mail_att_photo));
            if (AppContext.getInstance().getFeatureManager().isEnabled("1")
                    && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
                list.add(getString(com.belrebex.base.R.string.my_disk1));
            }
            String[] array = list.toArray(new String[list.size()]);
            attachmentDialog = new ListDialog(this, array, this::onAddItemSelected);
        }
        if (!attachmentDialog.isShowing()) {
            attachmentDialog.show();
        }

    }

    /**
     * Position 0 opens the picture selector with the remaining local slots. For example, 4 local
     * pictures leave 9 - 4 = 5. Position 1 allows up to 5 cloud files and also needs the
     * "firstasyncsuccess" preference set.
     */
    final void onAddItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                int availableSize = MAX_ATTACHMENT_SIZE_ALL - countAttachmentsBySource(1);
                if (availableSize > 0) {
                    MultiPictureSelectorActivity.startActivity(this, 0, REQUEST_CAMERA_VOICE, availableSize);
                } else {
                    ToastUtils.show(this, R.string.attachment_pic_invalid_count);
                }
                break;
            case 1:
                int countCloud = MAX_ATTACHMENT_SIZE_CLOUD - countAttachmentsBySource(2);
                if (countCloud > 0) {
                    if (PrefsStore.getInstance().getBoolean("firstasyncsuccess")) {
                        SelectFileForIMActivity.startActivity(CreateOrEditMeetActivity.this, ACTIVITY_RESULT_FOR_CLOUD_FILE);
                    } else {
                        showToast(getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                    }
                } else {
                    ToastUtils.show(this, R.string.attachment_yc_invalid_count);
                }
                break;
        }
        // The chooser is closed for either item, including when a limit toast was shown instead.
        attachmentDialog.dismiss();

    }

    /**
     * Counts attachments whose source equals the given type, either 1 for local or 2 for cloud.
     * The per-source limits in onAddItemSelected are checked against this count.
     */
    private int countAttachmentsBySource(int sourceType) {
        int count = 0;
        for (AttachmentVO attachment : attachments) {
            if (attachment.getSource() == sourceType)
                count++;
        }
        return count;
    }

    @Override
    @OnClick({R.id.right_tv, R.id.back_fi, R.id.text_input_layout, R.id.content_et, R.id.members_layout, R.id.choose_room_tv, R.id.choose_room_fi, R.id.hide_more_layout, R.id.msg_remind_tv, R.id.phone_remind_tv, R.id.remind_time_layout, R.id.start_time_layout})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                hideKeyBoard();
                submit();
                break;

            case R.id.back_fi:
                onBackPressed();
                break;

            case R.id.text_input_layout:
            case R.id.content_et: {
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                } else {
                    inputBar.setVisible(true);
                }
                break;
            }

            case R.id.members_layout: {
                DensityUtil.hideSoftInput(this, contentEt);
                DensityUtil.hideSoftInput(this, addressEt);
                // With no members yet, the person picker opens empty. Otherwise the current
                // members are passed as a preselection. Long.valueOf needs each stored uid to be a
                // numeric string.
                if (meetInvite.getMembers() == null || meetInvite.getMembers().isEmpty()) {
                    SelectPersonActivity.startCommonActivityForResult(this, 1, 500, 1, 51, ACTIVITY_RESULT_FOR_MEMBERS);
                } else {
                    List<UserVo> selectedUserList = new ArrayList<>();
                    for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                        UserVo userVo = new UserVo();
                        userVo.uid = Long.valueOf(member.getUid());
                        userVo.name = member.getName();

                        selectedUserList.add(userVo);
                    }
                    SelectReceiverActivity.startCommonActivityForResult(this, 1, 500, 1, 51, selectedUserList, ACTIVITY_RESULT_FOR_MEMBERS);
                }
                break;
            }

            case R.id.choose_room_tv:
            case R.id.choose_room_fi: {
                MobclickAgent.onEvent(this, "workbench_meetinginvite_choosemeetingroom");
                com.belrebex.qoffice.file.EventLogger.logEvent(2594);
                // A room whose name no longer matches the address is dropped before opening the
                // picker, so the picker does not preselect a room the form has already moved away
                // from.
                if (!hasMatchingRoom()) {
                    roomChoice = null;
                }

                ChooseRoomActivity.startActivity(this, orgId, meetInvite.getBeginTime(), meetInvite.getEndTime(), roomChoice, ACTIVITY_RESULT_FOR_CHOOSE_ROOM);
                break;
            }

            case R.id.hide_more_layout: {
                hideMoreLayout.setVisibility(View.GONE);
                showMoreLayout.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.remind_time_layout: {
                // Preselects the label currently shown, so the picker opens on the active lead.
                // The input bar is hidden so the two bottom panels do not overlap.
                chooseType.setSelected(remindTimeTv.getText().toString());
                chooseType.setVisibility(View.VISIBLE);
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                }
                break;
            }

            case R.id.msg_remind_tv: {
                // Toggles the SMS reminder between types 1 and 0 and restyles the button directly,
                // without a full refreshUi.
                if (meetInvite.getRemindType() == 1) {
                    meetInvite.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    meetInvite.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
            }

            case R.id.phone_remind_tv: {
                if (meetInvite.getIsVoiceRemind()) {
                    meetInvite.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    meetInvite.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
            }
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The order is: body or
     * voice present, start valid, end not before start, at least one member, body at most 1000
     * characters, address at most 100.
     */
    private void submit() {
        if (TextHelper.isBlank(meetInvite.getContent()) && TextHelper.isBlank(meetInvite.getVoiceUrl())) {
            showToast(getString(R.string.meet_content_check));
            return;
        }

        if (DateFormatter.isBeforeLogin(meetInvite.getBeginTime())) {
            showToast(getString(R.string.begin_time_overdue));
            return;
        }

        if (meetInvite.getEndTime() < meetInvite.getBeginTime()) {
            showToast(getString(R.string.end_time_smaller));
            return;
        }

        if (CollectionUtils.isEmpty(meetInvite.getMembers())) {
            showToast(getString(R.string.meet_members_check));
            return;
        }

        if (contentEt.getText().length() > 1000) {
            showToast(getString(R.string.meet_invite_content_exceed, 1000));
            return;
        }

        if (addressEt.getText().length() > 100) {
            showToast(getString(R.string.meet_invite_address_exceed));
            return;
        }

        // A room whose name no longer equals the address is not sent to the presenter.
        if (!hasMatchingRoom()) {
            roomChoice = null;
        }

        switch (type) {
            case TYPE_CREATE:
            case TYPE_CREATE_BY_MEETING_ROOM: {
                // The reminder instant must not be in the past. For example, a 10:00 start with a
                // 15-minute lead reminds at 9:45, so submitting at 9:50 is rejected until a
                // shorter lead is chosen.
                if (System.currentTimeMillis() > meetInvite.getBeginTime() - meetInvite.getRemindMin() * 60 * 1000) {
                    showToast(getString(R.string.remind_time_early_now));
                    return;
                }
                MobclickAgent.onEvent(this, "workbench_meetinginvite_submit_click");
                com.belrebex.qoffice.file.EventLogger.logEvent(2513);
                presenter.createMeeting(meetInvite, attachments, commentTextEt.getText().toString(), roomChoice);
                break;
            }

            case TYPE_EDIT: {
                //检查正式提交
                if (DateFormatter.isBeforeLogin(originalInvite.getBeginTime())) {
                    showToast(getString(R.string.edit_overdue));
                    finish();
                    return;
                }
                showEditConfirm();
            }
        }

    }

    /**
     * The edit is sent only after this confirmation; submitEdit runs from the dialog's confirm
     * callback.
     */
    private void showEditConfirm() {
        TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        tv.setText(getText(com.belrebex.base.R.string.dialog_confirm_edit_meet_invite));
        ConfirmDialog dialog = new ConfirmDialog(this, this::submitEdit);
        dialog.setCustomView(tv);
        dialog.show();
    }

    final void submitEdit() {
        presenter.editMeeting(meetInvite, originalInvite, roomChoice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are processed here. Mail binding is handled further down so that
        // a cancelled binding can still reset the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_FOR_MEMBERS:
                    // The member list is cleared and rebuilt from the picker result, so deselected
                    // people disappear. A null result leaves the list empty.
                    ArrayList<UserVo> selectedUserList = data.getParcelableArrayListExtra("userList");

                    if (meetInvite.getMembers() == null) {
                        meetInvite.setMembers(new ArrayList<>());
                    }

                    meetInvite.getMembers().clear();

                    if (selectedUserList != null) {
                        for (UserVo userVo : selectedUserList) {
                            // The creator is removed by comparing the uid as a string with
                            // getUid. The member list is rebuilt from scratch on every pick, so
                            // members who were deselected disappear.
                            if (!(userVo.uid + "").equals(AccountManager.getInstance().getUid())) {//创建者排除在外
                                MeetInviteMemberVo member = new MeetInviteMemberVo();
                                member.setUid(String.valueOf(userVo.uid));
                                // In edit mode, a member equal (by MeetInviteMemberVo.equals) to
                                // one on the original invite keeps that entry's name, reply and
                                // status data. Re-picking an existing attendee therefore does not
                                // reset their response.
                                if (type == TYPE_EDIT && originalInvite != null && !CollectionUtils.isEmpty(originalInvite.getMembers()) && originalInvite.getMembers().contains(member)) {
                                    int index = originalInvite.getMembers().indexOf(member);
                                    MeetInviteMemberVo originalMember = originalInvite.getMembers().get(index);
                                    member.setName(originalMember.getName());
                                    member.setRemind(originalMember.isRemind());
                                    member.setDelete(originalMember.isDelete());
                                    member.setStatus(originalMember.getStatus());
                                    member.setBindingMail(originalMember.isBindingMail());
                                    member.setGmtReply(originalMember.getGmtReply());
                                    member.setReply(originalMember.getReply());
                                } else {
                                    // Newly added people get the picker's name, reminders on, no
                                    // reply and status 0.
                                    member.setName(userVo.name);
                                    member.setRemind(true);
                                    member.setDelete(false);
                                    member.setStatus(0);
                                    member.setBindingMail(false);
                                    member.setGmtReply(0);
                                    member.setReply(null);
                                }
                                meetInvite.getMembers().add(member);
                            }
                        }
                    }
                    refreshMemberAvatars();
                    break;
                case ACTIVITY_RESULT_FOR_CLOUD_FILE: {
                    // The disk entry and its file name come back in separate extras.
                    // addCloudAttachment ignores a name that is already attached from the cloud,
                    // but the comment field is revealed either way.
                    DiskVo info = data.getParcelableExtra("info");
                    String path = data.getStringExtra("content");
                    addCloudAttachment(info, path);
                    commentTextEt.setVisibility(View.VISIBLE);
                    commentBottomLine.setVisibility(View.VISIBLE);
                    scrollView.post(this::scrollToBottom);
                    break;
                }

                case REQUEST_CAMERA_VOICE: {
                    // Only the picked paths are added. The comment field and its line are revealed
                    // and the scroll happens even when the selection was empty.
                    String[] photos = data.getStringArrayExtra("bitmapUrls");
                    if (photos != null && photos.length > 0) {
                        addLocalAttachments(photos);
                    }
                    commentTextEt.setVisibility(View.VISIBLE);
                    commentBottomLine.setVisibility(View.VISIBLE);
                    scrollView.post(this::scrollToBottomDelayed);
                    break;
                }
                case ACTIVITY_RESULT_FOR_CHOOSE_ROOM: {
                    // A type-4 result copies the booking's room name and booking id into the
                    // invite. A type-5 result sets only the address and leaves the room id
                    // unchanged.
                    roomChoice = (RoomChoiceVo) data.getSerializableExtra("roomChoiceVo");
                    if (roomChoice.getType() == 4) {
                        MyBookRoomVo myBookRoomVo = roomChoice.getMyBookRoomVo();
                        meetInvite.setAddress(myBookRoomVo.getRoom().getName());
                        meetInvite.setMeetingRoomId(myBookRoomVo.getBid());
                    } else if (roomChoice.getType() == 5) {
                        meetInvite.setAddress(roomChoice.getRoomVo().getName());
                    }

                    long beginTime = data.getLongExtra("beginTime", -1);
                    long endTime = data.getLongExtra("endTime", -1);

                    // The picker's times replace the invite's only when both extras are present
                    // and positive; -1 means absent.
                    if (beginTime > 0 && endTime > 0) {
                        meetInvite.setBeginTime(beginTime);
                        meetInvite.setEndTime(endTime);
                    }

                    refreshUi();
                    break;
                }
            }
        }

        // Mail binding result: on success the switch and push mail are turned on, and on any other
        // result both are turned back off.
        if (requestCode == ACTIVITY_RESULT_FOR_PUSH_MAIL) {
            if (resultCode == RESULT_OK) {
                //成功绑定邮箱
                mailSbtn.setChecked(true);
                meetInvite.setPushMail(true);
            } else {
                mailSbtn.setChecked(false);
                meetInvite.setPushMail(false);
            }
        }

    }

    final void scrollToBottomDelayed() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    final void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Skips a cloud file whose name already appears among the cloud attachments. The file type is
     * the text after the last dot, for example "plan.v2.pdf" gives "pdf"; a name without a dot
     * uses the whole name.
     */
    private void addCloudAttachment(DiskVo vo, String fileName) {
        for (AttachmentVO mailAttachmentVo : attachments) {
            if (mailAttachmentVo.getSource() == 2 && mailAttachmentVo.getName().equals(fileName)) {
                return;
            }
        }

        AttachmentVO attachment = new AttachmentVO();
        attachment.setName(fileName);
        attachment.setFileSize(vo.getFileSize());
        attachment.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
        attachment.setSource(2);

        //从云盘来的文件没有localPath，需要拼一个originalUrl
        CloudFile file = new CloudFile();
        file.setFid(vo.getFileId());
        file.setUid(vo.getUserId());
        attachment.setOriginalUrl(JsonUtil.toJson(file));

        attachments.add(attachment);
        addAttachmentView(attachment);
    }

    /**
     * Adds each picked path once, matching by file name among the local attachments. The size is
     * read with File.length, which gives 0 for a path that does not exist.
     */
    private void addLocalAttachments(String[] files) {
        //本地文件
        for (String file : files) {
            String fileName = FileIconResolver.getFileName(file);
            boolean exist = false;
            for (AttachmentVO mailAttachmentVo : attachments) {
                if (mailAttachmentVo.getSource() == 1 && mailAttachmentVo.getName().equals(fileName)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                AttachmentVO attachment = new AttachmentVO();
                attachment.setName(fileName);
                attachment.setFileSize(new File(file).length());
                attachment.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
                attachment.setSource(1);
                attachment.setLocalPath(file);

                attachments.add(attachment);

                addAttachmentView(attachment);
            }
        }
    }

    /**
     * Each attachment gets one inflated row in the comment area. Its delete control captures both
     * the row and the attachment, so one tap removes both together.
     */
    private void addAttachmentView(AttachmentVO attachment) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_meet_pic_attachment, commentFileLayout, false);

        ImageView icon = (ImageView) view.findViewById(R.id.fileType);
        TextView nameTv = (TextView) view.findViewById(com.belrebex.base.R.id.tv_title);
        TextView sizeTv = (TextView) view.findViewById(R.id.tv_size);
        View cancelBtn = view.findViewById(R.id.fi_delete);

        icon.setImageResource(FileIconResolver.getIconRes(attachment.getName()));
        nameTv.setText(attachment.getName());
        sizeTv.setText(FileSizeFormatter.formatSize(attachment.getFileSize()));
        commentFileLayout.addView(view);
        cancelBtn.setOnClickListener(v -> removeAttachment(view, attachment, v));
    }

    /**
     * Removes the row from the layout and the attachment from the list passed to createMeeting,
     * keeping the two in step.
     */
    void removeAttachment(View view, AttachmentVO attachment, View v1) {
        MobclickAgent.onEvent(this, "task_taskdetail_comment_attachment_delete_click");
        com.belrebex.qoffice.file.EventLogger.logEvent(1466);
        commentFileLayout.removeView(view);
        attachments.remove(attachment);
    }

    /**
     * All avatars and the counter are hidden first, then the first one to three members are filled
     * in. With more than three, the count label shows the total, for example 5 with three avatars.
     * The add icon also switches between its empty and filled glyphs.
     */
    private void refreshMemberAvatars() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        List<MeetInviteMemberVo> members = meetInvite.getMembers();
        if (!CollectionUtils.isEmpty(members)) {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
            switch (members.size()) {
                case 1: {
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                }

                case 2: {
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                }

                case 3: {
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                }

                default: {
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());

                    membersCountTv.setText(String.format(getString(R.string.task_member_more), members.size()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
        }
    }

    /**
     * A booking failure clears the address and redraws. hasMatchingRoom then no longer holds, so
     * the room is dropped at the next pick or submit.
     */
    @Override
    public void onBookError(int errorCode, String message) {
        showToast(message);

        meetInvite.setAddress("");

        refreshUi();
    }

    /**
     * A booking-based create returns the invite's meeting room id as "bookId"; other creates
     * return the begin time as "createTime".
     */
    @Override
    public void finishCreate(long bookId) {
        showToast(getString(com.belrebex.base.R.string.create_successful));
        Intent intent = new Intent();
        if (type == TYPE_CREATE_BY_MEETING_ROOM) {
            intent.putExtra("bookId", meetInvite.getMeetingRoomId());
        } else {
            intent.putExtra("createTime", meetInvite.getBeginTime());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the edited invite to the caller under "edit_meetInviteVo" before closing.
     */
    @Override
    public void finishEdit() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("edit_meetInviteVo", meetInvite);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Presenter errors are shown as a toast; the form and its model stay as they were.
     */
    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * The presenter calls showLoading and hideLoading around its requests, and they map to the
     * base activity's progress dialog.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
