/*
 * Binds ShowCodeDoalogActivity's four display views to its fields and wires the download and scan
 * areas to its download and scan methods, reversing all of it in unbind. The two click areas have
 * no fields on the activity, so downloadView and scanView are the only references that let unbind
 * detach their listeners.
 */
package com.belrebex.qoffice.biz.contacts.mycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class ShowCodeDoalogActivity_ViewBinding<T extends ShowCodeDoalogActivity> implements Unbinder {
  protected T target;

  private View downloadView;

  private View scanView;

  public ShowCodeDoalogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    // The avatar id comes from the base module's R while the other ids use uban R, matching the
    // ids the activity declares in its annotations.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'mImgAvatar'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.orgnameTv = Utils.findRequiredViewAsType(source, R.id.orgname, "field 'orgnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_layout, "method 'download'");
    downloadView = view;
    // The debouncing listener drops quick repeat taps, so one double tap starts a single save and
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because this.target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgCode = null;
    target.mImgAvatar = null;
    target.nameTv = null;
    target.orgnameTv = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    scanView.setOnClickListener(null);
    scanView = null;

    this.target = null;
  }
}
