/*
 * Binds AddGroupActivity's views: the constructor finds each view by id in the source view,
 * assigns it to the matching activity field, and makes the join view call clickJionGroup through a
 * debouncing listener. unbind clears those fields and the listener. unbind can run only once; a
 * second call throws because the target has been cleared.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarListView;

public class AddGroupActivity_ViewBinding<T extends AddGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View groupAddView;

  public AddGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in the error message.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGridView'", GroupAvatarListView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.group_name, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_add, "field 'mGroupAdd' and method 'clickJionGroup'");
    target.mGroupAdd = view;
    groupAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJionGroup();
      }
    });
    target.mGroupLayout = Utils.findRequiredView(source, R.id.group_layout, "field 'mGroupLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so this catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mGroupName = null;
    target.mGroupAdd = null;
    target.mGroupLayout = null;

    // Removing the listener stops clicks from reaching a target that has been unbound.
    groupAddView.setOnClickListener(null);
    groupAddView = null;

    this.target = null;
  }
}
