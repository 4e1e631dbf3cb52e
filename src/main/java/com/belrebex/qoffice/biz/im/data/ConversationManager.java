package com.belrebex.qoffice.biz.im.data;

/**
 * The conversations of the logged-in user.
 */
public interface ConversationManager {

    Conversation getConversation(String cid);
}
