/*
 * Touch listener for the chat list that returns the activity's onListTouch result for each event,
 * letting the activity choose whether the event is consumed.
 */
package com.belrebex.qoffice.biz.im;

import android.view.MotionEvent;
import android.view.View;

final class ChatDetailTouchListener implements View.OnTouchListener {
	private final ChatDetailActivity activity;

	private ChatDetailTouchListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnTouchListener of(ChatDetailActivity activity) {
		return new ChatDetailTouchListener(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.onListTouch(v, event);
	}
}
