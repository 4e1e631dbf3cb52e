/*
 * Binds the call-history screen's views into the activity's fields and wires four of them to the
 * activity's handlers. back, actionMore, contactLayout and dailNumberLayout forward clicks to
 * back, search, toChooseContact and toInputDail. recyclerView is bound without a listener. unbind
 * clears every field, detaches the four listeners and throws if called again.
 */
package com.belrebex.qoffice.biz.umeet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Wires views and click handlers into PhoneRecordsV2Activity. The activity binds action_more
 * through com.belrebex.base.R and the other views through com.belrebex.uban.R. The ids here must
 * match those choices.
 */
public class PhoneRecordsV2Activity_ViewBinding<T extends PhoneRecordsV2Activity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View searchView;

  private View contactLayoutView;

  private View dailNumberLayoutView;

  /**
   * Any id missing from source makes the lookup throw, so the layout must contain all five views.
   */
  public PhoneRecordsV2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // Debouncing drops rapid repeat clicks, so a double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // action_more is looked up in com.belrebex.base.R to match the activity's imported R. Switching
    // it to the uban R would need the activity changed too.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.action_more, "field 'actionMore' and method 'search'");
    target.actionMore = Utils.castView(view, com.belrebex.base.R.id.action_more, "field 'actionMore'", FontIcon.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Only cast into the field here; the activity sets its layout manager and adapter in onCreate.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.contact_layout, "field 'contactLayout' and method 'toChooseContact'");
    target.contactLayout = Utils.castView(view, R.id.contact_layout, "field 'contactLayout'", LinearLayout.class);
    contactLayoutView = view;
    // Forwards to toChooseContact, which opens the person picker without search's trailing true
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.dail_number_layout, "field 'dailNumberLayout' and method 'toInputDail'");
    target.dailNumberLayout = Utils.castView(view, R.id.dail_number_layout, "field 'dailNumberLayout'", LinearLayout.class);
    dailNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDail();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.actionMore = null;
    target.recyclerView = null;
    target.contactLayout = null;
    target.dailNumberLayout = null;

    // Listeners are detached so these views stop calling into the activity after teardown.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    contactLayoutView.setOnClickListener(null);
    contactLayoutView = null;
    dailNumberLayoutView.setOnClickListener(null);
    dailNumberLayoutView = null;

    this.target = null;
  }
}
