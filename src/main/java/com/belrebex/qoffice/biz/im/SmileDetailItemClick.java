/*
 * Relays each list item click unchanged, with its view, position and id, to the owning
 * SmileDetailActivity's onMenuItemClick; built only through create, since the constructor is
 * private.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AdapterView;

final class SmileDetailItemClick implements AdapterView.OnItemClickListener {

  private final SmileDetailActivity activity;

  private SmileDetailItemClick(SmileDetailActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(SmileDetailActivity activity) {
    return new SmileDetailItemClick(activity);
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    activity.onMenuItemClick(adapterView, view, i, l);
  }
}
