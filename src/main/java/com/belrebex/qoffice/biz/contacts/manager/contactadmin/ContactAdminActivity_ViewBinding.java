/*
 * Binds the activity's header widgets and routes the back, recommend and service buttons to its
 * onClick. Each clickable view is looked up, cast into its field and given a debounced listener,
 * and is also kept in a private field. unbind() clears the target's fields and removes the three
 * listeners through those kept views.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class ContactAdminActivity_ViewBinding<T extends ContactAdminActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, because the target's fields are nulled before the listeners
   * are removed in unbind().
   */
  private View backClick;
  private View recommendClick;
  private View serviceClick;

  public ContactAdminActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    // The view is found first and cast separately, because the same instance also receives the
    // click listener below.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, com.belrebex.uban.R.id.back, "field 'back'", FontIcon.class);
    backClick = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the current one finishes, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_recommend, "field 'btRecommend' and method 'onClick'");
    target.btRecommend = Utils.castView(view, R.id.bt_recommend, "field 'btRecommend'", TextView.class);
    recommendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'currentTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btnService' and method 'onClick'");
    target.btnService = Utils.castView(view, R.id.btn_service, "field 'btnService'", TextView.class);
    serviceClick = view;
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
    // Calling unbind() again throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.back = null;
    target.btRecommend = null;
    target.currentTv = null;
    target.mTitle = null;
    target.btnService = null;

    // Removing the listeners drops their references to target, which is cleared last.
    backClick.setOnClickListener(null);
    backClick = null;
    recommendClick.setOnClickListener(null);
    recommendClick = null;
    serviceClick.setOnClickListener(null);
    serviceClick = null;

    this.target = null;
  }
}
