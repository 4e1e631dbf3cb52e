/*
 * Holds one activity and passes each click, with its view, to onEmojiClick. Each call to of
 * creates a new listener for the given activity.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

/**
 * Routes clicks to the activity's onEmojiClick.
 */
final class EmojiClickListener implements View.OnClickListener {
	private final ChatDetailActivity activity;

	private EmojiClickListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(ChatDetailActivity activity) {
		return new EmojiClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.onEmojiClick(v);
	}
}
