/*
 * Settings screen for one system conversation, opened with its id under "cid": it shows the name
 * and avatar and lets the user switch do-not-disturb, pinning to top and, for one id, receiving.
 * onCreate closes when the id or the conversation is missing, reads stored settings with defaults
 * for null values, sets the switches and only then attaches listeners. Do-not-disturb and receive
 * travel together through updateSettings, so the fields notifyEnabled and receiveEnabled hold each
 * switch's latest value and one switch's request carries the other's current value; a failed
 * request rolls its switch back. Pinning goes through setTop with no callback, and some ids also
 * log analytics events.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

public class SystemDetailActivity extends SwipeBackActivity {

    Conversation session;
    @BindView(R.id.head_image)
    AvatarImageView mAvatar;
    @BindView(com.belrebex.uban.R.id.single_avatar)
    FontIconWidget mIconAvatar;
    @BindView(R.id.tv_name)
    TextView mName;

    @BindView(com.belrebex.uban.R.id.msg_not_notify)
    SwitchButton mNotification;
    @BindView(com.belrebex.uban.R.id.set_top)
    SwitchButton mTop;

    @BindView(com.belrebex.uban.R.id.set_to_receive)
    SwitchButton mToReceive;
    @BindView(com.belrebex.uban.R.id.ll_not_receive)
    LinearLayout mLlNotReceive;
    @BindView(com.belrebex.uban.R.id.rl_top)
    View mRlTop;
    @BindView(com.belrebex.uban.R.id.msg_not_notify_layout)
    View mNotiView;
    @BindView(com.belrebex.uban.R.id.divider_top)
    View mDividerTop;

    /**
     * Last do-not-disturb value loaded or chosen, sent along with each receive change; a stored
     * null also reads as false.
     */
    private boolean notifyEnabled = false;
    /**
     * Last receive value, sent along with each do-not-disturb change; a stored null also reads as
     * true.
     */
    private boolean receiveEnabled = true;

    /**
     * Conversation manager from AppContext; it supplies the conversation and its settings and
     * takes the updateSettings and setTop calls made here.
     */
    private ConversationManager settingsRepo;
    /**
     * Read only in onCreate to seed the switch states and the two flags.
     */
    private ConversationSettings chatSetting;

    public static void startActivity(Context context, String sessionId) {
        Intent intent = new Intent(context, SystemDetailActivity.class);
        intent.putExtra("cid", sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.chat_system_detail);
        ButterKnife.bind(this);
        initBack();

        String cid = getIntent().getStringExtra("cid");
        if (TextUtils.isEmpty(cid)) {
            finish();
        } else {
            settingsRepo = AppContext.getInstance().getConversationManager();
            // An id with no stored conversation also closes the screen, so the listeners below can
            // rely on session being set.
            session = settingsRepo.getConversation(cid);

            if (session == null) {
                finish();
            } else {
                // For cid "19999" the do-not-disturb row and the divider are hidden; the switch
                // still gets its state and listener below.
                if ("19999".equals(session.getCid())){
                    mDividerTop.setVisibility(View.GONE);
                    mNotiView.setVisibility(View.GONE);
                }

                mName.setText(session.getName());
                bindAvatar();

                chatSetting = settingsRepo.getConversationSettings(cid);
                // A null do-not-disturb or top value reads as off and a null receive value as on.
                notifyEnabled = chatSetting.getIsNotDisturb() == null?false:chatSetting.getIsNotDisturb();
                receiveEnabled = chatSetting.getIsReceive() == null?true:chatSetting.getIsReceive();

                // States are set before the listeners are attached further down, so loading them
                // does not send an update.
                mNotification.setCheckedState(notifyEnabled, false);
                mTop.setCheckedState(chatSetting.getIsTop() == null?false:chatSetting.getIsTop(), false);

                mNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                        notifyEnabled = isChecked;
                        // isChecked is the new do-not-disturb value and receiveEnabled whatever
                        // the receive switch last held, so both settings go in one request.
                        settingsRepo.updateSettings(session.getCid(), isChecked, receiveEnabled, new DataCallback<Void>(SystemDetailActivity.this) {
                            @Override
                            protected void onDataSuccess(Void data) {
                                // Analytics run only after the server accepts the change and only
                                // when switching on; e.g. cid "10100" logs event 171 and
                                // "signin_openmessagewithoutinterruption", and ids other than the
                                // three listed log nothing.
                                if (isChecked){
                                    if (session.getCid().equals("10001")){
                                        EventLogger.logEvent(165);
                                        MobclickAgent.onEvent(SystemDetailActivity.this,"urobot_openmessagewithoutinterruption");
                                    }else if (session.getCid().equals("10100")){
                                        EventLogger.logEvent(171);
                                        MobclickAgent.onEvent(SystemDetailActivity.this,"signin_openmessagewithoutinterruption");
                                    }else if (session.getCid().equals("10102")){
                                        EventLogger.logEvent(177);
                                        MobclickAgent.onEvent(SystemDetailActivity.this,"approval_openmessagewithoutinterruption");
                                    }
                                }
                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {
                                super.onException(errorCode, errorMsg);
                                // On failure the switch goes back to the value it had before
                                // this toggle, without sending it again.
                                notifyEnabled = !isChecked;
                                mNotification.setCheckedState(!isChecked, false);
                            }
                        });
                    }
                });

                mTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // setTop also takes the conversation name and has no failure callback
                        // here, so this switch is never rolled back; events are logged right away,
                        // e.g. turning on top for "10001" logs 168 and "urobot_opentopchat".
                        settingsRepo.setTop(session.getCid(), session.getName(), isChecked);
                        if (isChecked){
                            if (session.getCid().equals("10001")){
                                EventLogger.logEvent(168);
                                MobclickAgent.onEvent(SystemDetailActivity.this,"urobot_opentopchat");
                            }else if (session.getCid().equals("10100")){
                                EventLogger.logEvent(174);
                                MobclickAgent.onEvent(SystemDetailActivity.this,"signin_opentopchat");
                            }else if (session.getCid().equals("10102")){
                                EventLogger.logEvent(180);
                                MobclickAgent.onEvent(SystemDetailActivity.this,"approval_opentopchat");
                            }
                        }
                    }
                });

                // Only "10104" shows the receive row and gets onToReceiveChanged; for other ids
                // mToReceive has no listener. "10107" is matched with endsWith, so any cid ending
                // in it hides the top row and its divider.
                if (cid.equals("10104")){
                    mLlNotReceive.setVisibility(View.VISIBLE);
                    mToReceive.setCheckedState(receiveEnabled, false);
                    mToReceive.setOnCheckedChangeListener(this::onToReceiveChanged);
                }else if (cid.endsWith("10107")){
                    mRlTop.setVisibility(View.GONE);
                    mDividerTop.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the current do-not-disturb value together with the new receive value. On failure the
     * switch goes back to the value it had before this toggle.
     */
    void onToReceiveChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored before the request, so a do-not-disturb toggle made while this request is pending
        // already sends the new receive value.
        receiveEnabled = isChecked;
        settingsRepo.updateSettings(session.getCid(), notifyEnabled, isChecked, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {}

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                // isChecked is the new value, so its opposite is the value from before this
                // toggle, restored in both the field and the switch.
                receiveEnabled = !isChecked;
                mToReceive.setCheckedState(!isChecked, false);
            }
        });
    }
    
    /**
     * Ids "1", "3", "5" and "6" get a font icon with a fixed color and icon string, e.g. "5" shows
     * icon_font_richeng in c_o_yellow; any other id hides the icon and shows an avatar built from
     * the name and cid.
     */
    private void bindAvatar(){
        // Defaults for the four fixed ids; the else branch below swaps both visibilities.
        mAvatar.setVisibility(View.GONE);
        mIconAvatar.setVisibility(View.VISIBLE);

        if (session.getCid().equals("1")){
            mIconAvatar.setIconStyle(com.belrebex.uban.R.color.c_o_green, R.string.icon_font_dianhua);
        }else if(session.getCid().equals("3")){
            mIconAvatar.setIconStyle(com.belrebex.uban.R.color.c_o_green, R.string.icon_font_fayoujian);
        }else if(session.getCid().equals("5")){
            mIconAvatar.setIconStyle(com.belrebex.uban.R.color.c_o_yellow, R.string.icon_font_richeng);
        }else if(session.getCid().equals("6")){
            mIconAvatar.setIconStyle(com.belrebex.uban.R.color.c_o_blue, R.string.icon_font_jiahaoyou);
        }else {
            mAvatar.setVisibility(View.VISIBLE);
            mIconAvatar.setVisibility(View.GONE);
        	mAvatar.setUserInfo(session.getName(), session.getCid());
        }
    }
}
