package com.belrebex.mail.manager;

import com.belrebex.mail.Account;
import com.belrebex.mail.model.MailMessage;

import io.reactivex.CompletableOnSubscribe;

/**
 * Captures the account, folder and message so that subscribe can pass them, with the emitter, to
 * MailManager.downloadEntireMessage. Nothing runs at creation time.
 */
final class DownloadMessageSubscriber implements CompletableOnSubscribe {
  private final MailManager mailManager;

  private final Account account;

  private final String folderName;

  private final MailMessage message;

  private DownloadMessageSubscriber(MailManager mailManager, Account account, String folderName,
      MailMessage message) {
    this.mailManager = mailManager;
    this.account = account;
    this.folderName = folderName;
    this.message = message;
  }

  public static CompletableOnSubscribe create(MailManager mailManager, Account account,
      String folderName, MailMessage message) {
    return new DownloadMessageSubscriber(mailManager, account, folderName, message);
  }

  @Override
  public void subscribe(io.reactivex.CompletableEmitter emitter) {
    mailManager.downloadEntireMessage(account, folderName, message);
    emitter.onComplete();
  }
}
