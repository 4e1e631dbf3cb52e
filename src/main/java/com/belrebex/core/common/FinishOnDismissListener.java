/*
 * Dismiss listener that passes every dismissal of its dialog to
 * CommonRedirectActivity.onDialogDismissed, which finishes that activity; showVersionDialog
 * attaches it.
 */
package com.belrebex.core.common;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
  private final CommonRedirectActivity activity;
  
  private FinishOnDismissListener(CommonRedirectActivity activity) {
    this.activity = activity;
  }
  
  public static DialogInterface.OnDismissListener create(CommonRedirectActivity activity) {
    return new FinishOnDismissListener(activity);
  }
  
  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.onDialogDismissed(dialog);
  }
}
