/*
 * Touch listener that hands each touch on its view to the activity's onInputTouch and returns that
 * method's result, so the activity decides whether the event is consumed.
 */
package com.belrebex.qoffice.biz.im;

import android.view.MotionEvent;
import android.view.View;

final class ChatDetailDispatchTouchListener implements View.OnTouchListener {
	private final ChatDetailActivity activity;

	private ChatDetailDispatchTouchListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnTouchListener of(ChatDetailActivity activity) {
		return new ChatDetailDispatchTouchListener(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.onInputTouch(v, event);
	}
}
