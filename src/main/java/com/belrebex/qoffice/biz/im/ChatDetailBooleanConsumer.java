package com.belrebex.qoffice.biz.im;

/**
 * Raw Consumer; a value that is not a Boolean makes the cast throw.
 */
final class ChatDetailBooleanConsumer implements io.reactivex.functions.Consumer {
	private final ChatDetailActivity activity;

	private ChatDetailBooleanConsumer(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(ChatDetailActivity activity) {
		return new ChatDetailBooleanConsumer(activity);
	}

	@Override
	public void accept(Object argument0) throws Exception {
		activity.onStoragePermissionResult((Boolean)argument0);
	}
}
