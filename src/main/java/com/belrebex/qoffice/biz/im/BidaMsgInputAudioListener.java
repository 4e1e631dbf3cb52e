/*
 * Adapts the input activity to AudioView's record-complete callback: of wraps the activity, and
 * each finished recording's result string, time and voices array go straight to its
 * onRecordComplete.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.core.widget.inputbar.AudioView;

final class BidaMsgInputAudioListener implements AudioView.RecordCompleteListener {
	private final BidaMsgInputActivity activity;

	private BidaMsgInputAudioListener(BidaMsgInputActivity activity) {
		this.activity = activity;
	}

	public static AudioView.RecordCompleteListener of(BidaMsgInputActivity activity) {
		return new BidaMsgInputAudioListener(activity);
	}

	@Override
	public void onRecordComplete(String result, int time, int[] voices) {
		activity.onRecordComplete(result, time, voices);
	}
}
