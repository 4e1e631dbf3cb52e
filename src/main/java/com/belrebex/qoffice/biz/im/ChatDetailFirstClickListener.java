package com.belrebex.qoffice.biz.im;

import android.view.View;

/**
 * Routes clicks to the static onAddClick handler together with the activity.
 */
final class ChatDetailFirstClickListener implements View.OnClickListener {
	private final ChatDetailActivity activity;

	private ChatDetailFirstClickListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener of(ChatDetailActivity activity) {
		return new ChatDetailFirstClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		activity.onAddClick(v);
	}
}
