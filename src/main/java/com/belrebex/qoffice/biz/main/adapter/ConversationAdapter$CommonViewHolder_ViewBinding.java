/*
 * Looks up each view of a conversation row by id in the source view and assigns it to the matching
 * CommonViewHolder field, then nulls every one of those fields in unbind. A subclass adds the
 * views of its own row type and must call super so that the shared views are bound and cleared
 * too. The protected target lets a subclass reach the holder after super.unbind has reset it.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ConversationAdapter$CommonViewHolder_ViewBinding<T extends ConversationAdapter.CommonViewHolder> implements Unbinder {
  protected T target;

  /**
   * Butterknife's findRequired lookups throw when an id is absent from the row layout, so each of
   * these ids must exist in every layout bound through this class.
   */
  public ConversationAdapter$CommonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.conversation_item_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.conversation_item_time, "field 'time'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.conversation_item_message, "field 'message'", TextView.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_message_count, "field 'unreadCount'", TextView.class);
    target.notiDot = Utils.findRequiredView(source, R.id.notification_dot, "field 'notiDot'");
    target.departmentIcon = Utils.findRequiredView(source, R.id.conversation_item_group_icon, "field 'departmentIcon'");
    target.notificationView = Utils.findRequiredView(source, R.id.notification_layout, "field 'notificationView'");
    target.dndView = Utils.findRequiredView(source, R.id.notification_dnd, "field 'dndView'");
    target.topLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.devide = Utils.findRequiredView(source, R.id.conversation_item_devide, "field 'devide'");
    // Only the text views and this icon are cast to a concrete type; the other views are kept as
    // plain View.
    target.chatEnc = Utils.findRequiredViewAsType(source, R.id.conversation_item_enc, "field 'chatEnc'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, including one reached through a subclass's super call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.time = null;
    target.message = null;
    target.unreadCount = null;
    target.notiDot = null;
    target.departmentIcon = null;
    target.notificationView = null;
    target.dndView = null;
    target.topLayout = null;
    target.devide = null;
    target.chatEnc = null;

    // Clearing target marks the binding as released, so a second unbind throws.
    this.target = null;
  }
}
