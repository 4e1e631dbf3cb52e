/*
 * Connects CollectionDetailActivity's view fields and click handler to its layout. The constructor
 * looks up each required view by id, casts it to the field's type and stores it on the target. For
 * the back, more and picture views it also installs a listener that forwards to target.onClick.
 * unbind reverses all of this and may run only once.
 */
package com.belrebex.qoffice.biz.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CollectionDetailActivity_ViewBinding<T extends CollectionDetailActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View backClickView;

  private View moreClickView;

  private View picClickView;

  public CollectionDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this field-and-method description if the layout lacks the id, so a missing view
    // shows up at bind time and not as a later null.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backClickView = view;
    // The debouncing listener lets one click through and drops repeats that arrive before the main
    // thread moves on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", TextView.class);
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    view = Utils.findRequiredView(source, R.id.pic_view, "field 'picView' and method 'onClick'");
    target.picView = Utils.castView(view, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    picClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.avatarView = null;
    target.nameTv = null;
    target.textTv = null;
    target.recordView = null;
    target.picView = null;
    target.timeTv = null;

    // Detaching the listeners stops the views from holding the activity through them.
    backClickView.setOnClickListener(null);
    backClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    picClickView.setOnClickListener(null);
    picClickView = null;

    this.target = null;
  }
}
