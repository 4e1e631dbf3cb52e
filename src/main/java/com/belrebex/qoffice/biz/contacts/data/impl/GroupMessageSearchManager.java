/*
 * Searches the message full-text index for a key and groups the hits by conversation into ViewItem
 * rows of type 11. searchAllGroupMessage runs the search on BackgroundExecutor with MAX_COUNT and
 * posts the list to the app handler. searchGroupMsgItems reads a batch of distinct message ids
 * from the index cursor, and buildMessageMap loads each message and adds it to its conversation's
 * item, skipping missing or deleted messages and conversations that are missing or security ones.
 * When a full batch yields fewer conversations than asked for, the next batch is pulled from the
 * same cursor. The returned list follows HashMap value order, not hit order or time.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.search.SearchIndexManager;
import com.belrebex.core.db.DbManager;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.MessageSearchResult;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索群聊天内容
 */
public class GroupMessageSearchManager {
    /**
     * Batch size used by searchAllGroupMessage.
     */
    private static final int MAX_COUNT = 60;
    /**
     * Floor for count: a request for fewer is raised to this.
     */
    private static final int DEFAULT_COUNT = 6;

    /**
     * The callback runs on the app handler's thread and must be non-null; it gets an empty list
     * when nothing matches.
     */
    public void searchAllGroupMessage(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> itemList = searchGroupMsgItems(key, MAX_COUNT);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(itemList);
                    }
                });
            }
        });
    }

    public List<ViewItem> searchGroupMsgItems(String key, int count) {
        List<ViewItem> itemList = new ArrayList<ViewItem>();
        // Example: count 3 becomes 6, so each cursor batch takes at least 6 ids.
        if (count < DEFAULT_COUNT) count = DEFAULT_COUNT;
        SearchResultCursor searchResultCursor = SearchIndexManager.instance.getMessageSearch().getIndex().search(key);
        // A null cursor gives no ids, and the method returns an empty list.
        ArrayList<Long> mids = queryMids(count, searchResultCursor);
        if (!mids.isEmpty()) {
            Map<String, ViewItem> messageMap = new HashMap<String, ViewItem>();
            buildMessageMap(mids, messageMap, count, searchResultCursor);
            if (!messageMap.isEmpty()) {
                itemList = new ArrayList<ViewItem>(messageMap.values());
            }
        }
        return itemList;
    }

    /**
     * Reads ids until count distinct ones are collected or the cursor ends. count is a local copy,
     * so the caller's value is unchanged, while the cursor position moves forward, which lets a
     * later call continue where this one stopped. Example: with count 6 and hits 5, 5, 7 the batch
     * is [5, 7] and the cursor is exhausted.
     */
    private ArrayList<Long> queryMids(int count, SearchResultCursor searchResultCursor) {
        ArrayList<Long> mids = new ArrayList<Long>();
        if (searchResultCursor != null) {
            while (searchResultCursor.moveToNext()) {
                long mid = searchResultCursor.getId();
                // Duplicates are removed only within this batch; an id seen in an earlier batch is
                // caught by the mids check in buildMessageMap.
                if (!mids.contains(mid)) {
                    mids.add(mid);
                    count--;
                    if (count == 0) {
                        break;
                    }
                }
            }
        }
        return mids;
    }

    private Map<String, ViewItem> buildMessageMap(ArrayList<Long> ids, Map<String, ViewItem> messageMap, int count, SearchResultCursor searchResultCursor) {
        if (!ids.isEmpty()) {
            for (Long mid : ids) {
                MessageVo messageVo = DbManager.getInstance().getMessageDao().queryById(mid);
                if (messageVo == null || messageVo.isDelete)
                    continue;

                ChatConversationImpl conversation = (ChatConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(messageVo.getCid());
                if (conversation == null || conversation.isSecurity()) {
                    continue;
                }
                ViewItem item = messageMap.get(messageVo.getCid());
                // A message already recorded for this conversation is not added twice.
                if (item != null && item.messageVO.mids.contains(String.valueOf(mid))) {
                    continue;
                }
                if (item == null) {
                    item = new ViewItem();
                    MessageSearchResult messageVO = new MessageSearchResult();
                    messageVO.mids = new ArrayList<String>();
                    messageVO.messages = new ArrayList<String>();
                    messageVO.times = new ArrayList<Long>();
                    messageVO.name = conversation.getName();
                    messageVO.cid = messageVo.getCid();
                    messageVO.lastMessage = messageVo.getContent();
                    messageVO.sendTime = messageVo.sendTime;

                    // The conversation is looked up again by cid for its members.
                    messageVO.members = ServiceManager.getInstance().getConversationManager().getConversation(messageVo.cid).getMembers();
                    item.messageVO = messageVO;
                    item.type = 11;
                    messageMap.put(messageVo.getCid(), item);
                }
                item.messageVO.mids.add(String.valueOf(mid));
                item.messageVO.messages.add(messageVo.getContent());
                item.messageVO.times.add(messageVo.getSendTime());
                // count tracks the number of matched messages in this conversation, matching the
                // length of mids.
                item.messageVO.count++;
            }
            // Another batch is read only when this one was full and fewer than count conversations
            // were found. Example: count 6 and six hits in two conversations give 2 < 6, so the
            // next six ids are read. Recursion ends when a batch comes back short or empty, or the
            // map reaches count. One batch can add up to count new conversations, so the total may
            // exceed count.
            if (messageMap.size() < count && ids.size() >= count) {
                buildMessageMap(queryMids(count, searchResultCursor), messageMap, count, searchResultCursor);
            }
        }
        return messageMap;
    }

}
