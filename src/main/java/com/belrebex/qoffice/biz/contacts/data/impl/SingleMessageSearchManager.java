/*
 * searchAllSingleMessage runs searchSingleMsgItems on a background executor with the larger cap
 * and posts the finished list to ComponentManager's handler. Called directly, searchSingleMsgItems
 * runs on the caller's thread. It queries the FlaggedOrg table with a LIKE on the content, newest
 * first, capped at count rows. It then drops some rows and groups the rest by cid in a
 * LinkedHashMap, so conversations come out in the order of their newest match.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.FlaggedOrgDao;
import com.belrebex.core.db.generator.FlaggedOrgEntity;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.MessageSearchResult;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索单聊聊天内容: the stored single-chat messages whose text contains the key, newest first,
 * one ViewItem (type 10) per conversation holding its matches. Deleted messages and secured
 * conversations are left out.
 */
public class SingleMessageSearchManager {
    /**
     * The row cap searchAllSingleMessage uses.
     */
    private static final int MAX_COUNT = 60;
    /**
     * Floor for count: any smaller count, including zero or a negative one, is raised to this.
     */
    private static final int DEFAULT_COUNT = 6;

    public void searchAllSingleMessage(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> itemList = searchSingleMsgItems(key, MAX_COUNT);
                ComponentManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is complete before it is posted, so the callback receives it
                        // whole on the handler's thread.
                        callback.onDataReceived(itemList);
                    }
                });
            }
        });
    }

    /**
     * @param count how many messages to look at at most (at least 6)
     */
    public List<ViewItem> searchSingleMsgItems(String key, int count) {
        List<ViewItem> itemList = new ArrayList<>();
        BaseDaoSession session = DbManager.getInstance().getDaoSession();
        // A null or empty key, or no open session, returns an empty list without querying.
        if (TextUtils.isEmpty(key) || session == null) {
            return itemList;
        }
        if (count < DEFAULT_COUNT) count = DEFAULT_COUNT;
        // The limit is applied before the filtering below, so deleted or secured rows still use it
        // up and fewer than count messages may come back. The key goes into the pattern as typed,
        // so a % or _ in it matches any text.
        List<FlaggedOrgEntity> hits = session.getFlaggedOrgDao().queryBuilder()
                .where(FlaggedOrgDao.Properties.Content.like("%" + key + "%"))
                .orderDesc(FlaggedOrgDao.Properties.SendTime)
                .limit(count)
                .list();
        Map<String, ViewItem> messageMap = new LinkedHashMap<>();
        for (FlaggedOrgEntity hit : hits) {
            // getIsDelete may be null; only an explicit TRUE drops the row.
            if (Boolean.TRUE.equals(hit.getIsDelete())) {
                continue;
            }
            // Looks up the conversation for every row, even for a cid already seen; a row with no
            // known conversation is dropped.
            ChatConversationImpl conversation = (ChatConversationImpl) ServiceManager.getInstance()
                    .getConversationManager().getConversation(hit.getCid());
            if (conversation == null || conversation.isSecurity()) {
                continue;
            }
            // Rows arrive newest first, so the first row seen for a cid is its newest match and
            // supplies lastMessage, sendTime and messageType. Example: rows c1@30, c2@20, c1@10
            // give c1 (count 2, times 30 and 10), then c2 (count 1).
            ViewItem item = messageMap.get(hit.getCid());
            if (item == null) {
                item = new ViewItem();
                MessageSearchResult messageVO = new MessageSearchResult();
                messageVO.mids = new ArrayList<>();
                messageVO.messages = new ArrayList<>();
                messageVO.times = new ArrayList<>();
                messageVO.name = conversation.getName();
                messageVO.cid = hit.getCid();
                messageVO.lastMessage = hit.getContent();
                messageVO.sendTime = hit.getSendTime();
                messageVO.messageType = hit.getType();
                item.messageVO = messageVO;
                item.type = 10;
                messageMap.put(hit.getCid(), item);
            }
            item.messageVO.mids.add(String.valueOf(hit.getMessageId()));
            item.messageVO.messages.add(hit.getContent());
            item.messageVO.times.add(hit.getSendTime());
            // count starts at 0 and grows with each match added, so it equals the size of the
            // three lists.
            item.messageVO.count++;
        }
        itemList.addAll(messageMap.values());
        return itemList;
    }
}
