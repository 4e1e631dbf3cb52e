/*
 * Carries the chosen Conversation into a confirm dialog so that, once the user confirms, onConfirm
 * calls activity.forwardToChat with that conversation; the private constructor leaves create as
 * the way to build one.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.im.data.Conversation;

final class SelectChatConfirm implements ConfirmDialog.ConfirmListener {

  private final SelectChatActivity activity;
  private final Conversation target;

  private SelectChatConfirm(SelectChatActivity activity, Conversation target) {
    this.activity = activity;
    this.target = target;
  }

  public static ConfirmDialog.ConfirmListener create(SelectChatActivity activity, Conversation target) {
    return new SelectChatConfirm(activity, target);
  }

  @Override
  public void onConfirm() {
    activity.forwardToChat(target);
  }
}
