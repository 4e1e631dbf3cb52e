/*
 * Full-screen screen for composing one message, either typed text or a voice recording, which it
 * hands back to the caller as the activity result. The caller passes a chat id and an input type.
 * In text mode, typing "@" opens a member picker (request code 100). Its result is spliced into
 * the text and recorded in atMembers, and the text watcher keeps that list in step with later
 * edits. Sending text or finishing a recording fills a result Intent, starts an asynchronous
 * remaining-SMS check and finishes. Closing with unsent content asks for confirmation first.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.audio.AudioPlayerManager;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.bean.AtMemberInfo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BidaMsgInputActivity extends SwipeBackActivity {

    /**
     * Used both as the launch extra "type" and as the result extra "bidaType"; only BIDA_TEXT
     * turns on the @-mention handling in the text watcher.
     */
    public static final int BIDA_AUDIO = 1;
    public static final int BIDA_TEXT = 2;

    /**
     * Launches the screen for a result with the extras cid, type and firstUse; the caller receives
     * the composed message in onActivityResult under the given request code.
     */
    public static void startActivityForResult(Activity activity, String cid, int type, boolean firstUse, int code) {
        Intent intent = new Intent(activity, BidaMsgInputActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("firstUse", firstUse);
        activity.startActivityForResult(intent, code);
    }

    @BindView(R.id.text_mode_icon)
    FontIcon textModeIcon;
    @BindView(R.id.text_mode_tv)
    TextView textModeTv;
    @BindView(R.id.audio_mode_icon)
    FontIcon audioModeIcon;
    @BindView(R.id.audio_mode_tv)
    TextView audioModeTv;
    @BindView(R.id.audio_layout)
    RelativeLayout audioLayout;
    @BindView(R.id.text_content_layout)
    LinearLayout textContentLayout;
    @BindView(R.id.chat_text_et)
    EmojiconEditText chatTextEt;
    @BindView(R.id.top_bk)
    RelativeLayout topBk;
    @BindView(R.id.text_send_btn)
    View textSendBtn;
    @BindView(com.belrebex.base.R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.audio_view)
    AudioView audioView;

    /**
     * Launch type read from the "type" extra; it is 0 when the extra is absent.
     */
    private int inputType;
    private String chatId;

    private Unbinder unbinder;

    private final Handler handler = new Handler();
    /**
     * Mentions inserted from the member picker, in insertion order. Their start and end offsets
     * are set only when inserted and are never shifted by later edits. The watcher checks only the
     * last entry for whole-mention deletion, and the send button forwards the uids.
     */
    private ArrayList<AtMemberInfo> atMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_bida_message);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        unbinder = ButterKnife.bind(this);
        chatId = getIntent().getStringExtra("cid");
        inputType = getIntent().getIntExtra("type", 0);

        // Send stays disabled until the watcher sees non-empty text.
        textSendBtn.setEnabled(false);
        textSendBtn.setClickable(false);

        audioView.init();
        // Finished recordings arrive in onRecordComplete, which returns them to the caller.
        audioView.setRecordCompleteListener(this::onRecordComplete);
        chatTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = s.toString();
                // Caps the text at 1000 characters. Setting the cut text re-enters this watcher
                // with exactly 1000 characters, which then takes the else branch. The cursor is
                // clamped to the new length: pasting up to 1003 characters with the cursor at 1003
                // leaves it at 1000.
                if (inputString.length() > 1000) {
                    int c = Selection.getSelectionEnd(chatTextEt.getText());
                    String index = inputString.substring(0, 1000);
                    chatTextEt.setText(index);
                    Editable text = chatTextEt.getText();
                    int nextCurror = c <= text.length() ? c : text.length();
                    Selection.setSelection(text, nextCurror);
                } else {
                    // The enabled state follows raw emptiness, so whitespace-only text enables the
                    // button; the send handler trims that text and then ignores it.
                    if (TextUtils.isEmpty(s)) {
                        textSendBtn.setClickable(false);
                        textSendBtn.setEnabled(false);
                    } else {
                        textSendBtn.setClickable(true);
                        textSendBtn.setEnabled(true);
                    }

                    if (inputType == BIDA_TEXT) {
                        // before == 0 means characters were inserted, not deleted, so backspacing
                        // back onto a trailing @ does not reopen the picker. An @ typed anywhere
                        // except at the end is ignored. The picker reports back with request code
                        // 100.
                        if (inputString.endsWith("@") && before == 0) {
                            SelectMemberActivity.startActivity(BidaMsgInputActivity.this, chatId,
                                    1, 100);
                        }

                        // Once the all-members token is in the text, the per-member tracking below
                        // is skipped on every edit.
                        if (inputString.contains("@" + getString(com.belrebex.base.R.string.all_member2))) {
                            return;
                        }

                        if (atMembers.size() > 0) {
                            AtMemberInfo atMemberInfo = atMembers.get(atMembers.size() - 1);
                            int start2 = atMemberInfo.start;
                            int end = atMemberInfo.end;
                            String resultString = null;
                            // a single deleted character at the end of the last mention removes the whole mention
                            if (before == 1 && start == end
                                    && inputString.startsWith(atMemberInfo.text, start2)) {
                                // Mentions are written as their text plus one extra space, and end
                                // is the index of that extra space. Example: "hi" plus "@Alice "
                                // gives "hi@Alice  " with start 2 and end 9. Backspacing at the
                                // end deletes index 9 and leaves "@Alice " still at 2, so the
                                // result is "hi".
                                String textStr = chatTextEt.getText()
                                        .toString();
                                resultString = textStr.substring(0, start2)
                                        + textStr.substring(end, textStr.length());
                            }

                            // Drops every mention whose text no longer appears anywhere in the
                            // input. A mention cut out by the rewrite above is still present in
                            // inputString here; the nested watcher call that setText below
                            // triggers is what drops it.
                            List<AtMemberInfo> removeAtMembers = null;
                            for (AtMemberInfo at : atMembers) {
                                if (!inputString.contains(at.text)) {
                                    if (removeAtMembers == null) {
                                        removeAtMembers = new ArrayList<>();
                                    }
                                    removeAtMembers.add(at);
                                }
                            }
                            if (removeAtMembers != null) {
                                atMembers.removeAll(removeAtMembers);
                            }

                            // setText re-enters this watcher synchronously with the shortened
                            // text; only after that is the cursor moved to the end.
                            if (resultString != null) {
                                chatTextEt.setText(resultString);
                                chatTextEt.setSelection(resultString.length());
                            }
                        }
                    }

                    // An empty field forgets every mention, whatever the input type.
                    if (s.length() == 0) {
                        atMembers.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Re-sizes the top area on every layout pass, so it follows window size changes for as
        // long as the screen is open.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustTopLayout);
    }

    /**
     * A recording with audioLength below 1 is rejected with a toast, and the screen stays open.
     * Otherwise the path, length and voice array are returned with bidaType BIDA_AUDIO. The SMS
     * check is only started here and may report after the activity has finished.
     */
    final void onRecordComplete(String filePath, int audioLength, int[] voice) {
        if (audioLength < 1) {
            ToastUtils.show(this, com.belrebex.base.R.string.record_too_short);
        } else {
            checkSmsLeft();
            Intent intent = new Intent();
            intent.putExtra("bidaType", BIDA_AUDIO);
            intent.putExtra("audioPath", filePath);
            intent.putExtra("audioLength", audioLength);
            intent.putExtra("voice", voice);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    final void adjustTopLayout() {
        // This is the height of the window's root view not covered by rootLayout. Below 100dp the
        // top area gets 150dp; a larger gap, such as space taken by the soft keyboard, shrinks it
        // to 105dp.
        int rootInvisibleHeight = rootLayout.getRootView()
                .getHeight() - rootLayout.getHeight();
        if (rootInvisibleHeight < DensityUtil.dp2px(this, 100)) {
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 150));
            topBk.setLayoutParams(ps);
        } else {
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 105));
            topBk.setLayoutParams(ps);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the keyboard 500 ms later, and only if the text field is then visible, so
        // nothing happens in audio mode.
        handler.postDelayed(this::showKeyboardIfVisible, 500L);
    }

    final void showKeyboardIfVisible() {
        if (chatTextEt.isShown()) {
            DensityUtil.showSoftInput(BidaMsgInputActivity.this, chatTextEt);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playback from the shared audio player when the screen leaves the foreground.
        AudioPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Drops the pending keyboard request, which would otherwise read chatTextEt after unbind
        // has set it to null.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Confirming finishes without setting a result and discards the draft; cancelling keeps the
     * screen open.
     */
    private void confirmGiveUp() {
        ConfirmDialog cancleDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                finish();
            }
        });
        cancleDialog.setMessage(getString(com.belrebex.base.R.string.dialog_cancle_bida));
        cancleDialog.setButtonWidth(getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.dialog_cancel_width));
        cancleDialog.setConfirmText(getString(com.belrebex.base.R.string.dialog_give_up));
        cancleDialog.show();
    }

    @Override
    @OnClick({com.belrebex.base.R.id.close_tv, R.id.text_mode, R.id.audio_mode, R.id.chat_text_et, R.id.text_send_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.base.R.id.close_tv:
                MobclickAgent.onEvent(this, "close_click");
                EventLogger.logEvent(5003);
                // The screen closes straight away only when the trimmed text is empty and no
                // recording is in progress; anything else needs confirmation.
                if (TextUtils.isEmpty(chatTextEt.getText().toString().trim())
                        && !audioView.isRecording()) {
                    finish();
                } else {
                    confirmGiveUp();
                }
                break;
            case R.id.text_mode:
                // Switching to text mode needs no permission. It shows the text area, hides the
                // recorder and swaps the highlight colours of the two tabs.
                findViewById(R.id.text_mode).setBackgroundResource(com.belrebex.base.R.drawable.bida_top_select);
                findViewById(R.id.audio_mode).setBackgroundResource(com.belrebex.base.R.drawable.bida_top_not_select);
                DensityUtil.showSoftInput(this, chatTextEt);
                textContentLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                textModeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                textModeIcon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));

                audioModeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
                audioModeIcon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));

                MobclickAgent.onEvent(this, "text_switch");
                EventLogger.logEvent(5002);

                break;
            case R.id.audio_mode:
                // The screen switches to audio mode only after RECORD_AUDIO is granted; see
                // onVoiceModeSelected.
                new RxPermissions(this).request("android.permission.RECORD_AUDIO")
                        .subscribe(this::onVoiceModeSelected);
                break;
            case R.id.chat_text_et:
                DensityUtil.showSoftInput(this, chatTextEt);
                break;
            case R.id.text_send_btn:
                // The returned text is trimmed. Mention offsets are not sent, only the uids in
                // atMembers order under "atList", and that extra is omitted when there are no
                // mentions.
                String text = chatTextEt.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    checkSmsLeft();
                    Intent intent = new Intent();
                    intent.putExtra("bidaType", BIDA_TEXT);
                    intent.putExtra("text", text);
                    if (atMembers.size() > 0) {
                        ArrayList<String> atList = new ArrayList<>();
                        for (AtMemberInfo atMember : atMembers) {
                            atList.add(atMember.uid);
                        }
                        intent.putStringArrayListExtra("atList", atList);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    // Replaces the default exit animation, called right after finish.
                    overridePendingTransition(0, com.belrebex.base.R.anim.push_bottom_out);

                    MobclickAgent.onEvent(this, "send_click");
                    EventLogger.logEvent(5004);
                }
                break;
            default:
                break;
        }
    }

    void hideKeyboardIfShown() {
        hideKeyBoard();
    }

    /**
     * A denied permission leaves the screen in its current mode and shows no message.
     */
    final void onVoiceModeSelected(Boolean granted) throws Exception {
        if (granted) {
            hideKeyBoard();
            findViewById(R.id.text_mode).setBackgroundResource(com.belrebex.base.R.drawable.bida_top_not_select);
            findViewById(R.id.audio_mode).setBackgroundResource(com.belrebex.base.R.drawable.bida_top_select);
            DensityUtil.hideSoftInput(this, chatTextEt);
            textContentLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);

            textModeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            textModeIcon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));

            audioModeTv.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            audioModeIcon.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));

            MobclickAgent.onEvent(this, "voice_switch");
            EventLogger.logEvent(5001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String text = chatTextEt.getText().toString();
                    boolean selectAll = data.getBooleanExtra("isAll", false);
                    ArrayList<GroupMemberVo> selectMembers = data.getParcelableArrayListExtra("data");
                    // Drops the last character, the @ that opened the picker, because each mention
                    // text carries its own @. This relies on the text still ending with that @.
                    StringBuilder utxt = new StringBuilder(text.substring(0, text.length() - 1));
                    ArrayList<AtMemberInfo> itemAtVos = new ArrayList<>();
                    for (GroupMemberVo memberVo : selectMembers) {
                        AtMemberInfo itemAtVo = new AtMemberInfo();
                        itemAtVo.uid = memberVo.uid;
                        itemAtVo.text = "@" + memberVo.name + " ";

                        // Members whose uid is already mentioned are skipped, so picking the same
                        // person twice adds neither text nor a second entry.
                        boolean exist = false;
                        for (AtMemberInfo at : atMembers) {
                            if (at.uid.equals(itemAtVo.uid)) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            itemAtVos.add(itemAtVo);
                        }
                    }

                    // In select-all mode only the all-members token is written to the text; the
                    // individual mention texts are not.
                    if (selectAll) {
                        utxt.append("@").append(getString(com.belrebex.base.R.string.all_member2)).append(" ");
                    } else {
                        for (AtMemberInfo vo : itemAtVos) {
                            // Each mention is written as its text plus one extra space. start is
                            // its first index and end is the index of that extra space, which the
                            // watcher uses to delete the whole mention at once.
                            vo.start = utxt.length();
                            utxt.append(vo.text).append(" ");
                            vo.end = utxt.length() - 1;
                        }
                    }

                    atMembers.addAll(itemAtVos);
                    // setText re-enters the watcher; the new text ends in a space, so the picker
                    // is not reopened.
                    chatTextEt.setText(utxt.toString());
                    chatTextEt.setSelection(utxt.length());

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the SMS service for the remaining count and shows a toast when the pair's second value
     * is 0. The toast uses the application context because both callers finish the activity right
     * after starting this call. Errors produce no reaction.
     */
    private void checkSmsLeft() {
        AppContext.getInstance().getSmsService().getSmsLeft(new DataListener() {
            @Override
            public void onDataReceived(Object obj) {
                showNoSmsLeft((Pair<Integer, Integer>) obj);
            }

            public void showNoSmsLeft(Pair<Integer, Integer> pair) {
                if (pair != null && pair.second == 0) {
                    ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                            com.belrebex.base.R.string.no_sms_left);
                }
            }

            @Override
            public void onException(int errorCode, String msg) {
            }
        });
    }


}
