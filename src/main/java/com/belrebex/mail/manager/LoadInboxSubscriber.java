package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.p;
import io.reactivex.q;

/**
 * Holds only the account. Each subscribe call forwards it and the emitter to
 * MailManager.access$2700.
 */
final class LoadInboxSubscriber implements q {
  private final MailManager mailManager;

  private final Account account;

  private LoadInboxSubscriber(MailManager mailManager, Account account) {
    this.mailManager = mailManager;
    this.account = account;
  }

  public static q create(MailManager mailManager, Account account) {
    return new LoadInboxSubscriber(mailManager, account);
  }

  @Override
  public void subscribe(p emitter) {
    MailManager.access$2700(mailManager, account, emitter);
  }
}
