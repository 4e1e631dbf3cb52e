/*
 * Global-layout listener that makes the wrapped input activity rerun adjustTopLayout on every
 * layout pass of the view tree it is registered with, so the top layout follows size changes.
 */
package com.belrebex.qoffice.biz.im;

import android.view.ViewTreeObserver;

final class BidaMsgInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final BidaMsgInputActivity activity;

	private BidaMsgInputLayoutListener(BidaMsgInputActivity activity) {
		this.activity = activity;
	}

	public static ViewTreeObserver.OnGlobalLayoutListener of(BidaMsgInputActivity activity) {
		return new BidaMsgInputLayoutListener(activity);
	}

	@Override
	public void onGlobalLayout() {
		activity.adjustTopLayout();
	}
}
