package com.belrebex.qoffice.biz.im;

/**
 * Raw Consumer, so every emitted value must be a Boolean or the cast throws.
 */
final class BidaMsgInputResultConsumer implements io.reactivex.functions.Consumer {
	private final BidaMsgInputActivity activity;

	private BidaMsgInputResultConsumer(BidaMsgInputActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(BidaMsgInputActivity activity) {
		return new BidaMsgInputResultConsumer(activity);
	}

	@Override
	public void accept(Object argument0) throws Exception {
		activity.onVoiceModeSelected((Boolean)argument0);
	}
}
