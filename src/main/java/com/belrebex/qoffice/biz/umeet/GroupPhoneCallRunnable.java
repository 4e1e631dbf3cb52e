/*
 * Wraps a group-call activity in a Runnable whose run makes that activity send its finish-all
 * signal, so the signal can be passed anywhere a Runnable is expected.
 */
package com.belrebex.qoffice.biz.umeet;

final class GroupPhoneCallRunnable implements Runnable {
	private final GroupPhoneCallActivity activity;

	private GroupPhoneCallRunnable(
			GroupPhoneCallActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(GroupPhoneCallActivity activity) {
		return new GroupPhoneCallRunnable(activity);
	}

	@Override
	public void run() {
		activity.sendFinishAll();
	}
}
