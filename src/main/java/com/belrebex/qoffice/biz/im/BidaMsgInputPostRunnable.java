/*
 * Runnable made by of that calls hideKeyboardIfShown on the wrapped input activity each time it
 * runs, so posting it defers that check.
 */
package com.belrebex.qoffice.biz.im;

final class BidaMsgInputPostRunnable implements Runnable {
	private final BidaMsgInputActivity activity;

	private BidaMsgInputPostRunnable(BidaMsgInputActivity activity) {
		this.activity = activity;
	}

	public static Runnable of(BidaMsgInputActivity activity) {
		return new BidaMsgInputPostRunnable(activity);
	}

	@Override
	public void run() {
		activity.hideKeyboardIfShown();
	}
}
