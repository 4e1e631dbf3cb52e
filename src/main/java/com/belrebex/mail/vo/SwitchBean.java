package com.belrebex.mail.vo;

import com.belrebex.mail.Account;

import java.io.Serializable;

/**
 * One mail of the list the detail screen was opened from, so next and previous can open it.
 */
public class SwitchBean implements Serializable {
    public String uid;
    public Account mAccount;
    public String folderName;

    public SwitchBean(String uid, Account account, String folderName) {
        this.uid = uid;
        this.mAccount = account;
        this.folderName = folderName;
    }
}
