/*
 * Builds the screen where a team or event reminder is created or edited, with text, an optional
 * voice clip, members, a remind time, remind options and mail push. The static starters put a mode
 * (1 create, 2 edit) and an optional TeamRemindVo into the Intent. onCreate reads them, prepares
 * remindVo for that mode, wires listeners and paints the views from remindVo. From then on every
 * control writes straight into remindVo, and submit validates it before handing it to the
 * presenter. In edit mode a snapshot copy is kept so the presenter gets both versions and member
 * picks can reuse the old member data. The presenter reports back through the View callbacks at
 * the end of the class.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.mail.util.MailActionHelper;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布/编辑群提醒
 */
public class CreateOrEditTeamRemindActivity extends SwipeBackActivity implements TeamRemindContract.View {

    private Unbinder unbinder;
    /**
     * Built with this activity as its view in onCreate and destroyed in onDestroy; it receives
     * remindVo on submit and answers through finishCreate, finishEdit, showError, showLoading and
     * hideLoading.
     */
    private TeamRemindPresenter presenter;
    /**
     * 类型，1：发布 2：编辑
     */
    private int typeMode;
    /**
     * 群提醒对象
     */
    private TeamRemindVo remindVo;
    /**
     * 群提醒原始对象，用于编辑模式
     */
    private TeamRemindVo originalVo;

    /**
     * ButterKnife fills these fields in onCreate, after setContentView, and releases them in
     * onDestroy, so they are usable only between those two calls.
     */
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.text_limit_tv)
    TextView textLimitTv;
    /**
     * This view id comes from the base module's R class, unlike most ids here.
     */
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    /**
     * Only three avatar slots exist; refreshMembers fills them in list order and shows a count
     * text when there are more members.
     */
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.hide_more_layout)
    LinearLayout hideMoreLayout;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.show_more_layout)
    LinearLayout showMoreLayout;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_arrow_iv)
    View remindTimeArrowIv;
    @BindView(R.id.msg_remind_layout)
    RelativeLayout msgRemindLayout;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.mail_layout)
    RelativeLayout mailLayout;
    @BindView(R.id.mail_sbtn)
    SwitchButton mailSbtn;
    @BindView(R.id.input_bar)
    InputBar inputBar;

    /**
     * Created on the first tap of the time row and then reused, so later opens show the dialog's
     * own last state and do not re-read remindVo's time.
     */
    private DateTimeWheelDialog timePicker;

    /**
     * 创建事件提醒
     */
    public static void createEventActivity(Context context){
        // Starts creation of an event reminder (type 5) from a fresh object, with no preset time
        // or content.
        TeamRemindVo remindVo = new TeamRemindVo();
        remindVo.setType(5);
        createEventActivity(context, remindVo);
    }


    /**
     * A null remindVO is allowed and is just passed on, so setupCreateMode makes a new object.
     * This uses startActivity, so the caller gets no result back.
     */
    public static void createEventActivity(Context context, TeamRemindVo remindVO) {
        if (remindVO != null) {
            remindVO.setType(5);
        }
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamRemindVo", remindVO);
        context.startActivity(intent);
    }


    /**
     * Sends only the type, under the "teamremidType" key and without a TeamRemindVo, so
     * setupCreateMode makes a new object and applies this type.
     */
    public static void startCreateActivityForResult(Activity context, int type, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamremidType", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Presets both time and type. setupCreateMode keeps a time above zero and only replaces zero
     * or negative times with the current time.
     */
    public static void startCreateActivityForResult(Activity context, int type, long time, int requestCode) {
        TeamRemindVo teamRemindVo = new TeamRemindVo();
        teamRemindVo.setRemindTime(time);
        teamRemindVo.setType(type);
        startCreateActivityForResult(context, teamRemindVo, requestCode);
    }


    /**
     * Create mode for a caller that prepared its own object; content, members and fromSource in it
     * are kept and shown.
     */
    public static void startCreateActivityForResult(Activity context, TeamRemindVo remindVO, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamRemindVo", remindVO);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode requires a non-null remindVO; setupEditMode finishes the screen right away when it
     * is missing.
     */
    public static void startEditActivityForResult(Activity context, TeamRemindVo remindVO, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 2);
        intent.putExtra("teamRemindVo", remindVO);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before the setup
        // methods, because they write to the bound views.
        setContentView(R.layout.activity_create_teamremind);
        unbinder = ButterKnife.bind(this);
        presenter = new TeamRemindPresenter(this);

        // A missing extra gives null here and mode 0; mode 0 goes to the default branch, which
        // calls finish.
        remindVo = (TeamRemindVo) getIntent().getSerializableExtra("teamRemindVo");
        typeMode = getIntent().getIntExtra("typeMode", 0);
        switch (typeMode) {
            case 1:
                setupCreateMode();
                break;
            case 2:
                setupEditMode();
                // setupEditMode has already called finish for a null object, and this return skips
                // bindListeners and refreshContent, which would dereference remindVo.
                if (remindVo == null) {
                    return;
                }
                break;
            default:
                finish();
                break;
        }
        // Listeners are attached before refreshContent fills the text, so the counter watcher runs
        // on the initial content too.
        bindListeners();
        refreshContent();
        // Sets the text size of the three member avatars.
        member1AvatarView.setTextSize(10);
        member2AvatarView.setTextSize(10);
        member3AvatarView.setTextSize(10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only when the clip is visible and has a recorded path, so an empty or
        // hidden record view is left alone.
        if (recordView.isShown() && !TextHelper.isBlank(recordView.getmRecordPath())) {
            // 离开页面时停止播放
            recordView.stop();
        }
    }

    /**
     * Sets titles and hints by reminder type (5 means event, anything else team) and snapshots the
     * incoming object before any change.
     */
    private void setupEditMode() {
        if (remindVo == null) {
            finish();
            return;
        }
        if (remindVo.getType() == 5) {
            titleTv.setText(getString(R.string.edit_event_remind));
            contentEt.setHint(R.string.edit_event_remind);
        } else {
            titleTv.setText(getString(R.string.edit_team_remind));
            contentEt.setHint(R.string.edit_team_remind);
        }
        // The clone is taken before the mail flag is cleared below or the user edits anything, so
        // originalVo stays the server version for saveEdit and member merging.
        originalVo = remindVo.clone();

        hideMoreLayout.setVisibility(View.GONE);
        // Edit mode always starts with the extra options visible.
        showMoreLayout.setVisibility(View.VISIBLE);

        //未绑定邮箱时关闭邮件推送
        if (CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
            // This keeps a mail push that cannot be delivered from appearing as enabled:
            // refreshContent then shows the switch as off.
            remindVo.setPushMail(false);
        }
    }

    /**
     * Makes sure remindVo exists and has a time, then sets the texts for the chosen type; remind
     * type is always reset to 0 here.
     */
    private void setupCreateMode() {
        hideMoreLayout.setVisibility(View.GONE);
        showMoreLayout.setVisibility(View.VISIBLE);

        if (remindVo == null) {
            remindVo = new TeamRemindVo();
            // -1 means no type was passed, and the new object keeps its default type.
            int type = getIntent().getIntExtra("teamremidType", -1);
            if (type != -1) {
                remindVo.setType(type);
            }
        }

        if (remindVo.getType() == 5) {
            titleTv.setText(R.string.create_event_remind);
            contentEt.setHint(R.string.create_event_remind_hint);
        } else {
            titleTv.setText(R.string.create_team_remind);
            contentEt.setHint(R.string.create_team_remind_hint);
        }

        if (remindVo.getRemindTime() <= 0) {
            // For example, a caller time of 0 becomes the current time, and a positive preset time
            // is kept as is.
            remindVo.setRemindTime(TimeUtils.now());
        }

        //默认不开启消息提醒
        remindVo.setRemindType(0);

        // Runs once per onCreate. The content is wrapped in the mail-source label format string
        // before refreshContent puts it into the editor.
        if (remindVo.getFromSource() == 1) {
            //来自邮件时加上来源标签
            remindVo.setContent(getString(com.belrebex.base.R.string.label_from_mail, remindVo.getContent()));
        }
    }

    /**
     * Paints every section from remindVo. It runs after setup and again from showError, so a
     * failed request repaints the form from the object's current state.
     */
    private void refreshContent() {
        if (!TextUtils.isEmpty(remindVo.getVoiceUrl())) {
            // The stored wave is a list, so it is turned back into an array for the view;
            // onVoiceRecorded does the reverse.
            recordView.setVoice(remindVo.getVoiceUrl(), remindVo.getVoiceLength(), CollectionUtils.toArray(remindVo.getVoiceWave()));
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(remindVo.getContent())) {
            contentEt.setText(ContentFormatter.formatContent(this, remindVo.getContent()));
            // The cursor goes to an offset equal to the raw content length, which puts it after
            // the text.
            contentEt.setSelection(remindVo.getContent().length());
        }

        refreshMembers();

        // A time of zero or less leaves the label untouched; in create mode setup has already
        // replaced such a time.
        if (remindVo.getRemindTime() > 0) {
            remindTimeTv.setText(TimeUtils.formatTime(remindVo.getRemindTime()));
        }

        //提醒方式
        if (remindVo.getRemindType() == 1) {
            // Remind type 1 means selected (filled) style and anything else the unselected style;
            // the msg_remind_tv click branch uses the same colours and backgrounds.
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }
        //语音提醒
        if (remindVo.getIsVoiceRemind()) {
            // Same selected/unselected styling, driven by the voice-remind flag.
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        //邮件提醒
        mailSbtn.setOnCheckedChangeListener(null);
        // The listener was cleared just above so this programmatic setChecked does not run
        // onPushMailChanged, which would log a click or open mail setup. It is put back right
        // after.
        if (remindVo.isPushMail()) {
            mailSbtn.setChecked(true);
        } else {
            mailSbtn.setChecked(false);
        }
        mailSbtn.setOnCheckedChangeListener(CheckedChangeAdapter.create(this));

        // The mail row is hidden whenever the enterprise cache has enterprises; the pushMail flag
        // itself is not changed here.
        if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
            mailLayout.setVisibility(View.GONE);
        } else {
            mailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every avatar and the count first, then shows only what the member count needs, so a
     * shorter list never leaves old avatars on screen. Example: five members fill the three
     * avatars with members 0 to 2 and show the count text formatted with 5.
     */
    private void refreshMembers() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
        List<TeamRemindMemberVo> members = remindVo.getMembers();
        if (!CollectionUtils.isEmpty(members)) {
            // With members present the add icon becomes the next-step icon; an empty or null list
            // switches it back to the add icon.
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
            switch (members.size()) {
                case 1:
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                // Covers four or more members; three avatars plus the total count.
                default:
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    membersCountTv.setText(String.format(getString(R.string.task_member_more), members.size()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_tianjia);
        }
    }

    /**
     * Connects scroll, voice delete, text, mail switch, emoji and voice recording events to this
     * activity. Called once from onCreate.
     */
    private void bindListeners() {
        scrollView.setOnScrollListener(ScrollCallbackBinder.create(this));
        recordView.setDeleteClickListener(RecordProgressAdapter.create(this));

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter turns the caution colour past 200 characters and is shown only from
                // 170. Example: 205 characters formats the label with 205, highlights the 3 digits
                // of "205" in the caution colour and shows it; 150 characters hides it.
                String text = getString(R.string.team_remind_content_length, s.length());
                String textColorString = "" + s.length();
                if (s.length() > 200) {
                    CharSequence spannableString = TextHelper.highlightText(text, textColorString.length(),
                            getResources().getColor(com.belrebex.base.R.color.c_caution),
                            getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(spannableString);
                } else {
                    CharSequence spannableString = TextHelper.highlightText(text, textColorString.length(),
                            getResources().getColor(R.color.c_33),
                            getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(spannableString);
                }
                if (s.length() < 170) {
                    textLimitTv.setVisibility(View.GONE);
                } else {
                    textLimitTv.setVisibility(View.VISIBLE);
                }
                // Every edit is copied into remindVo, so submit and onBackPressed check the object
                // and not the view, apart from the 200-character check in submit.
                remindVo.setContent(s.toString());
            }
        });

        // refreshContent detaches and reattaches this same kind of listener later in onCreate, so
        // the one set here is replaced.
        mailSbtn.setOnCheckedChangeListener(CheckedChangeAdapter.create(this));

        // The input bar works on the content editor, so emoji keys insert at its cursor.
        inputBar.setInputEditText(contentEt);
        inputBar.setSmileBar(new SmilePageAdapter.SmileClickListener() {
            @Override
            public void onSmileClick(String smileKey) {
                contentEt.insertText(smileKey);
            }

            @Override
            public void onDeleteClick() {
                // Emoji-panel delete sends a single delete-key down event to the editor, so it
                // behaves like pressing the hardware delete key once.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEt.dispatchKeyEvent(keyEventDown);
            }
        });
        // Finished recordings come back through onVoiceRecorded.
        inputBar.setRecordCompleteListener(AudioRecordAdapter.create(this));

    }

    /**
     * Closes the emoji/record bar only if it is showing.
     */
    final void hideInputBar() {
        if (inputBar.isShown()) {
            inputBar.setVisible(false);
        }
    }

    /**
     * Clears only the voice data in remindVo; the record view's visibility is not changed here.
     */
    final void clearVoice() {
        remindVo.setVoiceUrl(null);
        remindVo.setVoiceLength(0);
        remindVo.setVoiceWave(null);
    }

    /**
     * Every switch change is logged, under event names that depend on the reminder kind. Turning
     * it on sets pushMail only when a mail account exists. Otherwise it opens mail setup with
     * request 10001, and onActivityResult then sets both the switch and the flag. Turning it off
     * always clears the flag.
     */
    final void onPushMailChanged(CompoundButton buttonView, boolean isChecked) {
        //发送邮件点击次数
        if (remindVo.isEventremind()) {
            MobclickAgent.onEvent(this, "workbench_issues_sendemail_click");
            EventLogger.logEvent(2560);
        } else {
            MobclickAgent.onEvent(this, "workbench_teamnotice_sendemail_click");
            EventLogger.logEvent(2559);
        }
        if (isChecked) {
            if (!CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
                remindVo.setPushMail(true);
            } else {
                MailActionHelper.startMailSetup(this, 10001);
            }
        } else {
            remindVo.setPushMail(false);
        }
    }

    /**
     * Stores the clip in remindVo, with the wave kept as a list, and shows it at once in the
     * record view from the raw array.
     */
    final void onVoiceRecorded(String path, int length, int[] wave) {
        remindVo.setVoiceUrl(path);
        remindVo.setVoiceLength(length);
        remindVo.setVoiceWave(CollectionUtils.fromIntArray(wave));
        recordView.setVisibility(View.VISIBLE);
        recordView.setVoice(path, length, wave);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the presenter is destroyed; any presenter callback after this
        // point would reach unbound fields.
        super.onDestroy();
        unbinder.unbind();
        presenter.destroy();
    }

    @Override
    public void onBackPressed() {
        // Edit mode always asks before leaving. Create mode closes without asking when both text
        // and voice are blank, and asks otherwise.
        if (typeMode == 2) {
            showCancelDialog();
            return;
        }
        if (TextHelper.isBlank(remindVo.getContent()) && TextHelper.isBlank(remindVo.getVoiceUrl())) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        // The inflated layout root is cast straight to TextView, so dialog_text_view must have a
        // TextView as its root.
        View valuesView = View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        TextView valuesTxt = (TextView) valuesView;

        // Edit mode uses the generic unfinished-content text; create mode picks the event or team
        // wording by type 5.
        if (typeMode == 2) {
            valuesTxt.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            if (remindVo.getType() == 5) {
                valuesTxt.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_event_remind));
            } else {
                valuesTxt.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_team_remind));
            }
        }

        // The confirm action is handled by CreateConfirmAdapter, built with this activity.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, CreateConfirmAdapter.create(this));
        confirmDialog.setCustomView(valuesTxt);
        confirmDialog.show();
    }

    /**
     * Package-level wrapper around finish.
     */
    final void closeScreen() {
        finish();
    }

    @Override
    @OnClick({R.id.right_tv, R.id.back_fi, R.id.content_et, R.id.text_input_layout, R.id.msg_remind_tv, R.id.phone_remind_tv,
            R.id.remind_time_layout, R.id.members_layout, R.id.hide_more_layout})
    public void onClick(View view) {
        // One handler for all clickable views listed in the annotation; ids not handled in a case
        // do nothing.
        switch (view.getId()) {
            case R.id.right_tv:
                // The keyboard is hidden before validation, so any error toast is not behind it.
                hideKeyBoard();
                submit();
                break;
            case R.id.back_fi:
                onBackPressed();
                break;
            case R.id.text_input_layout:
            case R.id.content_et:
                // A tap on the editor or its container toggles the emoji/record bar.
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                } else {
                    inputBar.setVisible(true);
                }
                break;

            case R.id.members_layout:
                // With no members a fresh picker opens. Otherwise the current members are passed
                // in as preselected users. Both use request code 10000, which onActivityResult
                // handles. Member uids must be numeric strings, because Long.valueOf throws on
                // anything else.
                DensityUtil.hideSoftInput(CreateOrEditTeamRemindActivity.this, contentEt);
                if (remindVo.getMembers() == null || remindVo.getMembers().isEmpty()) {
                    SelectPersonActivity.startCommonActivityForResult(this, 1, 500,
                            1, 51, 10000);
                } else {
                    List<UserVo> users = new ArrayList<>();
                    for (TeamRemindMemberVo uVo : remindVo.getMembers()) {
                        UserVo userVo = new UserVo();
                        userVo.uid = Long.valueOf(uVo.getUid());
                        userVo.name = uVo.getName();
                        users.add(userVo);
                    }

                    SelectReceiverActivity.startCommonActivityForResult(this, 1, 500,
                            1, 51, users, 10000);
                }
                break;
            case R.id.hide_more_layout:
                // Shows the extra options; both setup methods already do this, so it only matters
                // if the collapsed row is shown again.
                hideMoreLayout.setVisibility(View.GONE);
                showMoreLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.remind_time_layout:
                // The bar is closed first, so it does not stay open under the time dialog.
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                }
                if (timePicker == null) {
                    timePicker = new DateTimeWheelDialog(this, TimeSelectedAdapter.create(this));
                    timePicker.show();
                    // The initial time is set only when the dialog is first created, after show.
                    timePicker.setTime(remindVo.getRemindTime());
                } else {
                    timePicker.show();
                }

                break;
            case R.id.msg_remind_tv:
                // Toggles remind type between 1 and 0 and repaints the button to match
                // refreshContent's styling.
                if (remindVo.getRemindType() == 1) {
                    remindVo.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    remindVo.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
            case R.id.phone_remind_tv:
                // Toggles the voice-remind flag the same way, with the same styling rules.
                if (remindVo.getIsVoiceRemind()) {
                    remindVo.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    remindVo.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
        }
    }

    /**
     * Parses the picked string into a time and rejects it with a toast when
     * DateFormatter.isBeforeLogin reports true. Otherwise it stores the time and shows the picked
     * string exactly as chosen, not reformatted.
     */
    final void onRemindTimeChosen(String time) {
        long remindTime = TimeUtils.parseTime(time);
        if (DateFormatter.isBeforeLogin(remindTime)) {
            showToast(getString(R.string.remind_time_overdue));
        } else {
            remindVo.setRemindTime(remindTime);
            remindTimeTv.setText(time);
        }
    }

    /**
     * 发布群提醒
     */
    private void submit() {
        // Checks run in order and only the first failure shows a toast: text or voice required,
        // time above zero, at least one member, at most 200 characters, time not in the past.
        // Example: 210 characters with members and a future time fails only the length check, with
        // the toast formatted with 200.
        if (TextHelper.isBlank(remindVo.getContent()) && TextHelper.isBlank(remindVo.getVoiceUrl())) {
            if (remindVo.getType() == 5) {
                showToast(getString(R.string.event_remind_content_check));
            } else {
                showToast(getString(R.string.team_remind_content_check));
            }
        } else if (remindVo.getRemindTime() <= 0) {
            showToast(getString(R.string.team_remind_remind_time_check));
        } else if (CollectionUtils.isEmpty(remindVo.getMembers())) {
            showToast(getString(R.string.team_remind_memebers_check));
        } else if (contentEt.getText().length() > 200) {
            showToast(getString(R.string.meet_invite_content_exceed, 200));
        } else if (remindVo.getRemindTime() < System.currentTimeMillis()) {
            showToast(getString(R.string.remind_time_early_now));
        } else if (typeMode == 1) {
            // The create request goes out right away, and the click is logged only for types 2 and
            // 5.
            presenter.createRemind(remindVo);
            if (remindVo.getType() == 2) {
                //群提醒点击发布的次数
                MobclickAgent.onEvent(CreateOrEditTeamRemindActivity.this, "workbench_teamnotice_submit_click");
                EventLogger.logEvent(2516);
            } else if (remindVo.getType() == 5) {
                //事件提醒点击发布的次数
                MobclickAgent.onEvent(CreateOrEditTeamRemindActivity.this, "workbench_issues_submit_click");
                EventLogger.logEvent(2515);
            }
        } else if (typeMode == 2) {
            // Edit mode needs confirmation; the confirm action eventually reaches saveEdit.
            showConfirmEditDialog();
        }
    }

    /**
     * 显示确认编辑Dialog
     */
    private void showConfirmEditDialog() {
        // Same TextView cast as in showCancelDialog; the text depends on type 5 versus any other
        // type.
        View valuesView = View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        TextView valuesTxt = (TextView) valuesView;
        if (remindVo.getType() == 5) {
            valuesTxt.setText(getString(com.belrebex.base.R.string.dialog_confirm_edit_event_remind));
        } else {
            valuesTxt.setText(getString(com.belrebex.base.R.string.dialog_confirm_edit_team_remind));
        }


        ConfirmDialog confirmDialog = new ConfirmDialog(this, EditConfirmAdapter.create(this));
        confirmDialog.setCustomView(valuesTxt);
        confirmDialog.show();
    }

    /**
     * Sends both the edited object and the snapshot from setupEditMode; in create mode originalVo
     * is never set.
     */
    final void saveEdit() {
        presenter.editRemind(remindVo, originalVo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the person picker (10000) updates members; mail setup is
        // handled separately below for any result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000://选择人员
                    // The member list is rebuilt from scratch from the picker result, leaving out
                    // the current user by comparing uids as strings. Nothing is de-duplicated
                    // here. A null result list leaves the members empty.
                    List<UserVo> receiveUserList = data.getParcelableArrayListExtra("userList");
                    if (remindVo.getMembers() == null) {
                        remindVo.setMembers(new ArrayList<>());
                    }
                    remindVo.getMembers().clear();
                    if (receiveUserList != null) {
                        for (UserVo vo : receiveUserList) {
                            //避免添加自己
                            if (!("" + vo.uid).equals(AccountManager.getInstance().getUid())) {
                                TeamRemindMemberVo remindMemberVO = new TeamRemindMemberVo();
                                remindMemberVO.setUid(String.valueOf(vo.uid));
                                // In edit mode, a picked user who was already a member keeps their
                                // stored name, reply and status. Matching uses TeamRemindMemberVo
                                // equality against an object that holds only the uid.
                                if (typeMode == 2 && originalVo != null &&
                                        !CollectionUtils.isEmpty(originalVo.getMembers()) &&
                                        originalVo.getMembers().contains(remindMemberVO)) {//已经有的可能带别的属性
                                    int i = originalVo.getMembers().indexOf(remindMemberVO);
                                    TeamRemindMemberVo oldVo = originalVo.getMembers().get(i);
                                    remindMemberVO.setName(oldVo.getName());
                                    remindMemberVO.setRemind(oldVo.isRemind());
                                    remindMemberVO.setDelete(oldVo.isDelete());
                                    remindMemberVO.setStatus(oldVo.getStatus());
                                    remindMemberVO.setBindingMail(oldVo.isBindingMail());
                                    remindMemberVO.setGmtReply(oldVo.getGmtReply());
                                    remindMemberVO.setReply(oldVo.getReply());
                                } else {//新添加的重置
                                    // Newly added members start with remind on, not deleted,
                                    // status 0 and no reply.
                                    remindMemberVO.setName(vo.name);
                                    remindMemberVO.setRemind(true);
                                    remindMemberVO.setDelete(false);
                                    remindMemberVO.setStatus(0);
                                    remindMemberVO.setBindingMail(false);
                                    remindMemberVO.setGmtReply(0L);
                                    remindMemberVO.setReply(null);
                                }
                                remindVo.getMembers().add(remindMemberVO);
                            }
                        }
                    }
                    refreshMembers();
                    break;
                default:
                    break;
            }
        }

        // After mail setup, the switch and the flag follow the result: on only for RESULT_OK, off
        // for cancel or any other result.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                mailSbtn.setChecked(true);
                remindVo.setPushMail(true);
            } else {
                mailSbtn.setChecked(false);
                remindVo.setPushMail(false);
            }
        }
    }

    @Override
    public void finishCreate(long createTime) {
        showToast(getString(com.belrebex.base.R.string.create_successful));
        Intent intent = new Intent();
        intent.putExtra("createTime", remindVo.getRemindTime());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishEdit() {
        // Returns the edited object to the caller under "edit_teamRemindVo".
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("edit_teamRemindVo", remindVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        // After the message, the form is repainted from remindVo so the views match the object
        // again.
        showToast(message);
        refreshContent();
    }

    @Override
    public void showLoading() {
        // Shows the progress dialog while the presenter's request is running.
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        // Hides the progress dialog shown by showLoading.
        hideProgressDialog();
    }
}
