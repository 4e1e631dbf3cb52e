/*
 * Click listener that passes each click, with the clicked view, to onVoiceClick on the chat detail
 * activity given to of.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

final class ChatDetailActionClickListener implements View.OnClickListener {
	private final ChatDetailActivity activity;

	private ChatDetailActionClickListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(ChatDetailActivity activity) {
		return new ChatDetailActionClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.onVoiceClick(v);
	}
}
