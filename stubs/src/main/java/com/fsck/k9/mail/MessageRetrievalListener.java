/*
 * Stands in for com.fsck.k9.mail.MessageRetrievalListener of the K-9 mail library (not served):
 * told about each message while a folder fetches them.
 */
package com.fsck.k9.mail;

public interface MessageRetrievalListener<T extends Message> {
    void messageStarted(String uid, int number, int ofTotal);

    void messageFinished(T message, int number, int ofTotal);

    void messagesFinished(int total);
}
