/*
 * Binds AddFriendsActivity. scanningLayout and addBookLayout are found and cast to RelativeLayout,
 * and redDot is found as an ImageView. Five views, including back, search and qrcode_card, which
 * have no fields on the activity, get a DebouncingOnClickListener that calls target.onClick with
 * the tapped view, so the activity's switch can tell them apart by id. unbind nulls the three
 * fields, removes all five listeners and clears target, so a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AddFriendsActivity_ViewBinding<T extends AddFriendsActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept only so unbind can remove its listener, since three of them have no
   * field on the target.
   */
  private View scanningLayoutView;

  private View addBookLayoutView;

  private View backView;

  private View searchView;

  private View qrcodeCardView;

  public AddFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scanning_layout, "field 'scanningLayout' and method 'onClick'");
    target.scanningLayout = Utils.castView(view, R.id.scanning_layout, "field 'scanningLayout'", RelativeLayout.class);
    scanningLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_book_layout, "field 'addBookLayout' and method 'onClick'");
    target.addBookLayout = Utils.castView(view, R.id.add_book_layout, "field 'addBookLayout'", RelativeLayout.class);
    addBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found with no click binding, so the red dot only receives its visibility from the activity.
    target.redDot = Utils.findRequiredViewAsType(source, R.id.mingpian_red_dot, "field 'redDot'", ImageView.class);
    // back, search and qrcode_card are looked up only to attach the listener; findRequiredView
    // throws with the given description if one is absent from the layout.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_card, "method 'onClick'");
    qrcodeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scanningLayout = null;
    target.addBookLayout = null;
    target.redDot = null;

    scanningLayoutView.setOnClickListener(null);
    scanningLayoutView = null;
    addBookLayoutView.setOnClickListener(null);
    addBookLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    qrcodeCardView.setOnClickListener(null);
    qrcodeCardView = null;

    this.target = null;
  }
}
