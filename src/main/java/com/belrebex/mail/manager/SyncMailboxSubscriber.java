package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * forceRefresh and callback are stored as given and passed on unchanged to MailManager.syncMailboxAsync
 * each time subscribe runs. The callback may be null if the caller passes null.
 */
final class SyncMailboxSubscriber implements ObservableOnSubscribe {
  private final MailManager mailManager;

  private final Account account;

  private final String folderName;

  private final boolean forceRefresh;

  private final MailManager.MessageCountCallback callback;

  private SyncMailboxSubscriber(MailManager mailManager, Account account, String folderName,
      boolean forceRefresh, MailManager.MessageCountCallback callback) {
    this.mailManager = mailManager;
    this.account = account;
    this.folderName = folderName;
    this.forceRefresh = forceRefresh;
    this.callback = callback;
  }

  public static ObservableOnSubscribe create(MailManager mailManager, Account account,
      String folderName, boolean forceRefresh, MailManager.MessageCountCallback callback) {
    return new SyncMailboxSubscriber(mailManager, account, folderName, forceRefresh, callback);
  }

  @Override
  public void subscribe(ObservableEmitter emitter) {
    mailManager.syncMailboxAsync(account, folderName, forceRefresh, callback).subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
  }
}
