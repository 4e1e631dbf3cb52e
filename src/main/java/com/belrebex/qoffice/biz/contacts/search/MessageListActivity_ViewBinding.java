/*
 * Binds MessageListActivity's views. The constructor looks up tv_title and list_view in the source
 * view, stores them in the target's fields, and forwards list item clicks to target.onItemClick
 * with just the position. unbind clears both fields, removes the listener, and forgets the target,
 * so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MessageListActivity_ViewBinding<T extends MessageListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after target.listView has been nulled.
   */
  private View boundListView;

  public MessageListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    View view;
    // Throws if list_view is absent. The description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    boundListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.listView = null;

    ((AdapterView<?>) boundListView).setOnItemClickListener(null);
    boundListView = null;

    this.target = null;
  }
}
