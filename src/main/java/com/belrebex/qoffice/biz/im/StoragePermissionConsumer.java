/*
 * Hands each value this RxJava consumer receives to the chat screen's onStoragePermissionResult,
 * built through of.
 */
package com.belrebex.qoffice.biz.im;

final class StoragePermissionConsumer implements io.reactivex.functions.Consumer {
	private final ChatDetailActivity activity;

	private StoragePermissionConsumer(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(ChatDetailActivity activity) {
		return new StoragePermissionConsumer(activity);
	}

	@Override
	public void accept(Object granted) throws Exception {
		// Each emitted value must be a Boolean, or the cast throws ClassCastException.
		activity.onStoragePermissionResult((Boolean)granted);
	}
}
