/*
 * Defers loading one folder's messages until subscription: subscribe starts
 * MailManager.loadFolderMessagesAsync and relays its items, error and completion to the outer
 * emitter.
 */
package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Captures the account and folder name. On subscribe they go, with the emitter, to
 * MailManager.loadFolderMessagesAsync.
 */
final class LoadFolderSubscriber implements ObservableOnSubscribe {
  private final MailManager mailManager;

  private final Account account;

  private final String folderName;

  private LoadFolderSubscriber(MailManager mailManager, Account account, String folderName) {
    this.mailManager = mailManager;
    this.account = account;
    this.folderName = folderName;
  }

  public static ObservableOnSubscribe create(MailManager mailManager, Account account,
      String folderName) {
    return new LoadFolderSubscriber(mailManager, account, folderName);
  }

  @Override
  public void subscribe(ObservableEmitter emitter) {
    // setDisposable links the inner subscription to the emitter, so disposing downstream also
    // disposes the running folder load.
    emitter.setDisposable(mailManager.loadFolderMessagesAsync(account, folderName).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
  }
}
