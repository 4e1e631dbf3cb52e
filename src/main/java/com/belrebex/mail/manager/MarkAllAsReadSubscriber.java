package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.CompletableOnSubscribe;

/**
 * Note the argument order here is folderName and then account. It matches MailManager.markAllAsReadInternal,
 * which differs from the other subscribers.
 */
final class MarkAllAsReadSubscriber implements CompletableOnSubscribe {
  private final MailManager mailManager;

  private final String folderName;

  private final Account account;

  private MarkAllAsReadSubscriber(MailManager mailManager, String folderName, Account account) {
    this.mailManager = mailManager;
    this.folderName = folderName;
    this.account = account;
  }

  public static CompletableOnSubscribe create(MailManager mailManager, String folderName,
      Account account) {
    return new MarkAllAsReadSubscriber(mailManager, folderName, account);
  }

  @Override
  public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
    mailManager.markAllAsReadInternal(folderName, account, emitter);
  }
}
