/*
 * A header long-click listener that passes the pressed view to the holder's copyContent and
 * returns that result as the handled flag.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;

final class HeaderLongClickListener implements View.OnLongClickListener {
  private final HeaderViewHolder holder;

  private HeaderLongClickListener(HeaderViewHolder holder) {
    this.holder = holder;
  }

  public static View.OnLongClickListener create(HeaderViewHolder holder) {
    return new HeaderLongClickListener(holder);
  }

  @Override
  public boolean onLongClick(View view) {
    return holder.copyContent(view);
  }
}
