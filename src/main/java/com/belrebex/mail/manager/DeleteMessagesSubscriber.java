package com.belrebex.mail.manager;

import io.reactivex.d_2;

import java.util.List;

/**
 * The list reference is stored as given and is not copied. Changes made to it before subscribe are
 * seen by MailManager.access$3400.
 */
final class DeleteMessagesSubscriber implements d_2 {
  private final MailManager mailManager;

  private final List messages;

  private DeleteMessagesSubscriber(MailManager mailManager, List messages) {
    this.mailManager = mailManager;
    this.messages = messages;
  }

  public static d_2 create(MailManager mailManager,
      List messages) {
    return new DeleteMessagesSubscriber(mailManager, messages);
  }

  @Override
  public void subscribe(io.reactivex.b_2 emitter) {
    MailManager.access$3400(mailManager, messages, emitter);
  }
}
