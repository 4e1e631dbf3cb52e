/*
 * Binds the four view fields of PersonalInfoView from a source view and can clear them again. The
 * constructor looks up each field by id and type and throws if any view is absent or of the wrong
 * type. unbind nulls the fields and the target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class PersonalInfoView_ViewBinding<T extends PersonalInfoView> implements Unbinder {
  protected T target;

  public PersonalInfoView_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // The avatar and icon ids come from the base module's R, and the name and layout ids come from
    // this app's R, matching the field annotations.
    target.avatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.head_image, "field 'avatarView'", AvatarImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.icon, "field 'icon'", ImageView.class);
    target.presonalLayout = Utils.findRequiredViewAsType(source, R.id.presonal_layout, "field 'presonalLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.avatarView = null;
    target.icon = null;
    target.presonalLayout = null;

    this.target = null;
  }
}
