/*
 * Binds SystemDetailActivity's @BindView fields to views under a source view and clears them
 * again. ButterKnife.bind in that activity's onCreate reaches this class, so the fields are set
 * before onCreate reads them. The constructor looks up every field by its id, and unbind sets them
 * all back to null once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIconWidget;

public class SystemDetailActivity_ViewBinding<T extends SystemDetailActivity> implements Unbinder {
  protected T target;

  public SystemDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so a layout
    // missing any of these ids stops the binding; ids come from the same two R classes as the
    // annotations.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mAvatar'", AvatarImageView.class);
    target.mIconAvatar = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.single_avatar, "field 'mIconAvatar'", FontIconWidget.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mNotification = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_not_notify, "field 'mNotification'", SwitchButton.class);
    target.mTop = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.set_top, "field 'mTop'", SwitchButton.class);
    target.mToReceive = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.set_to_receive, "field 'mToReceive'", SwitchButton.class);
    target.mLlNotReceive = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_not_receive, "field 'mLlNotReceive'", LinearLayout.class);
    // These three are fetched with findRequiredView and no type check, matching their plain View
    // field type.
    target.mRlTop = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_top, "field 'mRlTop'");
    target.mDividerTop = Utils.findRequiredView(source, com.belrebex.uban.R.id.divider_top, "field 'mDividerTop'");
    target.mNotiView = Utils.findRequiredView(source, com.belrebex.uban.R.id.msg_not_notify_layout, "field 'mNotiView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Since target is cleared at the end, a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mIconAvatar = null;
    target.mName = null;
    target.mNotification = null;
    target.mTop = null;
    target.mToReceive = null;
    target.mLlNotReceive = null;
    target.mRlTop = null;
    target.mDividerTop = null;
    target.mNotiView = null;

    this.target = null;
  }
}
