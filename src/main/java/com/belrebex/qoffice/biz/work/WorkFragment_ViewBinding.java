/*
 * Connects a WorkFragment to the views of its layout: the constructor looks up each required view
 * by id in source, stores several in the fragment's fields, and attaches debounced click listeners
 * that call the fragment's onItemClick or personalDataOnClick with the clicked view. The binding
 * keeps its own reference to each clickable view so unbind can detach those listeners later.
 * Construct once, then unbind once; unbind clears the fragment's fields and its own target, after
 * which a second unbind throws.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.uban.R;

/**
 * Declared with T extends WorkFragment, so a subclass instance can also be passed as target.
 */
public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as the mark that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener; the fragment reaches the same view through
   * mRlTitle.
   */
  private View rlTitleView;

  private View fiScanView;

  private View fiManageView;

  private View createTeamBtnView;

  private View llClick1View;

  private View llClick2View;

  private View llClick3View;

  private View llClick4View;

  public WorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, and the quoted text names
    // the field or method for that error message; the AsType variant also casts to the given
    // class.
    target.mPullRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_work_list, "field 'mPullRecycleView'", PullRecycleView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mFiArrow = Utils.findRequiredViewAsType(source, R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mPersonalContainer = Utils.findRequiredView(source, R.id.sv_personal, "field 'mPersonalContainer'");
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mRollPagerView'", RollPagerView.class);
    // rl_title is both stored in mRlTitle and made clickable, which is why its description names a
    // field and a method.
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'mRlTitle' and method 'onItemClick'");
    target.mRlTitle = view;
    rlTitleView = view;
    // DebouncingOnClickListener filters rapid repeat clicks and calls doClick for the accepted
    // one; the anonymous class captures target, which is why that parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_scan, "method 'onItemClick'");
    fiScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_manage, "method 'onItemClick'");
    fiManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_team_btn, "method 'onItemClick'");
    createTeamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // The four ll_click views share personalDataOnClick, and each passes its own view as v.
    view = Utils.findRequiredView(source, R.id.ll_click_1, "method 'personalDataOnClick'");
    llClick1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personalDataOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_2, "method 'personalDataOnClick'");
    llClick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personalDataOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_3, "method 'personalDataOnClick'");
    llClick3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personalDataOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_click_4, "method 'personalDataOnClick'");
    llClick4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personalDataOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, because this.target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the view tree, so those views are no
    // longer reachable through the fragment.
    target.mPullRecycleView = null;
    target.mTxtTitle = null;
    target.mFiArrow = null;
    target.mTitleLayout = null;
    target.mPersonalContainer = null;
    target.mRollPagerView = null;
    target.mRlTitle = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep the fragment reachable from the views.
    rlTitleView.setOnClickListener(null);
    rlTitleView = null;
    fiScanView.setOnClickListener(null);
    fiScanView = null;
    fiManageView.setOnClickListener(null);
    fiManageView = null;
    createTeamBtnView.setOnClickListener(null);
    createTeamBtnView = null;
    llClick1View.setOnClickListener(null);
    llClick1View = null;
    llClick2View.setOnClickListener(null);
    llClick2View = null;
    llClick3View.setOnClickListener(null);
    llClick3View = null;
    llClick4View.setOnClickListener(null);
    llClick4View = null;

    this.target = null;
  }
}
