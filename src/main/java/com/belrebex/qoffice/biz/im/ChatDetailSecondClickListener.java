package com.belrebex.qoffice.biz.im;

import android.view.View;

/**
 * Routes clicks to the static onEmojiClick handler together with the activity.
 */
final class ChatDetailSecondClickListener implements View.OnClickListener {
	private final ChatDetailActivity activity;

	private ChatDetailSecondClickListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(ChatDetailActivity activity) {
		return new ChatDetailSecondClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.onEmojiClick(v);
	}
}
