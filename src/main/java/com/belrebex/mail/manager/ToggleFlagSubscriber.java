/*
 * Defers toggling a flag on one mail message until a Completable subscribes. The stored values
 * then go, with the emitter, to MailManager.toggleFlagInternal, which must signal completion or
 * error because subscribe does not.
 */
package com.belrebex.mail.manager;

import com.fsck.k9.mail.Flag;
import com.belrebex.mail.Account;
import com.belrebex.mail.model.MailMessage;

import io.reactivex.CompletableOnSubscribe;

/**
 * The message, flag, account and folder are held unchanged. On subscribe they are forwarded in
 * this order to MailManager.toggleFlagInternal.
 */
final class ToggleFlagSubscriber implements CompletableOnSubscribe {
  private final MailManager mailManager;

  private final MailMessage message;

  private final Flag flag;

  private final Account account;

  private final String folderName;

  private ToggleFlagSubscriber(MailManager mailManager, MailMessage message, Flag flag,
      Account account, String folderName) {
    this.mailManager = mailManager;
    this.message = message;
    this.flag = flag;
    this.account = account;
    this.folderName = folderName;
  }

  public static CompletableOnSubscribe create(MailManager mailManager,
      MailMessage message, Flag flag, Account account, String folderName) {
    return new ToggleFlagSubscriber(mailManager, message, flag, account, folderName);
  }

  @Override
  public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
    // Each subscription triggers a new toggle, and Completable.create delivers a thrown exception
    // to the subscriber as onError.
    mailManager.toggleFlagInternal(message, flag, account, folderName, emitter);
  }
}
