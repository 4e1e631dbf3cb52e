/*
 * A header long-click listener that passes the pressed view to the holder's copyLocation and
 * returns that result as the handled flag.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

final class HeaderLongClickHandler implements View.OnLongClickListener {
  private final HeaderViewHolder holder;

  private HeaderLongClickHandler(HeaderViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnLongClickListener create(HeaderViewHolder holder) {
    return new HeaderLongClickHandler(holder);
  }

  @Override
  public boolean onLongClick(View view) {
    return holder.copyLocation(view);
  }
}
