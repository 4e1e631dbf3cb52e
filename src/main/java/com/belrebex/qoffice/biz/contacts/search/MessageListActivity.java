/*
 * Shows a list of search-matched messages passed in through the intent, with the given name as the
 * title. A tap opens the chat the message belongs to. ButterKnife fills listView and titleTV, and
 * onItemClick is wired through the binding class. The "key" extra is handed unchanged to
 * MessageAdapter.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.belrebex.base.R;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import java.io.Serializable;
import java.util.List;

public class MessageListActivity extends SwipeBackActivity {

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.tv_title)
    TextView titleTV;

    private MessageAdapter adapter;

    private List<SimpleMessage> messageList;

    private String name;
    private String key;

    /**
     * The list is cast to Serializable, so it must be a serializable List such as an ArrayList.
     * SimpleMessage and its members are serializable for the same reason.
     */
    public static void startActivity(Context context, List<SimpleMessage> messageList, String name, String key) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("messageList", (Serializable) messageList);
        intent.putExtra("name", name);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must run before initView, which uses the bound titleTV and listView fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBack();
        name = getIntent().getStringExtra("name");
        key = getIntent().getStringExtra("key");
        // Unchecked cast. It is null if the caller passed no list.
        messageList = (List<SimpleMessage>) getIntent().getSerializableExtra("messageList");
        titleTV.setText(name);
        adapter = new MessageAdapter(this, messageList, key);
        listView.setAdapter(adapter);
    }


    @OnItemClick(R.id.list_view)
    void onItemClick(int position) {
        SimpleMessage m = (SimpleMessage) adapter.getItem(position);
        // Messages without members are single chats (type 1), the rest group chats (type 2)
        if (m.members == null) {
            ChatDetailActivity.startActivity(this, m.cid, m.name, 1, m.sendTime);
        } else {
            // Group chats open with an empty title, while single chats pass the message's name.
            ChatDetailActivity.startActivity(this, m.cid, "", 2, m.sendTime);
        }
    }

}
