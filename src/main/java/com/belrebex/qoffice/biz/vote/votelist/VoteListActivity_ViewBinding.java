/*
 * Connects VoteListActivity's annotated fields to views found by ID in the inflated layout. It
 * also attaches click listeners that call gofinish, goHelpWebView and goCreate. Each lookup throws
 * if its view is missing or has the wrong type. The clicked views are kept so unbind can remove
 * their listeners and clear every field.
 */
package com.belrebex.qoffice.biz.vote.votelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class VoteListActivity_ViewBinding<T extends VoteListActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewHelp;

  private View viewAdd;

  public VoteListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception message when the ID is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'gofinish'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls gofinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gofinish();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.vote_lsit = Utils.findRequiredViewAsType(source, R.id.vote_lsit, "field 'vote_lsit'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.no_vote_emptyview, "field 'emptyView'", CommonEmptyView.class);
    view = Utils.findRequiredView(source, R.id.help_iv, "field 'helpIV' and method 'goHelpWebView'");
    target.helpIV = Utils.castView(view, R.id.help_iv, "field 'helpIV'", FontIcon.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHelpWebView();
      }
    });
    target.refreshable_view = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshable_view'", SwipeRefreshLayout.class);
    // action_add is bound only to a method, so it has no field in the activity and is only stored
    // here for unbinding.
    view = Utils.findRequiredView(source, R.id.action_add, "method 'goCreate'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCreate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.vote_lsit = null;
    target.emptyView = null;
    target.helpIV = null;
    target.refreshable_view = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;

    this.target = null;
  }
}
