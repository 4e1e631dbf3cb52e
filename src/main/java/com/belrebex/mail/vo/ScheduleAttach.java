package com.belrebex.mail.vo;

import java.io.Serializable;

/**
 * The mail a memo or team reminder was made from (kept as JSON in its extra), enough to open the
 * mail again: subject, the account's address, the uid and the folder.
 */
public class ScheduleAttach implements Serializable {
    public String subject;
    public String mailAccount;
    public String uid;
    public String folder;

    public ScheduleAttach(String subject, String mailAccount, String uid, String folder) {
        this.subject = subject;
        this.mailAccount = mailAccount;
        this.uid = uid;
        this.folder = folder;
    }
}
