/*
 * Click listener bound to one WorkFragment that forwards each click, with the clicked view, to
 * onSwitchRole; instances are made only through create.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;

final class WorkFragmentClickListener implements View.OnClickListener {
  private final WorkFragment fragment;

  private WorkFragmentClickListener(WorkFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(WorkFragment fragment) {
    return new WorkFragmentClickListener(fragment);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    fragment.onSwitchRole(view);
  }
}
