package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Captures the account and folder name. On subscribe they go, with the emitter, to
 * MailManager.access$2900.
 */
final class LoadFolderSubscriber implements q {
  private final MailManager mailManager;

  private final Account account;

  private final String folderName;

  private LoadFolderSubscriber(MailManager mailManager, Account account, String folderName) {
    this.mailManager = mailManager;
    this.account = account;
    this.folderName = folderName;
  }

  public static q create(MailManager mailManager, Account account,
      String folderName) {
    return new LoadFolderSubscriber(mailManager, account, folderName);
  }

  @Override
  public void subscribe(p emitter) {
    MailManager.access$2900(mailManager, account, folderName, emitter);
  }
}
