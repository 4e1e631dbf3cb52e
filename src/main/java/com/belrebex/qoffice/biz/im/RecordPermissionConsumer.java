/*
 * Hands each value this RxJava consumer receives to the chat screen's onRecordPermissionResult,
 * built through of.
 */
package com.belrebex.qoffice.biz.im;

final class RecordPermissionConsumer implements io.reactivex.functions.Consumer {
	private final ChatDetailActivity activity;

	private RecordPermissionConsumer(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(ChatDetailActivity activity) {
		return new RecordPermissionConsumer(activity);
	}

	@Override
	public void accept(Object granted) throws Exception {
		// Each emitted value must be a Boolean, or the cast throws ClassCastException.
		activity.onRecordPermissionResult((Boolean)granted);
	}
}
