/*
 * Bridges MailManager.loadInboxAsync into an Observable source, starting the inbox load afresh on
 * every subscription and relaying each event to the emitter.
 */
package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Holds only the account. Each subscribe call forwards it and the emitter to
 * MailManager.loadInboxAsync.
 */
final class LoadInboxSubscriber implements ObservableOnSubscribe {
  private final MailManager mailManager;

  private final Account account;

  private LoadInboxSubscriber(MailManager mailManager, Account account) {
    this.mailManager = mailManager;
    this.account = account;
  }

  public static ObservableOnSubscribe create(MailManager mailManager, Account account) {
    return new LoadInboxSubscriber(mailManager, account);
  }

  @Override
  public void subscribe(ObservableEmitter emitter) {
    // Registering the inner disposable means a downstream dispose also stops the inbox load.
    emitter.setDisposable(mailManager.loadInboxAsync(account).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
  }
}
