/*
 * Stands in for com.fsck.k9.mail.MessagingException of the K-9 mail library (not served). A
 * permanent failure tells the command queue to drop the command instead of retrying it.
 */
package com.fsck.k9.mail;

public class MessagingException extends Exception {
    private boolean permanentFailure = false;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, boolean permanentFailure) {
        super(message);
        this.permanentFailure = permanentFailure;
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }

    public void setPermanentFailure(boolean permanentFailure) {
        this.permanentFailure = permanentFailure;
    }
}
