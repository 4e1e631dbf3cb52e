package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;

/**
 * Stores the chats of the conversation list, one row a chat: saving a chat again replaces its row.
 * Without a database session nothing is written.
 */
public class DbConversationManager {

    public void save(ChatConversationImpl conversation) {
        BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
        if (session != null) {
            session.getConversationEntityDao().insertOrReplace(conversation.toEntity());
        }
    }
}
