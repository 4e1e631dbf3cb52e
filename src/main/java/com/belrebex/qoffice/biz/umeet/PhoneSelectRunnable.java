/*
 * Runnable wrapper that scrolls the select activity to the bottom, so the scroll can be handed to
 * code that schedules Runnables.
 */
package com.belrebex.qoffice.biz.umeet;

final class PhoneSelectRunnable implements Runnable {
	private final PhoneSelectActivity activity;

	private PhoneSelectRunnable(
			PhoneSelectActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(PhoneSelectActivity activity) {
		return new PhoneSelectRunnable(activity);
	}

	@Override
	public void run() {
		activity.scrollToBottom();
	}
}
