package com.belrebex.mail.manager;

import io.reactivex.CompletableOnSubscribe;

import java.util.List;

/**
 * The list reference is stored as given and is not copied. Changes made to it before subscribe are
 * seen by MailManager.deleteMessagesInternal.
 */
final class DeleteMessagesSubscriber implements CompletableOnSubscribe {
  private final MailManager mailManager;

  private final List messages;

  private DeleteMessagesSubscriber(MailManager mailManager, List messages) {
    this.mailManager = mailManager;
    this.messages = messages;
  }

  public static CompletableOnSubscribe create(MailManager mailManager,
      List messages) {
    return new DeleteMessagesSubscriber(mailManager, messages);
  }

  @Override
  public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
    mailManager.deleteMessagesInternal(messages, emitter);
  }
}
