/*
 * Wraps marking one message, identified by uid in a folder of an account, as read in a Completable
 * source. subscribe only forwards, so markMessageReadInternal must signal completion or error
 * through the emitter.
 */
package com.belrebex.mail.manager;

import com.belrebex.mail.Account;

import io.reactivex.CompletableOnSubscribe;

/**
 * Holds the arguments until subscribe, then hands them and the emitter to MailManager.markMessageReadInternal.
 * No work happens before subscribe.
 */
final class MarkReadSubscriber implements CompletableOnSubscribe {
  private final MailManager mailManager;

  private final Account account;

  private final String folderName;

  private final String uid;

  private MarkReadSubscriber(MailManager mailManager, Account account, String folderName,
      String uid) {
    this.mailManager = mailManager;
    this.account = account;
    this.folderName = folderName;
    this.uid = uid;
  }

  public static CompletableOnSubscribe create(MailManager mailManager, Account account, String folderName,
      String uid) {
    return new MarkReadSubscriber(mailManager, account, folderName, uid);
  }

  @Override
  public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
    // RxJava's Completable.create delivers an exception thrown here to the subscriber as an error.
    mailManager.markMessageReadInternal(account, folderName, uid, emitter);
  }
}
