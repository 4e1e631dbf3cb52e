/*
 * Lets the user pick a chat background from a grid and stores the choice as "local_" followed by
 * the grid position. Type 1 reads and writes single-chat settings. Other nonzero types use the
 * conversation background, and when no conversation exists they read the stored background from
 * the group. onCreate finishes at once when the type is 0 or the chat id is empty.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.adapter.BackgroundAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.uban.R;

public class SelectBackgroudActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private GridView backgroundGridView;
    private BackgroundAdapter backgroundAdapter;
    /**
     * The conversation manager, used both to read the current background and to write a new one.
     */
    private ConversationManager chatDataManager;
    private String chatId;
    private int type;

    public static void startActivity(Context context, String cid, int type) {
        Intent intent = new Intent(context, SelectBackgroudActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        chatId = getIntent().getStringExtra("cid");
        // The guard runs before setContentView, so an invalid launch inflates no layout.
        if (type == 0 || TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        chatDataManager = AppContext.getInstance().getConversationManager();

        setContentView(R.layout.select_backgroud);
        initBack();
        backgroundGridView = (GridView) findViewById(R.id.selet_backgrroud_gridview);
        backgroundGridView.setOnItemClickListener(this);
        backgroundAdapter = new BackgroundAdapter(this);
        backgroundGridView.setAdapter(backgroundAdapter);
        // Highlights the stored choice once the adapter is attached.
        showCurrentBackground();
    }

    private void showCurrentBackground() {
        String backgroud = "";
        if (type == 1) {
            backgroud = chatDataManager.getConversationSettings(chatId).getBackground();
        } else {
            Conversation conversation = chatDataManager.getConversation(chatId);
            if (conversation == null) {
                // Without a conversation, the group's stored background is used; the chat id must
                // parse as a long here.
                GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                backgroud = group.chatBackgroud;
            } else {
                backgroud = conversation.getBackground();
            }
        }
        // An empty stored value leaves the grid with no highlighted item.
        if (!TextUtils.isEmpty(backgroud)) {
            // the last character of the stored value is the background index
            int index = Integer.valueOf(backgroud.substring(backgroud.length() - 1, backgroud.length()));
            // For example, "local_4" selects item 4.
            backgroundAdapter.setSelectedIndex(index);
        }
    }

    private void applyBackground(int index) {
        if (type == 1) {
            // Writes "local_" plus the index, e.g. position 3 gives "local_3", which is the format
            // showCurrentBackground parses back.
            chatDataManager.setSingleChatBackground(chatId, "local_" + index);
        } else {
            chatDataManager.setConversationBackground(chatId, "local_" + index);
        }
        backgroundAdapter.setSelectedIndex(index);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The grid has no header views, so the position is used directly as the background index.
        applyBackground(position);
    }

}
