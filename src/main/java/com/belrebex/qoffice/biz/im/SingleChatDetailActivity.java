/*
 * Shows the settings screen of a one-to-one chat. It has avatars for the user and the partner,
 * switches for do-not-disturb and pin-to-top, and entries for files, pictures, background,
 * evaluation, adding members and clearing messages. onCreate registers with EventBus and needs a
 * non-empty "cid" extra before it calls setupView. setupView calls bindViews and then initData.
 * bindViews wires the switches and clicks, and initData loads the conversation settings and fills
 * the avatars. The switches share the suppressSwitchEvents flag, so that setting them from stored
 * values does not write the settings back. The protected hooks let a subclass change setup, member
 * adding and navigation.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingleChatDetailActivity extends SwipeBackActivity {
    /**
     * 是否能进入联系人详情
     */
    protected boolean contactDetailEnabled;

    protected ViewGroup avatarLayout;

    protected View addMemberView;
    protected View picManagerView;
    protected View changeBackgroundView;
    protected View clearMessageView;
    protected View chatJudgeView;
    protected SwitchButton notifySwitch;
    protected SwitchButton topSwitch;
    /**
     * The app-wide conversation manager. It supplies the settings and performs the top, notify and
     * clear actions.
     */
    protected ConversationManager chatData;

    protected String conversationId;
    protected String chatName;
    /**
     * Set to 1 by initData. It is passed to the picture manager, and onEventMainThread finishes
     * the screen only when it is 1.
     */
    protected int chatType;
    private ConversationSettings chatSetting;
    /**
     * While true, both switch listeners return at once, so setChecked calls made in code do not
     * log analytics or save settings.
     */
    private boolean suppressSwitchEvents;

    protected ConfirmDialog clearDialog;

    public static void startActivity(Context context, String conversationId, String name) {
        Intent intent = new Intent(context, SingleChatDetailActivity.class);
        intent.putExtra("cid", conversationId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the cid check, so onDestroy unregisters in every case,
        // including after an early finish.
        EventBus.getDefault().register(this);
        chatData = AppContext.getInstance().getConversationManager();

        conversationId = getIntent().getStringExtra("cid");
        if (TextUtils.isEmpty(conversationId)) {
            finish();
        } else {
            setupView();
        }
    }

    /**
     * contactDetailEnabled must be set before initData, because createAvatarItem reads it when
     * adding the click handler. The layout must be set before bindViews looks up its views.
     */
    protected void setupView() {
        contactDetailEnabled = true;
        chatName = getIntent().getStringExtra("name");
        setContentView(R.layout.chat_single_detail);
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventConversationChange with isDetroy set closes this screen once chatType is 1. The
     * event's conversation is not compared.
     */
    public void onEventMainThread(EventConversationChange change) {
        if (change.isDetroy) {
            if (chatType == 1) {
                finish();
            }
        }
    }

    protected void bindViews() {
        initBack();

        addMemberView = findViewById(R.id.add_new_member);
        addMemberView.setOnClickListener(this);

        notifySwitch = (SwitchButton) findViewById(R.id.msg_not_notify);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (suppressSwitchEvents) {
                    return;
                }
                if (isChecked) {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chatdnd_select");
                    EventLogger.logEvent(123);
                } else {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chatdnd_selectoff");
                    EventLogger.logEvent(124);
                }
                // Reached only from a user toggle. The new state is sent to the manager, and the
                // switch is reset from the stored setting if the update fails.
                setNotifyEnabled(isChecked);
            }
        });
        topSwitch = (SwitchButton) findViewById(R.id.set_top);
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (suppressSwitchEvents) {
                    return;
                }
                if (isChecked) {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chattop_select");
                    EventLogger.logEvent(125);
                } else {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chattop_selectoff");
                }
                // Reached only from a user toggle. The pin state goes straight to the manager with
                // no failure path here.
                setTopConversation(isChecked);
            }
        });
        clearMessageView = findViewById(R.id.clear_message);
        clearMessageView.setOnClickListener(this);
        changeBackgroundView = findViewById(R.id.change_backgroud);
        changeBackgroundView.setOnClickListener(this);
        picManagerView = findViewById(R.id.pic_manager);
        picManagerView.setOnClickListener(this);
        findViewById(R.id.file_manager).setOnClickListener(this);
        chatJudgeView = findViewById(R.id.chat_judge);
        chatJudgeView.setOnClickListener(this);

        avatarLayout = (ViewGroup) findViewById(R.id.avatar_layout);

        FontIconWidget fileWidget = (FontIconWidget) findViewById(R.id.file_widget);
        fileWidget.setColor(getResources().getColor(R.color.c_o_green));
        FontIconWidget picWidget = (FontIconWidget) findViewById(R.id.pic_widget);
        picWidget.setColor(getResources().getColor(R.color.c_o_green));
    }

    /**
     * The self avatar is added first and the partner second. The conversation id serves as the
     * partner's uid, as addMember also parses it as a number.
     */
    protected void initData() {
        String uName = AccountManager.getInstance().getUserName();
        String uID = AccountManager.getInstance().getUid();
        chatType = 1;

        View selfAvatar = createAvatarItem(uID, uName);
        avatarLayout.addView(selfAvatar);
        View friendAvatar = createAvatarItem(conversationId, chatName);
        avatarLayout.addView(friendAvatar);

        chatSetting = chatData.getConversationSettings(conversationId);
        refreshNotifyState();
        suppressSwitchEvents = true;
        // A null top setting counts as not pinned. The flag wraps the call so the listener does
        // not save the value back.
        topSwitch.setChecked(chatSetting.getTop() == null ? false : chatSetting.getTop().booleanValue());
        suppressSwitchEvents = false;
    }

    /**
     * Builds one avatar cell with a right margin from dimens. Tapping the avatar opens the
     * person's details only when contactDetailEnabled was true at creation time.
     */
    protected View createAvatarItem(final String uid, final String name) {
        View itemView = View.inflate(this, com.belrebex.base.R.layout.avatar_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        itemView.setLayoutParams(layoutParams);

        AvatarImageView avatar = (AvatarImageView) itemView.findViewById(com.belrebex.base.R.id.user_avatar);
        avatar.setUserInfo(name, uid);
        if (contactDetailEnabled) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chatpartner_contactdetails_click");

                    PersonDetailActivity.startActivity(SingleChatDetailActivity.this, name, uid + "", "", FriendSource.SOURCE_CONTACTS);
                }
            });
        }
        TextView nameTv = (TextView) itemView.findViewById(com.belrebex.base.R.id.user_name);
        nameTv.setText(name);
        return itemView;
    }

    /**
     * Same as createAvatarItem, except that the caller supplies the right margin in pixels.
     */
    protected View createAvatarItemWithMargin(final String uid, final String name, int marginRight) {
        View itemView = View.inflate(this, com.belrebex.base.R.layout.avatar_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = marginRight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        itemView.setLayoutParams(layoutParams);

        AvatarImageView avatar = (AvatarImageView) itemView.findViewById(com.belrebex.base.R.id.user_avatar);
        avatar.setUserInfo(name, uid);
        if (contactDetailEnabled) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(SingleChatDetailActivity.this, "chatpartner_contactdetails_click");

                    PersonDetailActivity.startActivity(SingleChatDetailActivity.this, name, uid + "", "", FriendSource.SOURCE_CONTACTS);
                }
            });
        }
        TextView nameTv = (TextView) itemView.findViewById(com.belrebex.base.R.id.user_name);
        nameTv.setText(name);
        return itemView;
    }

    protected void setNotifyEnabled(boolean isEnabled) {
        // Passes isEnabled together with a fixed true to updateSettings. Success does nothing,
        // while onException reverts the switch after the base handling.
        chatData.updateSettings(conversationId, isEnabled, true, new DataCallback<Void>(SingleChatDetailActivity.this) {
            @Override
            protected void onDataSuccess(Void data) {
                handleSuccess(data);
            }

            protected void handleSuccess(Void data) {

            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                refreshNotifyState();
            }
        });
    }

    /**
     * A null notify setting shows as off. It reads chatSetting, so it reflects the state loaded in
     * initData.
     */
    private void refreshNotifyState() {
        suppressSwitchEvents = true;
        notifySwitch.setChecked(chatSetting.getNotify() == null ? false : chatSetting.getNotify().booleanValue());
        suppressSwitchEvents = false;
    }

    protected void setTopConversation(boolean isTop) {
        chatData.setTop(conversationId, chatName, isTop);
    }

    protected void addMember() {
        List<UserVo> members = new ArrayList<>();
        UserVo user = new UserVo();
        // The conversation id must be a decimal number, or Long.valueOf throws
        // NumberFormatException.
        user.uid = Long.valueOf(conversationId);
        user.name = chatName;
        members.add(user);
        SelectPersonActivity.startChatAddActivity(this, 1, 2, 115, members, "");
    }

    protected void changeBackground() {
        SelectBackgroudActivity.startActivity(this, conversationId, 1);
    }


    /******************************* Click Handle **********************************/

    protected void openChatJudge() {
        ChatJungeActivity.startActivity(this, conversationId, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.file_manager:
                ChatFileManagerActivity.startActivity(this, conversationId);
                break;
            case R.id.pic_manager:
                ChatPictureManagerActivity.startActivity(this, conversationId, chatType);
                break;

            case R.id.add_new_member:
                addMember();
                break;
            case R.id.change_backgroud:
                MobclickAgent.onEvent(this, "chatbackgroundchange_click");
                changeBackground();
                break;
            case R.id.clear_message:
                MobclickAgent.onEvent(this, "chatrecords_clear");
                // The dialog is built once and reused. The isShowing check keeps repeated taps
                // from showing it twice.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Messages are cleared only after the user confirms in the dialog.
                            AppContext.getInstance().getConversationManager().clearMessages(conversationId);
                        }
                    });
                    clearDialog.setMessage(getString(com.belrebex.base.R.string.clear_all_message));
                }
                if (!clearDialog.isShowing()) {
                    clearDialog.show();
                }
                break;
            case R.id.chat_judge:
                openChatJudge();
                break;
            default:
                break;

        }
    }

}
