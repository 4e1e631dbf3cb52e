package com.belrebex.mail.manager;

import com.belrebex.mail.Account;
import com.belrebex.mail.common.MailMessage;

import io.reactivex.d_2;

/**
 * Captures the account, folder and message so that subscribe can pass them, with the emitter, to
 * MailManager.access$2800. Nothing runs at creation time.
 */
final class DownloadMessageSubscriber implements d_2 {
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

  public static d_2 create(MailManager mailManager, Account account,
      String folderName, MailMessage message) {
    return new DownloadMessageSubscriber(mailManager, account, folderName, message);
  }

  @Override
  public void subscribe(io.reactivex.b_2 emitter) {
    MailManager.access$2800(mailManager, account, folderName, message, emitter);
  }
}
