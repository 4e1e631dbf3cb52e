/*
 * Runnable made by of that calls showInputAndScroll on the wrapped chat detail activity each time
 * it runs.
 */
package com.belrebex.qoffice.biz.im;

final class ChatDetailUpdateRunnable implements Runnable {
	private final ChatDetailActivity activity;

	private ChatDetailUpdateRunnable(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static Runnable of(ChatDetailActivity activity) {
		return new ChatDetailUpdateRunnable(activity);
	}

	@Override
	public void run() {
		activity.showInputAndScroll();
	}
}
