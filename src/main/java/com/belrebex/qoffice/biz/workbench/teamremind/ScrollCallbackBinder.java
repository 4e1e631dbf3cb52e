/*
 * Turns CustomScrollView scroll notifications into hiding the create/edit activity's input bar.
 * Instances come only from the static create factory.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.component.widget.scrollview.CustomScrollView;

final class ScrollCallbackBinder implements CustomScrollView.OnScrollListener {
  private final CreateOrEditTeamRemindActivity activity;

  private ScrollCallbackBinder(CreateOrEditTeamRemindActivity activity) {
    this.activity = activity;
  }

  public static CustomScrollView.OnScrollListener create(CreateOrEditTeamRemindActivity activity) {
    return new ScrollCallbackBinder(activity);
  }

  /**
   * Runs on every scroll callback, with no check of position or direction.
   */
  @Override
  public void onScroll() {
    activity.hideInputBar();
  }
}
