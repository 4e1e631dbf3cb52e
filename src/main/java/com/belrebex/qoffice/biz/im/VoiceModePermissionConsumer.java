/*
 * Hands each value this RxJava consumer receives to BidaMsgInputActivity.onVoiceModeSelected,
 * built through of.
 */
package com.belrebex.qoffice.biz.im;

final class VoiceModePermissionConsumer implements io.reactivex.functions.Consumer {
	private final BidaMsgInputActivity activity;

	private VoiceModePermissionConsumer(BidaMsgInputActivity activity) {
		this.activity = activity;
	}

	public static io.reactivex.functions.Consumer of(BidaMsgInputActivity activity) {
		return new VoiceModePermissionConsumer(activity);
	}

	@Override
	public void accept(Object granted) throws Exception {
		// Each emitted value must be a Boolean, or the cast throws ClassCastException.
		activity.onVoiceModeSelected((Boolean)granted);
	}
}
