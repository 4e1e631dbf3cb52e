package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.d_2;

/**
 * Note the argument order here is folderName and then account. It matches MailManager.access$3300,
 * which differs from the other subscribers.
 */
final class MarkAllAsReadSubscriber implements d_2 {
  private final MailManager mailManager;

  private final String folderName;

  private final Account account;

  private MarkAllAsReadSubscriber(MailManager mailManager, String folderName, Account account) {
    this.mailManager = mailManager;
    this.folderName = folderName;
    this.account = account;
  }

  public static d_2 create(MailManager mailManager, String folderName,
      Account account) {
    return new MarkAllAsReadSubscriber(mailManager, folderName, account);
  }

  @Override
  public void subscribe(io.reactivex.b_2 emitter) {
    MailManager.access$3300(mailManager, folderName, account, emitter);
  }
}
