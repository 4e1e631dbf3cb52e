package com.belrebex.qoffice.biz.im;

/**
 * Raw Consumer; every emitted value must be a Boolean or the cast throws.
 */
final class ChatDetailFlagConsumer implements io.reactivex.functions.Consumer {
	private final ChatDetailActivity activity;

	private ChatDetailFlagConsumer(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(ChatDetailActivity activity) {
		return new ChatDetailFlagConsumer(activity);
	}

	@Override
	public void accept(Object argument0) throws Exception {
		activity.onRecordPermissionResult((Boolean)argument0);
	}
}
