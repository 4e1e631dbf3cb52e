/*
 * Lets the user pick the conversation to forward one message or a list of messages into, with the
 * launcher methods setting the message, messageList, isSend and fromOutside extras. The list shows
 * filtered conversations from the conversation manager and is rebuilt on each EventBus
 * conversation-change event. A header offers a new chat through SelectPersonActivity, a group
 * through MyGroupActivity, and a conversation with a fixed id. Picking a conversation opens a
 * confirm dialog whose callback, forwardToChat, either sends right away and shows a toast or opens
 * ChatDetailActivity with the messages, and then finishes. Screens started with request code 10001
 * close this one when they return RESULT_OK.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.dialog.ChatSendDialog;
import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.core.widget.dialog.StayOrBackDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.adapter.ChatListAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectChatActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with ChatListAdapter; refreshChatList changes it in place so the adapter sees the new
     * contents after notifyDataSetChanged.
     */
    private List<Conversation> chatList = new ArrayList<Conversation>();
    private ListView chatListView;
    private ChatListAdapter chatAdapter;
    private ForwardMessageVo message;
    /**
     * When true, forwardToChat sends immediately instead of opening the chat screen.
     */
    private boolean isSend;
    private ArrayList<ForwardMessageVo> messageList;
    private boolean fromOutside;

    public static void startActivity(Context context, ForwardMessageVo message) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ArrayList<ForwardMessageVo> messageList) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putParcelableArrayListExtra("messageList", messageList);
        context.startActivity(intent);
    }

    /**
     * Passing isSend as true makes a confirmed pick send the message directly.
     */
    public static void startActivity(Context context, ForwardMessageVo message, boolean isSend) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("isSend", isSend);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as coming from outside, which enables the share-dialog path in onItemClick.
     */
    public static void startOutSideActivity(Context context, ForwardMessageVo message) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("fromOutside", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_chat);

        message = getIntent().getParcelableExtra("message");
        messageList = getIntent().getParcelableArrayListExtra("messageList");
        isSend = getIntent().getBooleanExtra("isSend", false);
        fromOutside = getIntent().getBooleanExtra("fromOutside", false);

        // Registered before the first refresh and unregistered in onDestroy, so change events
        // reach onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);

        initBack();
        initViews();
        refreshChatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code given to SelectPersonActivity and MyGroupActivity below.
        if(resultCode == RESULT_OK && requestCode == 10001) {
            finish();
        }
    }

    private void refreshChatList() {
        List<Conversation> conversations = AppContext.getInstance().getConversationManager().getConversationList();

        // The list is replaced only when the manager returns at least one conversation; an empty
        // result leaves chatList as it was.
        if (conversations.size() > 0) {
            chatList.clear();

            for (Conversation chat : conversations) {
                // Leaves out hidden and disabled conversations and those of type 3.
                if (!AppContext.getInstance().getConversationManager().isHidden(chat.getCid()) && !chat.isDisabled() && chat.getType() != 3) {
                    chatList.add(chat);
                }
            }
        }

        // The null check covers a refresh that runs before initViews has created the adapter.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the adapter can be notified
     * here.
     */
    public void onEventMainThread(EventConversationChange change) {
        refreshChatList();
    }

    private void initViews() {
        chatListView = (ListView) findViewById(android.R.id.list);
        chatAdapter = new ChatListAdapter(SelectChatActivity.this, chatList);
        View header = View.inflate(this, R.layout.select_chat_header, null);
        header.findViewById(R.id.create_new_chat).setOnClickListener(this);
        header.findViewById(R.id.select_one_group).setOnClickListener(this);
        View trans = header.findViewById(R.id.select_file_trans);
        trans.setOnClickListener(this);
        // The fixed-conversation entry and its divider are hidden when EnterpriseTypeCache reports
        // enterprises.
        if(EnterpriseTypeCache.getInstance().hasEnterprises()) {
            trans.setVisibility(View.GONE);
            header.findViewById(R.id.devide).setVisibility(View.GONE);
        }

        chatListView.addHeaderView(header);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_new_chat:
                // A single message takes precedence over messageList; with neither present, the
                // click does nothing.
                if (message != null) {
                    SelectPersonActivity.startForwardActivity(this, message, isSend, fromOutside, 10001);
                } else if (!CollectionUtils.isEmpty(messageList)) {
                    SelectPersonActivity.startForwardActivity(this, messageList, isSend, fromOutside, 10001);
                }
                break;

            case R.id.select_one_group:
                if (message != null) {
                    MyGroupActivity.startActivity(SelectChatActivity.this, message,10001, isSend, fromOutside);
                } else if (!CollectionUtils.isEmpty(messageList)) {
                    MyGroupActivity.startActivity(SelectChatActivity.this, messageList, 10001, isSend, fromOutside);
                }
                break;
            case R.id.select_file_trans:
                // Uses the local conversation with this fixed id, or builds a type 1 one with a
                // title from resources, so the send dialog treats it as a single chat.
                Conversation conversation = AppContext.getInstance().getConversationManager().getConversation("19999");
                if (conversation == null) {
                    conversation = new ChatConversationImpl("19999", 1);
                    ((ChatConversationImpl) conversation).setTitle(getString(com.belrebex.base.R.string.web_file_assistant));
                }
                showSendDialog(conversation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // List positions include the header. With one header, position 1 maps to index 0, while
        // position 0 maps to -1 and returns.
        int idx = position - chatListView.getHeaderViewsCount();
        if (idx < 0 || idx >= chatList.size() || chatList.size() == 0) {
            // 点击headview
            return;
        }

        final Conversation conversation = chatList.get(idx);
        // Only a single message launched from outside with type 10 takes the share path. It
        // forwards the message at once, adds the typed text if there is any, and then asks whether
        // to stay or go back, where staying opens MainActivity.
        if (message != null && fromOutside && message.getType() == 10) {
            ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.ShareListener() {
                @Override
                public void onShareClick(String content) {
                    conversation.forwardMessage(message, false, false);
                    if (!TextUtils.isEmpty(content)) {
                        conversation.sendTextMessage(content, null, null, false, false);
                    }
                    StayOrBackDialog stayOrBackDialog = new StayOrBackDialog(SelectChatActivity.this, new StayOrBackDialog.StayOrBackListener() {
                        @Override
                        public void onStay() {
                            MainActivity.startActivity(SelectChatActivity.this);
                            finish();
                        }

                        @Override
                        public void onBack() {
                            SelectChatActivity.this.finish();
                        }
                    }, message.getAssistant().getFrom());
                    stayOrBackDialog.show();
                }
            }, message);
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        } else {
            showSendDialog(conversation);
        }
    }

    /**
     * Single chats (type 1) and groups (type 2) configure the dialog differently, and other types
     * are shown without either setup. Confirming calls forwardToChat.
     */
    private void showSendDialog(Conversation conversation) {
        ChatSendDialog sendDialog = new ChatSendDialog(this, () -> forwardToChat(conversation));
        if (conversation.getType() == 1) {
            sendDialog.setSingleChat(conversation.getCid(), conversation.getName());
        } else if (conversation.getType() == 2) {
            sendDialog.setGroupChat(conversation.getCid(), conversation.getMembers(), conversation.getName());
        }
        if (!sendDialog.isShowing()) {
            sendDialog.show();
        }
    }

    /**
     * In both modes a single message wins over messageList, and the activity always finishes
     * afterwards.
     */
    final void forwardToChat(final Conversation conversation) {
        if (isSend) {
            if (message != null) {
                conversation.forwardMessage(message, false, false);
            } else if (!CollectionUtils.isEmpty(messageList)) {
                conversation.forwardMessages(messageList);
            }
            ToastUtils.show(this, getString(com.belrebex.base.R.string.send_success));
        } else {
            if (message != null) {
                ChatDetailActivity.startActivity(this, conversation.getCid(), conversation.getName(), conversation.getType(), message, fromOutside);
            } else if (!CollectionUtils.isEmpty(messageList)) {
                ChatDetailActivity.startActivity(this, conversation.getCid(), conversation.getName(), conversation.getType(), messageList, fromOutside);
            }
        }
        finish();
    }
}
