/*
 * Lists the stored file messages of one conversation, opens a file when its row is tapped, and
 * deletes one through a long-press context menu. onCreate reads the conversation id from the "cid"
 * extra that startActivity writes, finds the live Conversation or builds a fallback, then
 * setupFileList queries the group or single message store according to the conversation type. The
 * messages list is shared by the adapter, the tap handler and the delete handler, so removing an
 * entry and notifying the adapter keeps storage, list and screen in step.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.adapter.FileManagerAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFileManagerActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * The conversation used to choose the group or single query and to delete messages; once
     * onCreate gets past the id check it is never null.
     */
    private Conversation dataManager;
    private TextView titleView;
    private CommonEmptyView emptyView;
    private FileManagerAdapter adapter;
    private String chatId;

    /**
     * The same list instance is handed to the adapter, so a removal here shows up after
     * notifyDataSetChanged.
     */
    private List<MessageVo> messages;

    /**
     * The id travels as the "cid" extra; a null or empty id makes onCreate finish at once.
     */
    public static void startActivity(Context context, String chatId) {
        Intent intent = new Intent(context, ChatFileManagerActivity.class);
        intent.putExtra("cid", chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);
        chatId = getIntent().getStringExtra("cid");
        // Returns before any view setup, so initViews and setupFileList never run without an id.
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }

        dataManager = AppContext.getInstance().getConversationManager().getConversation(chatId);

        if (dataManager == null) {
            // Fallback when the manager has no live conversation: it is bound to a group if one
            // exists under this id, otherwise it is configured directly with the id and type 1.
            dataManager = new com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl();

            // Long.parseLong throws NumberFormatException if chatId is not a decimal number, for
            // example "abc", which ends onCreate with an exception.
            GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(chatId));
            if (group != null) {
                ((com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl) dataManager).bindGroup(group);
            } else {
                // no such group: treat it as a single chat
                ((com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl) dataManager).setConversationId(chatId);
                ((com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl) dataManager).setConversationType(1);
            }
        }


        // setupFileList writes to titleView and emptyView, so initViews must run before it.
        initBack();
        initViews();
        setupFileList();

    }

    private void initViews() {
        titleView = (TextView) findViewById(com.belrebex.base.R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_pic_manager);
        emptyView = (CommonEmptyView) findViewById(R.id.no_pic_emptyview);
        emptyView.setTipsIcon(com.belrebex.base.R.string.icon_font_wenjian);
    }

    private void setupFileList() {
        // type 2 is a group chat; file messages have content type 5
        if (dataManager.getType() == 2) {
            titleView.setText(getResources().getString(com.belrebex.base.R.string.group_file));
            emptyView.setTipsTitle(com.belrebex.base.R.string.group_file_empty_tip);
            emptyView.setTipsDesc(com.belrebex.base.R.string.group_file_empty_sub_tip);
            messages = DbManager.getInstance().getGroupMessageManager().queryMessagesByType(chatId, 5);
        } else {
            titleView.setText(getResources().getString(com.belrebex.base.R.string.single_file));
            emptyView.setTipsTitle(com.belrebex.base.R.string.single_file_empty_tip);
            emptyView.setTipsDesc(com.belrebex.base.R.string.group_file_empty_sub_tip);
            messages = DbManager.getInstance().getSingleMessageManager().queryMessagesByType(chatId, 5);
        }
        // A null result becomes an empty list, so size() calls and the adapter never see null.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        adapter = new FileManagerAdapter(this, this.messages);
        listView.setAdapter(adapter);
        // The empty view replaces the list whenever the adapter has zero rows, for example in a
        // chat with no files.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.color.c_dc));
        listView.setDividerHeight(1);
        listView.setSelector(getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click));
        // A long press on a row opens the menu built in onCreateContextMenu.
        this.registerForContextMenu(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only DiskMessageVo entries are opened; a tap on an out-of-range position or on any other
        // message type does nothing.
        if (position >= 0 && position < messages.size()) {
            MessageVo diskMessageVo = messages.get(position);
            if (diskMessageVo instanceof DiskMessageVo) {
                CoreHelper.openDiskFile(this, (DiskMessageVo) diskMessageVo);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null only if setupFileList never ran; otherwise rows are redrawn from the
        // current messages list each time the screen returns.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is the value matched by case 1 in onContextItemSelected.
        menu.add(0, 1, 1, com.belrebex.base.R.string.delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Subtracting header rows turns the list position into an index in messages; with no
        // headers, position 3 maps to index 3.
        int position = info.position - listView.getHeaderViewsCount();
        if (position < 0 && position >= messages.size())
            return super.onContextItemSelected(item);
        MessageVo messageVo = messages.get(position);
        switch (item.getItemId()) {
            case 1:
                // The message is deleted through the conversation, then removed from the local
                // list at the same index, then the adapter is notified; messageVo is read before
                // the removal, so the right id is deleted.
                dataManager.deleteMessage(messageVo.messageId);
                messages.remove(position);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }
}
