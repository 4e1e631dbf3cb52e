package com.belrebex.qoffice.biz.main.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

/**
 * Extends the shared conversation-row binding with the avatar view used by normal rows.
 */
public class ConversationAdapter$NormalViewHolder_ViewBinding<T extends ConversationAdapter.NormalViewHolder> extends ConversationAdapter$CommonViewHolder_ViewBinding<T> {
  public ConversationAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.avatar = Utils.findRequiredViewAsType(source, R.id.conversation_item_avatar, "field 'avatar'", AvatarImageView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local first because super.unbind sets this.target to null, and the avatar still
    // has to be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.avatar = null;
  }
}
