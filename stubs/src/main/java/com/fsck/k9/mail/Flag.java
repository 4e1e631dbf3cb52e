/*
 * Stands in for com.fsck.k9.mail.Flag of the K-9 mail library (not served): the message flags, the
 * server ones and the X_ ones this client keeps only locally.
 */
package com.fsck.k9.mail;

public enum Flag {
    DELETED,
    SEEN,
    ANSWERED,
    FLAGGED,
    DRAFT,
    FORWARDED,
    X_DESTROYED,
    X_SEND_FAILED,
    X_SEND_IN_PROGRESS,
    X_DOWNLOADED_FULL,
    X_DOWNLOADED_PARTIAL,
    X_REMOTE_COPY_STARTED
}
