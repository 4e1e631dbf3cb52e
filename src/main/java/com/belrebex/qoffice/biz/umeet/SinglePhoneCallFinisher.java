/*
 * Runnable that finishes the single-call page. handleCallError receives two of these, so each of
 * its error paths closes the page.
 */
package com.belrebex.qoffice.biz.umeet;

final class SinglePhoneCallFinisher implements Runnable {
	private final SinglePhoneCallActivity activity;

	private SinglePhoneCallFinisher(
			SinglePhoneCallActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(SinglePhoneCallActivity activity) {
		return new SinglePhoneCallFinisher(activity);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
