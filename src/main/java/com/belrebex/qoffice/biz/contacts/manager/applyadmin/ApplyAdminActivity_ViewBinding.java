/*
 * Connects an ApplyAdminActivity to its layout. The constructor finds each required view in the
 * source view, checks its widget type and stores it in the activity's fields. It also sends clicks
 * on five views to the activity's onClick. Those five views are kept in this object's own fields
 * so that unbind can remove their listeners. unbind clears everything once, and a second call
 * throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.mail.R;

public class ApplyAdminActivity_ViewBinding<T extends ApplyAdminActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields holds one click-bound view so its listener can be removed in unbind.
   */
  private View view2131296597;

  private View view2131296669;

  private View view2131296671;

  private View view2131296673;

  private View view2131297492;

  public ApplyAdminActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, findRequiredViewAsType throws an
    // exception that names the field. A layout without any of these views therefore fails here at
    // bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The view is fetched as a plain View first so the same instance serves both the typed field
    // and the click listener. The description names both uses for error messages.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_help, "field 'mBtnHelp' and method 'onClick'");
    target.mBtnHelp = Utils.castView(view, com.belrebex.base.R.id.btn_help, "field 'mBtnHelp'", TextView.class);
    view2131296597 = view;
    // The debouncing listener ignores taps that come while a click is still being handled. All
    // five listeners call the same onClick, so the handler must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The apply and recommend buttons get fields but no click listener from this class.
    target.mBtnApply = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.mBtRecommend = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_recommend, "field 'mBtRecommend'", Button.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.bannerView, "field 'bannerView'", RollPagerView.class);
    target.btnIcon1 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_icon1, "field 'btnIcon1'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_layout1, "field 'btnLayout1' and method 'onClick'");
    target.btnLayout1 = Utils.castView(view, com.belrebex.base.R.id.btn_layout1, "field 'btnLayout1'", RelativeLayout.class);
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnText1 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_text1, "field 'btnText1'", TextView.class);
    target.btnIcon2 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_icon2, "field 'btnIcon2'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_layout2, "field 'btnLayout2' and method 'onClick'");
    target.btnLayout2 = Utils.castView(view, com.belrebex.base.R.id.btn_layout2, "field 'btnLayout2'", RelativeLayout.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnText2 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_text2, "field 'btnText2'", TextView.class);
    target.btnIcon3 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_icon3, "field 'btnIcon3'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_layout3, "field 'btnLayout3' and method 'onClick'");
    target.btnLayout3 = Utils.castView(view, com.belrebex.base.R.id.btn_layout3, "field 'btnLayout3'", RelativeLayout.class);
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnText3 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_text3, "field 'btnText3'", TextView.class);
    target.headerTip1 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.header_tip1, "field 'headerTip1'", TextView.class);
    target.headerTip2 = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.header_tip2, "field 'headerTip2'", TextView.class);
    // The back view is stored by no activity field, so only this object's field keeps it for
    // unbinding. Its id comes from a different R class than the other views.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'onClick'");
    view2131297492 = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view references lets the view hierarchy be freed while the activity
    // lives on.
    target.title = null;
    target.mBtnHelp = null;
    target.mBtnApply = null;
    target.tvRule = null;
    target.mBtRecommend = null;
    target.bannerView = null;
    target.btnIcon1 = null;
    target.btnLayout1 = null;
    target.btnText1 = null;
    target.btnIcon2 = null;
    target.btnLayout2 = null;
    target.btnText2 = null;
    target.btnIcon3 = null;
    target.btnLayout3 = null;
    target.btnText3 = null;
    target.headerTip1 = null;
    target.headerTip2 = null;

    // Each anonymous listener captures target, so listeners are removed before the views are
    // dropped to keep the views from holding the activity.
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131297492.setOnClickListener(null);
    view2131297492 = null;

    this.target = null;
  }
}
